/*
 * Lists the return visits recorded for one order and opens the details of a tapped visit. The
 * order id comes from the launching intent. Each onResume registers the callback with the CHEngine
 * and requests the list again. Through ResponseEngine, the callback either shows the server's
 * error text or parses the rows into the adapter. The loading layout is set to status 0 when rows
 * arrive, and to status 1 for an empty reply or when the device is offline at start; the empty
 * view for that case is built in initView.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.NetworkUtils;

import java.util.List;

/**
 * 历史回访
 */
public class ServiceRecordActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;

    @Bind(R.id.loading)
    LoadingLayout mLoading;
    private Adapter mAdapter;
    private String mOrderId;
    private CHEngine mEngine;
    private Callback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_historical_return_visit;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // A single callback instance is kept so that the same object can be unregistered in
        // onDestroy.
        mEngine = new CHEngine();
        mCallback = new Callback();
        mOrderId = getIntent().getStringExtra("orderId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering and requesting in onResume means the list is fetched again each time the
        // screen comes back to the front, for example after returning from the details page.
        mEngine.register(mCallback);
        initData();
    }

    private void initView() {

        mTitleBar.setTitle(R.drawable.ic_title_back, "", "历史回访", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mLoading.setStatus(0);

        // The adapter starts with no data; rows appear only after a reply sets them.
        mAdapter = new Adapter(R.layout.item_historical_return_visit, null);
        mRecyclerView.setAdapter(mAdapter);

        // Builds the empty page: its text says there are no visits, and its button is made
        // invisible, which keeps the button's space in the layout.
        View inflate = View.inflate(mContext, R.layout.common_empty_view, null);
        TextView text_desc = (TextView) findViewById(inflate, R.id.empty_text_desc);
        text_desc.setText("暂无历史回访");
        TextView btn = (TextView) findViewById(inflate, R.id.empty_text_btn);
        btn.setVisibility(View.INVISIBLE);
        mLoading.setEmptyPage(inflate);
        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        }

    }

    private void initData() {
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getServiceRecordList(mOrderId, 1);
        // The click listener is set again on each resume. A tap looks up the row by position and
        // passes the order id together with that row's visit id to the details screen.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderModelPROTO.InsureOrderVisitVO item = mAdapter.getItem(position);
                long visitId = item.getVisitId();
                Intent intent = new Intent();
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("visitId", visitId);
                intent.setClass(mContext, ServiceRecordDetailsActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }
    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetInsureOrderVisitListSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetInsureOrderVisitListSuc(rsp);
            // ResponseEngine reports the reply through these two methods, and each one dismisses
            // the progress dialog opened in initData.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetInsureOrderVisitListRsp mRsp = AppInterfaceProto.GetInsureOrderVisitListRsp.parseFrom(binBody);
                        List<OrderModelPROTO.InsureOrderVisitVO> voList = mRsp.getVisitVOList();
                        // Example: a reply with three visits sets status 0 and shows three rows. A
                        // reply with none sets status 1, and the adapter keeps whatever rows it
                        // held before.
                        if (voList.size() != 0) {
                            mLoading.setStatus(0);
                            mAdapter.setNewData(voList);
                        } else {
                            mLoading.setStatus(1);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                }
            });
            engine.response(rsp);
        }
    }

    private class Adapter extends BaseQuickAdapter<OrderModelPROTO.InsureOrderVisitVO> {
        public Adapter(int layoutResId, List<OrderModelPROTO.InsureOrderVisitVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.InsureOrderVisitVO bean) {
            TextView tv_time = helper.getView(R.id.tv_time);
            // Each row shows the visit time after a fixed label, followed by the status text
            // supplied by the server.
            tv_time.setText("回访时间：" + bean.getVisitTimeStr());
            helper.setText(R.id.tv_type, bean.getStatusStr());
        }
    }
}
