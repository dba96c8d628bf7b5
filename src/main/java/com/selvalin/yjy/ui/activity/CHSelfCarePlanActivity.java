/*
 * Shows one care plan for an order: a header row with title and status, a nurse-and-time line, and
 * a sectioned list of plan contents grouped by detail type. init registers a Callback on a
 * CHEngine, reads orderId and tendId from the intent, binds views, builds the UI and requests the
 * plan; a successful response is parsed into mRsp, and refreshUI turns it into visibility rules
 * and a flat list of header and content rows. The title bar's right text opens the history list,
 * and a "fromChHistoricalCarePlan" string posted on the default EventBus hides that text.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseSectionQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.datas.SectionBean;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SuperTextView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 照护计划
 */

public class CHSelfCarePlanActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.stv_plan_top)
    SuperTextView mStvPlanTop;
    @Bind(R.id.stv_plan_nurse_time)
    SuperTextView mStvPlanNurseTime;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_bottom_btn)
    TextView mTvBottomBtn;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    private CHEngine mEngine;
    private String mOrderId;
    private Callback mCallback;
    /**
     * Holds the last parsed response; refreshUI reads only this field, so it must be set before
     * refreshUI runs.
     */
    private AppInterfaceProto.GetOrderTendDetailRsp mRsp;
    /**
     * -1 when the intent lacks tendId; initData sends 0 for any value not above zero.
     */
    private long mTendId;
    private Adapter mAdapter;
    private EventBus mEventBus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chself_care_details;
    }

    @Override
    protected void init() {
        mEngine = new CHEngine();
        mCallback = new Callback();
        // Registered before the request in initData so the response has a receiver.
        mEngine.register(mCallback);

        mOrderId = getIntent().getStringExtra("orderId");
        mTendId = getIntent().getLongExtra("tendId", -1L);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initData() {
        getProgressDlg().setMessage(R.string.loading).show();
        // Example: tendId 15 sends 15, while -1 or 0 both send 0L.
        mEngine.getServicePlanDetails(mOrderId, mTendId > 0 ? mTendId : 0L);
    }

    @Subscribe
    public void onEvent(String msg) {
        // Only this exact string reacts; every other String event posted on the bus is ignored.
        if (msg.equals("fromChHistoricalCarePlan")) {
            mTitleBar.setRightTextDismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        mEventBus.unregister(this);
    }

    private void initView() {

        View empty = View.inflate(mContext, R.layout.common_empty_view, null);
        TextView mEmptyTvBtn = (TextView) findViewById(empty, R.id.empty_text_btn);
        TextView mEmptyTextDesc = (TextView) findViewById(empty, R.id.empty_text_desc);
        mEmptyTextDesc.setText("暂无照护计划");
        // The empty page's button is hidden, leaving only the description text.
        mEmptyTvBtn.setVisibility(View.GONE);
        mLoading.setEmptyPage(empty);

        mEventBus = EventBus.getDefault();
        // Registration happens in initView, so onEvent can only fire after init has run.
        mEventBus.register(this);
        mTitleBar.setRightTextColor(getResources().getColor(R.color.app_color));
        mTitleBar.setRightTextSize(12);
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "照护计划", 0, "历史记录  ", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("orderId", mOrderId);
                // The history screen receives the same orderId so it lists plans for this order.
                intent.setClass(mContext, ChHistoricalCarePlanListActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Content rows use item_plan_content and section headers use item_plan_head, matching
        // convert and convertHead below.
        mAdapter = new Adapter(R.layout.item_plan_content, R.layout.item_plan_head, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    private void refreshUI() {

        mStvPlanTop.setLeftString(mRsp.getTitle());
        mStvPlanTop.setRightString(mRsp.getStatusStr());
        // The top row hides only when both title and status are empty; one non-empty value keeps
        // it visible with the other side blank.
        if (TextUtils.isEmpty(mRsp.getTitle()) && TextUtils.isEmpty(mRsp.getStatusStr())) {
            mStvPlanTop.setVisibility(View.GONE);
        } else {
            mStvPlanTop.setVisibility(View.VISIBLE);
        }
        // Four cases pick the nurse line: name A and time T give "护士：A于T制定", name alone gives
        // "护士：A", time alone gives "于T制定", and neither hides the row.
        if (!TextUtils.isEmpty(mRsp.getHgName()) && !TextUtils.isEmpty(mRsp.getTimeStr())) {
            mStvPlanNurseTime.setVisibility(View.VISIBLE);
            mStvPlanNurseTime.setLeftString("护士：" + mRsp.getHgName() + "于" + mRsp.getTimeStr() + "制定");
        } else if (!TextUtils.isEmpty(mRsp.getHgName())) {
            mStvPlanNurseTime.setVisibility(View.VISIBLE);
            mStvPlanNurseTime.setLeftString("护士：" + mRsp.getHgName());
        } else if (!TextUtils.isEmpty(mRsp.getTimeStr())) {
            mStvPlanNurseTime.setVisibility(View.VISIBLE);
            mStvPlanNurseTime.setLeftString("于" + mRsp.getTimeStr() + "制定");
        } else {
            mStvPlanNurseTime.setVisibility(View.GONE);
        }

        List<OrderModelPROTO.InsureOrderTendDetailBO> itemVOList = mRsp.getDetailBOListList();
        List<SectionBean> data = new ArrayList<>();
        // Flattens groups into one list: each group adds a header row with its type name, then one
        // content row per detail; groups of 3 and 0 details yield 1+3+1+0 = 5 rows.
        for (OrderModelPROTO.InsureOrderTendDetailBO insureOrderTendItemDetailVO : itemVOList) {
            SectionBean head = new SectionBean(true, insureOrderTendItemDetailVO.getDetailTypeName());
            data.add(head);
            List<OrderModelPROTO.OrderTendDetail> voList = insureOrderTendItemDetailVO.getTendDetailListList();
            for (OrderModelPROTO.OrderTendDetail vo : voList) {
                SectionBean sectionBean = new SectionBean(vo);
                data.add(sectionBean);
            }
        }
        // 1: show empty page, 0: show content
        if (data.size() == 0) {
            mLoading.setStatus(1);
        } else {
            mLoading.setStatus(0);
            mAdapter.setNewData(data);
        }

    }

    private class Adapter extends BaseSectionQuickAdapter<SectionBean> {

        public Adapter(int layoutResId, int sectionHeadResId, List<SectionBean> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionBean item) {
            // Header rows carry the detail type name in header.
            helper.setText(R.id.tv_head, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionBean item) {
            // Content rows hold the OrderTendDetail in t; only its content text is shown.
            helper.setText(R.id.tv_content, item.t.getContent());
        }
    }

    private class Callback extends CHCallBack.Stub {

        @Override
        public void onGetServicePlanDetailsSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetServicePlanDetailsSuc(rsp);
            // The dialog closes before the body is examined, so it is gone on both branches and on
            // a parse failure.
            getProgressDlg().dismiss();
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Errors reported inside the response only toast; the previous UI and loading
                    // status stay as they were.
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        mRsp = AppInterfaceProto.GetOrderTendDetailRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        // parseFrom throws before mRsp is assigned, so a malformed body leaves
                        // mRsp and the UI unchanged apart from the printed trace.
                        e.printStackTrace();
                    }
                }
            }).response(rsp);


        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // CHEngine shows the failure; only the dialog is left to close.
            getProgressDlg().dismiss();
        }
    }
}
