/*
 * Loads one subsidy account's details through UserEngine and shows them as three header lines and
 * a list of subsidy records. init registers the Callback, builds the request from the intent and
 * shows the progress dialog. The Callback fills the header again from the server's copy and gives
 * the records to SubsidyAdapter. LoadingLayout gets status 1 on each empty or failed result and
 * status 0 when records arrive.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InsurePROTO;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.List;

/**
 * A served person's long-term-care subsidy account: balance, orders in service and the subsidy
 * records. Opened with the InsureAccountVO in "item" (CHInsureListActivity) or with an "orderId"
 * (JieSuanListActivity); the request carries whichever was given.
 */
public class CHInsureDetailActivity extends BaseActivity {

    private TextView mTvKinsName;
    private TextView mTvAccount;
    private TextView mTvOrderNum;
    private LoadingLayout mLoading;
    private SubsidyAdapter mAdapter;

    private UserEngine mEngine;
    private Callback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_ch_insure_detail;
    }

    @Override
    protected void init() {
        // Registered before the request that ends init, whose reply comes through this callback.
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "补贴账户", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mTvKinsName = (TextView) findViewById(R.id.insure_detail_kins_name);
        mTvAccount = (TextView) findViewById(R.id.insure_detail_account);
        mTvOrderNum = (TextView) findViewById(R.id.insure_detail_order_num);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; setNewData fills it when the reply arrives.
        mAdapter = new SubsidyAdapter(R.layout.item_ch_estimation_of_subsidies, null);
        recyclerView.setAdapter(mAdapter);

        mLoading = (LoadingLayout) findViewById(R.id.loading);
        // The empty page is inflated apart from the layout and gets its own text before
        // LoadingLayout takes it.
        View empty = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView emptyText = (TextView) findViewById(empty, R.id.empty_text_desc);
        emptyText.setText("暂无补贴记录");
        mLoading.setEmptyPage(empty);
        // Starts with the same status used when records are shown while the request runs.
        mLoading.setStatus(0);

        AppInterfaceProto.GetInsureAccountDetailReq.Builder builder = AppInterfaceProto.GetInsureAccountDetailReq.newBuilder();
        SaasModelPROTO.InsureAccountVO item = (SaasModelPROTO.InsureAccountVO) getIntent().getSerializableExtra("item");
        // With an item, the header is filled at once and the request is keyed by kinsId. Otherwise
        // it uses orderId, and a missing extra is sent as an empty string because protobuf setters
        // reject null.
        if (item != null) {
            builder.setKinsId(item.getKinsId());
            showAccount(item);
        } else {
            String orderId = getIntent().getStringExtra("orderId");
            builder.setOrderId(orderId == null ? "" : orderId);
        }
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getInsureAccountDetail(builder.build());
    }

    private void showAccount(SaasModelPROTO.InsureAccountVO account) {
        // Builds the three header strings; the order count gets a unit suffix.
        mTvKinsName.setText("被服务人:  " + account.getKinsName());
        mTvAccount.setText(account.getAccountStr());
        mTvOrderNum.setText("服务中的长护险订单:  " + account.getOrderNum() + "单");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onGetInsureAccountDetailSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetInsureAccountDetailSuccess(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String msg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(msg);
                    // On a server error the empty page replaces the list.
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetInsureAccountDetailRsp detailRsp = AppInterfaceProto.GetInsureAccountDetailRsp.parseFrom(binBody);
                        // Without an account in the reply, the header keeps what was taken from
                        // the intent.
                        if (detailRsp.hasAccount()) {
                            showAccount(detailRsp.getAccount());
                        }
                        // An empty record list shows the empty page even when the header was just
                        // updated.
                        if (detailRsp.getRecordListCount() == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mLoading.setStatus(0);
                            // Replaces the whole list with the records from the reply.
                            mAdapter.setNewData(detailRsp.getRecordListList());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // After a parse failure the dialog is already gone, and the layout keeps
                        // the status that init set.
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            // A failed request also shows the empty page.
            mLoading.setStatus(1);
            CustomToast.makeAndShow(ResultMessage.getErrorCodeMessage(mContext, errCode));
        }
    }

    /**
     * One subsidy record per row, in the row layout of the subsidy estimate.
     */
    private class SubsidyAdapter extends BaseQuickAdapter<InsurePROTO.SubsidyVO> {

        public SubsidyAdapter(int layoutResId, List<InsurePROTO.SubsidyVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InsurePROTO.SubsidyVO item) {
            helper.setText(R.id.tv_month, item.getMonthDesc());
            // Appends the currency unit to the server's amount string.
            helper.setText(R.id.tv_money, item.getAmountStr() + "元");
            helper.setText(R.id.tv_calculation_method, item.getSubsidyDesc());
        }
    }
}
