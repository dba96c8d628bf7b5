/*
 * Shows long-term care insurance qualified persons as a pull-to-refresh list and opens a detail
 * screen for a tapped entry. init binds views, registers a Callback on a UserEngine, builds the
 * title bar, list and empty page, then requests the account list; every refresh repeats that
 * request. Callback parses the GetInsureAccountRsp body and either fills InsureAdapter or switches
 * LoadingLayout to its empty page, closing the progress dialog and refresh header on each outcome
 * it handles. onDestroy unregisters the callback and unbinds views, pairing with init.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

public class CHInsureListActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    /**
     * Issues the list request; results come back through mCallback, which must be registered on it
     * first.
     */
    private UserEngine mEngine;
    private Callback mCallback;
    private InsureAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chinsure_list;
    }

    @Override
    protected void init() {
        super.init();
        // initView and the callbacks use the bound fields, so binding must stay ahead of those
        // calls.
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        // Registering before initData gives the response to the first request a receiver.
        mEngine.register(mCallback);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen comes to the foreground, not only on first
        // open.
        UmengUtils.onEvent(this, "event_insure_allowance");
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "长护险资格人", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSpringview.setHeader(new DefaultHeader(mContext));
        // The adapter starts with no data; rows appear only once a non-empty response calls
        // setNewData.
        mAdapter = new InsureAdapter(R.layout.item_insure_man_list, null);
        mRecyclerView.setAdapter(mAdapter);

        // The empty page is a separately inflated view handed to LoadingLayout, which shows it
        // when its status is set to 1.
        View empty = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView emptyTextDesc = (TextView) findViewById(empty, R.id.empty_text_desc);
        emptyTextDesc.setText("暂无长护险资格人");
        mLoading.setEmptyPage(empty);
        // 0: show content, 1: show empty page
        mLoading.setStatus(0);
    }

    private void initData() {
        // Each call, including each pull-to-refresh, shows the progress dialog; every callback
        // path dismisses it.
        getProgressDlg().show();
        mEngine.getInsureAccountList();
    }

    private void initEvent() {
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, so the record passed under the
                // "item" extra is the one rendered at that row.
                SaasModelPROTO.InsureAccountVO insureAccountVO = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, CHInsureDetailActivity.class);
                intent.putExtra("item", insureAccountVO);
                startActivity(intent);
            }
        });
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the engine from delivering results to a callback that would touch
        // views about to be unbound.
        mEngine.unregister(mCallback);
        ButterKnife.unbind(this);
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onGetInsureAccountListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetInsureAccountListSuccess(rsp);
            // ResponseEngine splits the raw response into an error branch and a success branch
            // carrying the encoded body.
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // The error branch leaves LoadingLayout's status and the current rows
                    // unchanged; only the toast, dialog and refresh header react.
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // The dialog and refresh header are closed before parsing, so a malformed body
                    // still ends the loading state.
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetInsureAccountRsp rsp = AppInterfaceProto.GetInsureAccountRsp.parseFrom(binBody);
                        List<SaasModelPROTO.InsureAccountVO> recordListList = rsp.getRecordListList();
                        // A zero count shows the empty page without clearing the adapter; three
                        // records, for example, switch to content and replace all rows with those
                        // three.
                        if (rsp.getRecordListCount() == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mLoading.setStatus(0);
                            mAdapter.setNewData(recordListList);
                        }


                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure is only printed; the screen keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);

        }

        @Override
        public void onUniversalRequestFail(int err) {
            super.onUniversalRequestFail(err);
            // A request failure shows the empty page, then closes the loading indicators and
            // toasts the message ResultMessage maps from the error code.
            mLoading.setStatus(1);
            getProgressDlg().dismiss();
            mSpringview.onFinishFreshAndLoad();
            ULog.e("onGetUserAddrListFail", "" + err);
            String msg = ResultMessage.getErrorCodeMessage(mContext, err);
            CustomToast.makeAndShow(msg);
        }

    }

    private class InsureAdapter extends BaseQuickAdapter<SaasModelPROTO.InsureAccountVO> {


        public InsureAdapter(int layoutResId, List<SaasModelPROTO.InsureAccountVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.InsureAccountVO item) {
            // Builds the first text block as two lines: the served person's name, then the order
            // count followed by 单, so a count of 2 gives "服务中的长护险订单:  2单".
            StringBuilder builder = new StringBuilder();
            builder.append("被服务人:  ").append(item.getKinsName()).append("\n");
            builder.append("服务中的长护险订单:  " + item.getOrderNum() + "单");
            helper.setText(R.id.item_insure_man_and_count, builder.toString());
            // The balance row goes through DataUtil.formatHtmlTextStr with a label and the account
            // string rather than plain setText of a combined string.
            helper.setText(R.id.item_insure_list_progressdesc, DataUtil.formatHtmlTextStr("补贴账户余额:  ", item.getAccountStr()));
        }

    }
}
