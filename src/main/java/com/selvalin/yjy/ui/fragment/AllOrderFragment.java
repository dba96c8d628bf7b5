/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and routes taps to payment,
 * settlement, review or detail screens by order type and status. Requests go out through a
 * UserEngine created in onVisible, and replies come back to OrderCallback. OrderCallback parses
 * each page and either replaces the adapter data for page 1, appends it after a load-more, or
 * switches the loading layout's status. The fields mPage, isLoadMore and canLoadMore carry the
 * paging state. Every reload path sets them back to page 1 before requesting: resume, pull-down,
 * the login, payment and order-complete events, and the integer event 100.
 */
package com.selvalin.yjy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.selvalin.yjy.adapter.ScrollRecycler;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.LoginSuccessEvent;
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.activity.CHSelfCarePlanActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.OrderDetailActivityNew;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity;
import com.selvalin.yjy.ui.activity.PraiseOrderActivity;
import com.selvalin.yjy.ui.activity.SelfCareActivity;
import com.selvalin.yjy.ui.widget.DefaultFooter;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.NetworkUtils;
import com.selvalin.yjy.utils.PhoneUtils;
import com.selvalin.yjy.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllOrderFragment extends BaseFragment implements SpringView.OnFreshListener {
    private static final String TAG = "AllOrderFragment";
    @Bind(R.id.recycler_view)
    ScrollRecycler mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    private UserEngine mEngine;
    private OrderCallback mCallback;
    private OrderAdapter mAdapter;
    /**
     * One builder is reused for every page request; initAndRefreshDatas overwrites its tab, page
     * and size on each call.
     */
    AppInterfaceProto.GetOrderListReq.Builder mBuilder = AppInterfaceProto.GetOrderListReq.newBuilder();
    private EventBus mEventBus;
    /**
     * Page numbering starts at 1. isLoadMore marks the pending request as an append, and
     * canLoadMore turns false once a load-more returns an empty page.
     */
    private int mPage = 1;
    private boolean isLoadMore = false;
    private boolean canLoadMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_done;
    }

    @Override
    public String tag() {
        return "UndoneOrderFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventBus = EventBus.getDefault();
        // Registration can also happen in onCreateView after onDestroyView has unregistered; the
        // isRegistered check there prevents a second registration when both run.
        mEventBus.register(this);
    }

    @Override
    protected void lazyLoad() {
        ULog.d("vivi", "lazyLoad... all Fragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ULog.d("linlin", "onHiddenChange : " + hidden);
    }

    @Override
    public void onResume() {
        ULog.d("vivi", "onResume");
        super.onResume();
        // isVisible comes from the base fragment, so a resume while the fragment is hidden sends
        // no request.
        if (isVisible) {
            mPage = 1;
            canLoadMore = true;
            isLoadMore = false;
            initAndRefreshDatas(mPage);
        }
    }

    //用@Subscribe 注解声明要接收事件的方法，方法名可以任意，但是要public void，通过参数类型区分要接受的事件。
    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        // Each event handler below resets paging the same way, so the list is reloaded from page 1
        // rather than appended to.
        mPage = 1;
        canLoadMore = true;
        isLoadMore = false;
        initAndRefreshDatas(mPage);
    }

    @Subscribe
    public void onEvent(OnPayPrepaySuccess event) {
        mPage = 1;
        isLoadMore = false;
        canLoadMore = true;
        initAndRefreshDatas(mPage);
    }

    /*预约成功*/
    @Subscribe
    public void onEvent(OnOrderCompleteEvent event) {
        mPage = 1;
        isLoadMore = false;
        canLoadMore = true;
        initAndRefreshDatas(mPage);
    }

    /*点击保险订单订单，购买成功或者申请理赔成功*/
    @Subscribe
    public void onEvent(Integer flag) {
        // Only the value 100 triggers a reload; any other Integer posted on the bus is ignored
        // here.
        if (flag == 100) {
            mPage = 1;
            isLoadMore = false;
            canLoadMore = true;
            initAndRefreshDatas(mPage);
        }
    }

    /**
     * Sends tab type 0 with a page size of 10. mEngine exists only after onVisible has run, so
     * this relies on that order.
     */
    private void initAndRefreshDatas(int page) {
        mBuilder.setTabType(0);
        mBuilder.setPageNum(page);
        mBuilder.setPageSize(10);
        mEngine.getOrderListReq(mBuilder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_done, container, false);
        ButterKnife.bind(this, rootView);
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        initView();
        initEvent();
        return rootView;
    }

    private void initEvent() {

    }

    @Override
    protected void onVisible() {

        // A new engine and callback replace the previous pair each time the fragment becomes
        // visible. initData then sends its request through this engine.
        if (mEngine != null) {
            // Unregistering the old callback first means the replaced callback no longer receives
            // list replies, which could otherwise update the views twice.
            mEngine.unregister(mCallback);
        }
        mEngine = new UserEngine();
        mCallback = new OrderCallback();
        mEngine.register(mCallback);
        initData();
    }

    private void initData() {
        ULog.d("vivi", "initData");
        // Requests only when the user is logged in and the network is connected; otherwise the
        // loading layout gets status 1, the same status used for the offline case in initView.
        if (AccountManager.getInstance().isLogined() && NetworkUtils.isConnected()) {
            mPage = 1;
            isLoadMore = false;
            canLoadMore = true;
            initAndRefreshDatas(mPage);
        } else if (mLoading != null) {
            mLoading.setStatus(1);
        }
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLoading.setStatus(0);
        // The adapter starts with no data; OrderCallback fills it through setNewData or
        // notifyDataChangedAfterLoadMore.
        mAdapter = new OrderAdapter(R.layout.item_order_md, null);
        mRecyclerView.setAdapter(mAdapter);
        mSpringview.setListener(this);
        mSpringview.setHeader(new DefaultHeader(getContext()));
        mSpringview.setFooter(new DefaultFooter(getContext()));

        // The empty page's button casts the host to HomeTabActivity, so this fragment must be
        // hosted by that activity for the click to work.
        View inflate = View.inflate(getContext(), R.layout.common_empty_view, null);
        TextView tvAction = (TextView) findViewById(inflate, R.id.empty_text_btn);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeTabActivity) getActivity()).setCurrentTab(HomeTabActivity.TAB_IDX_HOME);
            }
        });
        mLoading.setEmptyPage(inflate);
        // Status 0 was set just above; it is replaced by status 1 only when there is no connection
        // at view creation.
        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        }
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both extras carry the tapped order; the protobuf message is passed as a
                // Serializable extra.
                OrderModelPROTO.OrderListVO item = mAdapter.getItem(position);
                Intent intent = new Intent();
                int orderType = item.getOrderType();
                intent.putExtra("item", item);
                intent.putExtra("orderId", item.getOrderId());
                // Order type 3 always opens the detail screen whatever its status. Other orders go
                // by status: -1 and 0 open payment, 3 opens settlement with no flag, 4 passes flag
                // 200, and every other status passes flag 100.
                if (orderType == 3) { // 保险订单
                    intent.setClass(getActivity(), OrderDetailActivityNew.class);
                } else {
                    if (item.getStatus() == 0 || item.getStatus()
                            == -1) {  // 待付定金、全款
                        intent.setClass(getActivity(), PayPreMoneyActivity.class);
                    } else if (item.getStatus() == 3) {
                        intent.setClass(getActivity(), JieSuanListActivity.class);
                    } else if (item.getStatus() == 4) {
                        intent.putExtra("flag", 200);
                        intent.setClass(getActivity(), JieSuanListActivity.class);
                    } else if (item.getStatus() == 5 || item.getStatus()
                            == 6) {
                        intent.putExtra("flag", 100);
                        intent.setClass(getActivity(), JieSuanListActivity.class);
                    } else {
                        intent.putExtra("flag", 100);
                        intent.setClass(getActivity(), JieSuanListActivity.class);
                    }
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here pairs with the re-registration in onCreateView, so a recreated view
        // gets events again.
        mEventBus.unregister(this);
    }


    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected()) {
            // When offline, only the refresh animation is stopped and nothing is requested.
            mSpringview.onFinishFreshAndLoad();
        } else {
            isLoadMore = false;
            mPage = 1;
            canLoadMore = true;
            initAndRefreshDatas(1);
        }
    }

    @Override
    public void onLoadmore() {
        // isLoadMore is set even when no request follows, and the next refresh clears it.
        isLoadMore = true;
        if (canLoadMore) {
            mPage++;
            initAndRefreshDatas(mPage);
        } else {
            // After an empty page has been seen, further pulls only close the footer; this lasts
            // until some reset sets canLoadMore back to true.
            mSpringview.onFinishFreshAndLoad();
        }
    }


    /**
     * Handles list replies for the engine registered in onVisible. ResponseEngine splits a reply
     * into onError or onComplete with the raw body.
     */
    private class OrderCallback extends UserCallback.Stub {
        @Override
        public void onGetOrderListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrderListSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                    // Rolling back the page makes the next load-more ask for the same page again.
                    // For example, if page 2 is shown, load-more moves mPage to 3; on failure it
                    // returns to 2, and the next pull requests 3 again.
                    if (isLoadMore) {
                        mPage--;
                    }
                    getProgressDlg().dismiss();
                    // mSpringview is null after ButterKnife.unbind, so a reply arriving after
                    // onDestroyView stops here before touching any views.
                    if (mSpringview == null) {
                        return;
                    }
                    mSpringview.onFinishFreshAndLoad();
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    if (mSpringview == null) {
                        return;
                    }
                    // The pull animation is closed before parsing, so it is closed even if parsing
                    // fails below.
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetOrderListNewRsp orderListRsp = AppInterfaceProto.GetOrderListNewRsp.parseFrom(
                                binBody);
                        List<OrderModelPROTO.OrderListVO> orderListList = orderListRsp.getOrderListList();
                        mLoading.setStatus(0);
                        if (isLoadMore) {
                            // An empty appended page turns off further loading and clears
                            // isLoadMore. The call below then receives false together with an
                            // empty list.
                            if (orderListRsp.getOrderListCount() == 0) {
                                canLoadMore = false;
                                isLoadMore = false;
                            }
                            List<OrderModelPROTO.OrderListVO> list = new ArrayList<>();
                            for (OrderModelPROTO.OrderListVO orderVO : orderListList) {
                                list.add(orderVO);
                            }
                            mAdapter.notifyDataChangedAfterLoadMore(list, isLoadMore);
                        } else {
                            // An empty first page sets status 1 and keeps whatever rows the
                            // adapter already held. A non-empty page replaces all rows.
                            if (orderListRsp.getOrderListCount() == 0) {
                                mLoading.setStatus(1);
                            } else {
                                List<OrderModelPROTO.OrderListVO> list = new ArrayList<>();
                                for (OrderModelPROTO.OrderListVO orderVO : orderListList) {
                                    list.add(orderVO);
                                }
                                mAdapter.setNewData(list);
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A body that fails to parse rolls back a load-more page like the error
                        // paths, but leaves the loading status unchanged.
                        if (isLoadMore) {
                            mPage--;
                        }
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // This is the same rollback and view guard as onError, and it also shows a toast with
            // the message mapped from errCode.
            if (isLoadMore) {
                mPage--;
            }
            getProgressDlg().dismiss();
            if (mSpringview == null) {
                return;
            }
            mSpringview.onFinishFreshAndLoad();
            mLoading.setStatus(1);
            String msg = ResultMessage.getErrorCodeMessage(getContext(), errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    /**
     * Binds one order row. Rows are recycled, so every view state below is set on each bind rather
     * than only when it changes.
     */
    private class OrderAdapter extends BaseQuickAdapter<OrderModelPROTO.OrderListVO> {

        public OrderAdapter(int layoutResId, List<OrderModelPROTO.OrderListVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OrderModelPROTO.OrderListVO item) {
            TextView tvAction = helper.getView(R.id.item_order_btn_action);
            TextView tvPlan = helper.getView(R.id.item_order_plan);
            helper.setText(R.id.tv_name, item.getKinsName());
            helper.setText(R.id.tv_service, DataUtil.formatOrderItem("当前服务  ", item.getServiceItem()));
            helper.setText(R.id.tv_time, DataUtil.formatOrderItem("下单时间  ", item.getCreateTime()));
            ImageView ivBadge = helper.getView(R.id.badgeview);
            int status = item.getStatus();
            int serviceType = item.getServiceType();
            int orderType = item.getOrderType();
            if (orderType == 3) { //保险
                ivBadge.setImageResource(DataUtil.getInsureOrderItemBadge(status));
            } else {
                ivBadge.setImageResource(DataUtil.getOrderItemBadge(status));
            }

            // The plan link is hidden first and shown only for insurance orders with status 4 and
            // service type 182, so a recycled row never keeps it visible.
            tvPlan.setVisibility(View.GONE);
            if (orderType == 3) { //保险
                if (status == 4 && serviceType == 182) {
                    tvPlan.setVisibility(View.VISIBLE);
                }
                String insureActionStr = DataUtil.getInsureActionStr(status);
                if (TextUtils.isEmpty(insureActionStr)) {
                    tvAction.setVisibility(View.INVISIBLE);
                } else {
                    tvAction.setVisibility(View.VISIBLE);
                    tvAction.setText(insureActionStr);
                }
                //订阅福享
                if (serviceType == 181 && "再来一单".equals(insureActionStr)) {
                    // For service type 181, the action button is hidden when the insurance action
                    // text is 再来一单, even after it was just made visible.
                    tvAction.setVisibility(View.INVISIBLE);
                }
            } else {
                String actionStr = item.getActionStr();
                if (TextUtils.isEmpty(actionStr)) {
                    tvAction.setVisibility(View.INVISIBLE);
                } else {
                    tvAction.setVisibility(View.VISIBLE);
                    // Action text of exactly three characters is padded with two spaces on each
                    // side: "abc" becomes "  abc  ", seven characters long.
                    if (actionStr.length() == 3) {
                        actionStr = "  " + actionStr + "  ";
                    }
                    tvAction.setText(actionStr);
                }
            }
            // The listener is set on every row, even while hidden. It captures this row's item, so
            // a recycled row opens the plan for its current order.
            tvPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", item.getOrderId());
                    startActivity(CHSelfCarePlanActivity.class, bundle);
                }
            });
            if (orderType != 3) {
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Statuses -1 and 0 open payment, 1 and 2 dial the service phone, 3 and 4
                        // open settlement, and 5 and 6 open the review screen with flag 1 or 2.
                        // Any other status does nothing.
                        int status = item.getStatus();
                        Intent intent = new Intent();
                        intent.putExtra("item", item);
                        intent.putExtra("orderId", item.getOrderId());
                        switch (status) {
                            case -1: //未支付全款
                                intent.setClass(getActivity(), PayPreMoneyActivity.class);
                                startActivity(intent);
                                break;
                            case 0: //待支付定金
                                intent.setClass(getActivity(), PayPreMoneyActivity.class);
                                startActivity(intent);
                                break;
                            case 1: //已支付定金
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 2:  //已支付全款
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 3: /*已完成待预约*/
                                intent.setClass(getActivity(), JieSuanListActivity.class);
                                startActivity(intent);
                                break;
                            case 4://服务中
                                intent.setClass(getActivity(), JieSuanListActivity.class);
                                startActivity(intent);
                                break;
                            case 5://已完成、已评价
                                intent.putExtra("flag", 1);
                                intent.setClass(getActivity(), PraiseOrderActivity.class);
                                startActivity(intent);
                                break;
                            case 6: //服务完成未评价
                                intent.putExtra("flag", 2);
                                intent.setClass(getActivity(), PraiseOrderActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            } else { //保险
                // Insurance actions pass their data in a Bundle through the base fragment's
                // startActivity(Class, Bundle) and include the price id. Statuses with no case,
                // such as 5, do nothing.
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int status = item.getStatus();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", item);
                        bundle.putString("orderId", item.getOrderId());
                        bundle.putLong("price_id", item.getPriceId());
                        switch (status) {
                            // Statuses -1 and 7 both open the self-care screen with flag 1 and the
                            // service name.
                            case -1:
                                bundle.putString("service", item.getServiceItem());
                                bundle.putInt("flag", 1);
                                startActivity(SelfCareActivity.class, bundle);
                                break;
                            case 0:
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 1:
                            case 2:
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 3:
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            // Statuses 0 to 3 have dialled the service phone; status 4 opens the
                            // order detail screen instead.
                            case 4:
                                startActivity(OrderDetailActivityNew.class, bundle);
                                break;
                            case 6:
                                startActivity(PraiseOrderActivity.class, bundle);
                                break;
                            case 7:
                                bundle.putInt("flag", 1);
                                bundle.putString("service", item.getServiceItem());
                                startActivity(SelfCareActivity.class, bundle);
                                break;
                        }
                    }
                });
            }
        }
    }

}
