/*
 * Lists the teaching service records of one order. initView reads orderId from the intent and
 * registers a CHEngine callback, and initData requests the list behind a progress dialog. Callback
 * parses the reply and either switches mLoading to its empty page or fills the adapter. The list
 * loads once, since refresh is disabled and refresh and loadMore do nothing; tapping an entry
 * opens TeachServiceDetailActivity for that record's id.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InsurePROTO;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.ViewUtils;

import java.util.List;

/**
 * 带教服务列表
 */
public class TeachServiceListActivity extends BaseListActivity {

    private String mOrderId;
    private CHEngine mEngine;
    private Callback mCallback;
    private AppInterfaceProto.GetInusreOrderTeachRecordRsp mRsp;
    private Adapter mAdapter;

    @Override
    public void initView() {
        // A missing orderId extra leaves this null, and it is passed to the request as is.
        mOrderId = getIntent().getStringExtra("orderId");
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops list replies from reaching this destroyed screen.
        mEngine.unregister(mCallback);
        super.onDestroy();
    }

    @Override
    public void initData() {
        getProgressDlg().show();
        mEngine.getTeachRecordList(mOrderId);
    }

    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        InsurePROTO.TeachRecordVO item = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The key record_id matches the one TeachServiceDetailActivity.init reads with
        // getLongExtra.
        bundle.putLong("record_id", item.getRecordId());
        startActivity(TeachServiceDetailActivity.class, bundle);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public String setTitle() {
        return "服务详情";
    }

    @Override
    protected BaseQuickAdapter initAdater() {
        // The adapter starts with no data and is also kept in mAdapter, which onItemClicked and
        // Callback use directly.
        mAdapter = new Adapter(R.layout.item_teach_service_list, null);
        mRecyclerView.setAdapter(mAdapter);
        return mAdapter;
    }

    @Override
    protected void setEmptyView(LoadingLayout loading) {
        // The empty page set here is what mLoading shows when Callback finds no records.
        mLoading.setEmptyPage(ViewUtils.getCommonEmptyView(mContext, "暂无服务记录"));
    }


    private class Callback extends CHCallBack.Stub {
        @Override
        public void onGetTeachRecordListSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetTeachRecordListSuc(rsp);
            // The dialog is dismissed before the reply is examined, so it closes on error and
            // success alike.
            getProgressDlg().dismiss();
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // A parse failure is only logged, which leaves the list and the loading
                        // status unchanged.
                        mRsp = AppInterfaceProto.GetInusreOrderTeachRecordRsp.parseFrom(binBody);
                        List<InsurePROTO.TeachRecordVO> list = mRsp.getRecordListList();
                        if (list.size() == 0) {
                            // no records: show the empty page
                            mLoading.setStatus(1);
                        } else {
                            // Status 0 is set before the data goes to the adapter, and the new
                            // data replaces any earlier list.
                            mLoading.setStatus(0);
                            mAdapter.setNewData(list);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }
    }

    private class Adapter extends BaseQuickAdapter<InsurePROTO.TeachRecordVO> {

        public Adapter(int layoutResId, List<InsurePROTO.TeachRecordVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InsurePROTO.TeachRecordVO item) {
            // Each row shows the record's praise as its teaching effect and its creation date as
            // its teaching time, each after a fixed label.
            helper.setText(R.id.tv_teach_effect, "带教效果:  " + item.getHgPraise());
            helper.setText(R.id.tv_teach_time, "带教时间:  " + item.getCreateDate());
        }
    }
}
