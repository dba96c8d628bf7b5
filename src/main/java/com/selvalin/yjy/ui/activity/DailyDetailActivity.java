/*
 * Shows the order items of one settlement day in a pull-to-refresh list. initData copies the order
 * id and settle date from the launching Intent into a shared request builder. The first load and
 * every pull-down refresh send that same request through UserEngine. Replies arrive on Callback,
 * which stops the refresh animation and replaces the adapter's rows. DailyAdapter draws each order
 * and lets the user expand its list of extra services. The callback is registered in init and
 * unregistered in onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.ScrollListView;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DailyDetailActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.expandable_lsitview)
    ExpandableListView mExpandableLsitview;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.add_list_springview)
    SpringView mAddListSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    /**
     * Sends the daily-detail request. The result is not returned but delivered to mCallback, which
     * is registered on this engine in init.
     */
    private UserEngine mEngine;


    /**
     * Created with no data; each successful reply passes its full list to setNewData, which
     * replaces the previous rows.
     */
    private DailyAdapter mAdapter;

    private int mPosition = -1;

    /**
     * Shared by every row's arrow and loaded once in initView; rows only clear and restart them.
     */
    private Animation mRotateUp;
    private Animation mRotateDown;
    private Callback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_daily_detail;
    }

    @Override
    protected void init() {
        // Must come first: initView and the listeners use the bound fields, which are null until
        // this call.
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        // Registered before initData sends the first request, so the reply has a receiver.
        mEngine.register(mCallback);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first open, so returning to this screen logs the event
        // again.
        UmengUtils.onEvent(this, "event_daily_detail");
    }

    private void initView() {
        mRotateUp = AnimationUtils.loadAnimation(mContext, R.anim.rotate_up);
        mRotateDown = AnimationUtils.loadAnimation(mContext, R.anim.rotate_down);
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "每日明细", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts empty; rows appear only after the first reply reaches Callback.
        mAdapter = new DailyAdapter(R.layout.item_daily_detail_1, null);
        mRecyclerView.setAdapter(mAdapter);

        // Gives the SpringView its pull-down header, which the refresh listener in initEvent
        // relies on.
        mAddListSpringview.setHeader(new DefaultHeader(mContext));

    }

    /**
     * The request is kept as a builder so each refresh rebuilds the same query. pageNum is set
     * once to 1 and nothing here changes it, so every load asks for the same first page of up to
     * 32 items.
     */
    AppInterfaceProto.SettlementReq.Builder mBuilder = AppInterfaceProto.SettlementReq.newBuilder();

    private void initData() {
        Intent intent = getIntent();
        // The item extra is dereferenced below without a check, so any caller starting this screen
        // must always pass it.
        OrderModelPROTO.SettlementVO item = (OrderModelPROTO.SettlementVO) intent.getSerializableExtra("item");
        String orderId = intent.getStringExtra("orderId");
        // Protobuf builders reject null values, so the orderId extra must also be supplied.
        mBuilder.setOrderId(orderId);
        mBuilder.setPageNum(1);
        mBuilder.setPageSize(32);
        mBuilder.setSettDate(item.getSettleDate());
        initAndRefreshData();
    }

    /**
     * 初始化刷新
     */
    private void initAndRefreshData() {
        // Builds a fresh request from mBuilder on each call. The result comes back through
        // Callback, not as a return value.
        mEngine.getDailyDetailList(mBuilder.build());
    }

    private void initEvent() {
        // A pull-down gesture reloads by resending the same first-page request.
        mAddListSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                initAndRefreshData();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    /**
     * Draws one order per row: its service time, a summary string from DataUtil, a paid marker,
     * and a collapsible list of extra services.
     */
    private class DailyAdapter extends BaseQuickAdapter<OrderModelPROTO.OrderItemVO> {


        public DailyAdapter(int layoutResId, List<OrderModelPROTO.OrderItemVO> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(final BaseViewHolder helper, final OrderModelPROTO.OrderItemVO item) {
            ImageView ivIcon = (ImageView) helper.getView(R.id.item_daily_detail_icon);
            TextView tvExtra = (TextView) helper.getView(R.id.item_daily_detail_extra);
            final ScrollListView listView = (ScrollListView) helper.getView(R.id.extra_listview);
            helper.setText(R.id.item_daily_detail_time, item.getServiceTime());
            helper.setText(R.id.item_daily_order_info, DataUtil.bean2StrSub(item));
            LinearLayout llRight = (LinearLayout) helper.getView(R.id.ll_right);
            final ImageView ivArrow = (ImageView) helper.getView(R.id.item_daily_detail_arrow);

            final List<OrderModelPROTO.ExtraItemVO> extraVOListList = item.getExtraVOListList();
            // With no extras, the adapter is cleared so a recycled row stops showing another
            // order's extras.
            if (item.getExtraVOListCount() != 0) {
                listView.setAdapter(new CommonAdapter<OrderModelPROTO.ExtraItemVO>(mContext, R.layout.item_extra_info, extraVOListList) {
                    @Override
                    protected void convert(ViewHolder holder, OrderModelPROTO.ExtraItemVO item, int position) {
                        holder.setText(R.id.item_extra_left, item.getService());
                        // Appends the unit to the count; for example, 3 becomes "3次".
                        holder.setText(R.id.item_extra_middle, item.getServiceTimes() + "次");
                        holder.setText(R.id.item_extra_right, item.getPriceDesc());
                    }
                });
            } else {
                listView.setAdapter(null);
            }


            // With extras present, both the label and the arrow show. Without extras, the label
            // stays INVISIBLE and keeps its space, while the arrow is GONE and frees its space.
            if (item.getExtraVOListCount() != 0) {
                tvExtra.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                tvExtra.setVisibility(View.INVISIBLE);
                ivArrow.setVisibility(View.GONE);
            }
            // Only a payState of exactly 1 shows the icon; every other value hides it.
            if (item.getPayState() == 1) {
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
            // Rows are recycled, so every bind starts collapsed: the extras list is hidden.
            listView.setVisibility(View.GONE);
            // A new listener is set on every bind so it captures this row's own listView and
            // arrow, not the ones from an earlier bind of the recycled view.
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the row's own state, read from its extras list: expanding
                    // rotates the arrow up, collapsing rotates it down.
                    if (listView.getVisibility() != View.VISIBLE) {
                        // Stops any rotation still running before the opposite one starts, so
                        // quick repeated taps restart the arrow cleanly.
                        ivArrow.clearAnimation();
                        ivArrow.startAnimation(mRotateUp);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        ivArrow.clearAnimation();
                        ivArrow.startAnimation(mRotateDown);
                        listView.setVisibility(View.GONE);

                    }
                }
            });
        }
    }

    /**
     * Receives UserEngine's replies for this screen. Both the success and failure paths call
     * onFinishFreshAndLoad, so the pull-down spinner always stops.
     */
    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetDailyDetailListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetDailyDetailListSuccess(rsp);
            // ResponseEngine examines the reply and calls either onError or onComplete with the
            // body.
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Logs the error text only; the list keeps whatever rows it already showed.
                    ULog.d(error);
                    mAddListSpringview.onFinishFreshAndLoad();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // The refresh is finished before parsing, so a malformed body still stops the
                    // spinner.
                    mAddListSpringview.onFinishFreshAndLoad();
                    try {
                        // If the body fails to parse, the stack trace is printed and the adapter
                        // keeps its old data.
                        AppInterfaceProto.ListOrderItemRsp listOrderItemRsp = AppInterfaceProto.ListOrderItemRsp.parseFrom(binBody);
                        List<OrderModelPROTO.OrderItemVO> voListList = listOrderItemRsp.getVoListList();
                        // Replaces all rows at once, which matches the request always fetching
                        // page 1.
                        mAdapter.setNewData(voListList);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // Dismisses the shared progress dialog, ends the refresh, then shows the message that
            // ResultMessage maps from errCode.
            getProgressDlg().dismiss();
            mAddListSpringview.onFinishFreshAndLoad();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the engine from delivering replies to this finished activity.
        mEngine.unregister(mCallback);
    }
}
