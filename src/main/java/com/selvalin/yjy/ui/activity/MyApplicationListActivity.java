/*
 * Lists the user's insurance applications, fetched through UserEngine.getInsureList, in a
 * RecyclerView inside a pull-to-refresh SpringView. A LoadingLayout switches between an empty page
 * (status 1) and the list (status 0) according to each response. The list is requested again on
 * resume, on pull-down and on a ForcePayEVent, and a "close" string event finishes the screen.
 * Tapping a row opens the detail screen for that application's number. The engine callback and the
 * EventBus registration are undone in onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.selvalin.yjy.event.ForcePayEVent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.ULog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyApplicationListActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;


    private UserEngine mEngine;
    private InsureAdapter mAdapter;
    private UserCallback mCallback;
    private EventBus mEventBus;
    /**
     * Not static, so it resolves to the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_application;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        mEngine = new UserEngine();
        // Kept typed as UserCallback so the same reference can be passed to unregister in
        // onDestroy.
        mCallback = new Callback();
        mEngine.register(mCallback);

        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        // Must precede initEvent, which dereferences mAdapter and mSpringview as set up in
        // initView.
        initView();

        initData();

        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a new list request with the loading dialog.
        initAndRefreshData();
    }

    private void initEvent() {
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which is the list from the latest
                // successful non-empty response.
                SaasModelPROTO.InsureVO insureVO = mAdapter.getItem(position);
                //跳转到申请单的的详情页面
                Intent intent = new Intent(mContext, ApplicationDetailActivity.class);
                // The detail screen receives the application number under the "insure_no" extra.
                intent.putExtra("insure_no", insureVO.getInsureNO());
                startActivity(intent);
            }
        });

        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                initAndRefreshData();
            }

            // Left empty because getInsureList takes no paging arguments and each response
            // replaces the whole list.
            @Override
            public void onLoadmore() {
            }
        });
    }

    private void initData() {
        initAndRefreshData();
    }

    @Subscribe
    public void onEvent(ForcePayEVent eVent) {
        // The list is reloaded on this event, since a forced payment can change the applications'
        // status.
        initAndRefreshData();
    }

    @Subscribe
    public void onEvent(String eVent){
        if (TextUtils.equals(eVent,"close")){
            finish();
        }
    }

    private void initAndRefreshData() {
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getInsureList();
    }


    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSpringview.setHeader(new DefaultHeader(mContext));
        // Starts with no data; setNewData supplies the rows once a response arrives.
        mAdapter = new InsureAdapter(R.layout.item_insure_list, null);
        mRecyclerView.setAdapter(mAdapter);

        int flag = getIntent().getIntExtra("flag", -1);

        mTitleBar.setTitle(R.drawable.ic_title_back, "", "我的长护险申请", 0,
                ""
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                null);

        View view = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView textView = (TextView) findViewById(view, R.id.empty_text_desc);
        textView.setText("暂无长护险申请");
        // The empty page shows until a response with at least one application switches the status
        // to 0.
        mLoading.setEmptyPage(view);
        // 1: 空页面
        mLoading.setStatus(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the generated unbind, so the five bound fields are null from here on.
        ButterKnife.unbind(this);
        mEngine.unregister(mCallback);
        mEventBus.unregister(this);
    }

    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetInsureListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetInsureListSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                    // Errors reported in the response show the empty page even when the earlier
                    // list had rows.
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    // The refresh animation is stopped before parsing, so it ends even when
                    // parsing throws.
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetInsureListRsp rsp = AppInterfaceProto.GetInsureListRsp.parseFrom(binBody);
                        List<SaasModelPROTO.InsureVO> list = rsp.getInsureListList();
                        int insureListCount = rsp.getInsureListCount();
                        // 1: 空页面, 0: 显示列表
                        if (insureListCount == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mLoading.setStatus(0);
                            mAdapter.setNewData(list);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetInsureListFail(int errCode) {
            super.onGetInsureListFail(errCode);
            // Unlike onError, this path leaves the page status as it is.
            getProgressDlg().dismiss();
            mSpringview.onFinishFreshAndLoad();
            ULog.e("onGetUserAddrListFail", errCode + "");
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    private class InsureAdapter extends BaseQuickAdapter<SaasModelPROTO.InsureVO> {

        public InsureAdapter(int layoutResId, List<SaasModelPROTO.InsureVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.InsureVO item) {
            // Each row prefixes the number, the served person and the creation time with fixed
            // labels.
            helper.setText(R.id.item_insure_list_no, "申请编号: " + item.getInsureNO());
            helper.setText(R.id.item_insure_list_servedman, "被服务人: " + item.getKinsName());
            helper.setText(R.id.item_insure_list_time, "申请时间: " + item.getCreateTime());
            TextView tvDesc = helper.getView(R.id.item_insure_list_progressdesc);

            /**
             * 正常:状态描述文字显示正常颜色
             * 异常(50, 51, 52):状态描述文字显示异常颜色
             */
            if (item.getStatus() == 50 || item.getStatus() == 51 || item.getStatus() == 52) {
                tvDesc.setTextColor(getResources().getColor(R.color.item_order_red));
            } else {
                tvDesc.setTextColor(getResources().getColor(R.color.app_color));
            }
            tvDesc.setText("申请进度: " + item.getStatusDesc());
        }
    }
}
