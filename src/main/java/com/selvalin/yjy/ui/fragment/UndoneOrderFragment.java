/*
 * Shows a paged list of unfinished orders with pull-to-refresh and load-more, and sends taps on
 * rows and row buttons to the matching order screens. Each reload path (resume while visible,
 * becoming visible, refresh, and the login, payment, order-complete and integer-100 events) resets
 * mPage to 1 and calls initAndRefreshDatas, which sends a request for a page of 10 through
 * mEngine. The reply arrives later in OrderCallback, which reads the shared mPage, isLoadMore and
 * canLoadMore fields to decide between replacing and appending rows, and steps mPage back when a
 * load-more fails. OrderAdapter binds each OrderListVO and picks its badge, buttons and click
 * targets from the order type and status.
 */
package com.selvalin.yjy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selvalin.protocol.OrderModelPROTO.OrderListVO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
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

public class UndoneOrderFragment extends BaseFragment implements SpringView.OnFreshListener {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    /**
     * Sends the order-list requests; replies reach mCallback only while that callback is
     * registered with this engine.
     */
    private UserEngine mEngine;
    private OrderCallback mCallback;
    /**
     * Reused for every request; initAndRefreshDatas sets tab type, page number and page size
     * before each send, so each request carries the latest page.
     */
    AppInterfaceProto.GetOrderListReq.Builder mBuilder = AppInterfaceProto.GetOrderListReq.newBuilder();

    private OrderAdapter mAdapter;
    private EventBus mEventBus;
    /**
     * True while the pending request is a load-more; the callback uses it to append rather than
     * replace rows and to roll mPage back on failure.
     */
    private boolean isLoadMore;
    /**
     * 1-based page of the latest request; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mPage = 1;
    /**
     * Cleared once a load-more returns an empty page; onLoadmore then sends nothing until a reload
     * path sets it back to true.
     */
    private boolean canLoadMore;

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
        mEngine = new UserEngine();
        mCallback = new OrderCallback();
        mEngine.register(mCallback);

        mEventBus = EventBus.getDefault();
        // Subscribing at creation lets the event handlers below reload the list; onDestroyView
        // removes the subscription again.
        mEventBus.register(this);
    }

    @Override
    protected void lazyLoad() {
        ULog.d("vivi", "lazyLoad... undone Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible comes from BaseFragment; a fragment that is not visible skips the request on
        // resume.
        if(isVisible) {
            mPage = 1;
            canLoadMore = true;
            isLoadMore = false;
            initAndRefreshDatas(mPage);
        }
    }

    @Subscribe
    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        // Each event handler resets paging to a fresh first page: mPage 1, no load-more pending,
        // load-more allowed again.
        mPage = 1;
        isLoadMore = false;
        canLoadMore = true;
        initAndRefreshDatas(mPage);
    }

    //支付成功之后及时更新接收到消息
    @Subscribe
    public void onEvent(OnPayPrepaySuccess payPrepaySuccess) {
        canLoadMore = true;
        isLoadMore = false;
        mPage = 1;
        initAndRefreshDatas(mPage);
    }

    @Subscribe
    public void onEvent(OnOrderCompleteEvent completeEvent) {
        canLoadMore = true;
        isLoadMore = false;
        mPage = 1;
        initAndRefreshDatas(mPage);
    }

    @Subscribe
    public void onEvent(Integer value) {
        //收到100时从第一页重新加载
        if (value == 100) {
            // Any other integer posted on the bus leaves the list as it is.
            mPage=1;
            isLoadMore=false;
            canLoadMore=true;
            initAndRefreshDatas(mPage);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initAndRefreshDatas(int page) {
        // Tab type 1 and page size 10 are fixed; only the page number varies, e.g. 1 on a refresh,
        // then 2, 3 and so on for each load-more.
        mBuilder.setTabType(1);
        mBuilder.setPageNum(page);
        mBuilder.setPageSize(10);
        if (mEngine == null) {
            mEngine = new UserEngine();
        }
        // The list does not come back as a return value; it is delivered later to OrderCallback.
        mEngine.getOrderListReq(mBuilder);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_order_done, container, false);
        // Binding must happen before initView, which uses the bound views; onDestroyView unbinds
        // them again.
        ButterKnife.bind(this, rootView);
        // onCreate already registered, so this only re-registers after onDestroyView has
        // unsubscribed; EventBus rejects a second registration of the same subscriber.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }

        initView();


        return rootView;
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible, a new engine and callback pair replaces the
        // previous pair, and the next request goes through the new engine.
        mEngine.unregister(mCallback);
        mEngine = new UserEngine();
        mCallback = new OrderCallback();
        mEngine.register(mCallback);
        initData();
    }

    /**
     * Requests page 1 only when an account is logged in and the network is connected; otherwise it
     * sets status 1, the same status used for an empty first page and for failed requests,
     * provided the view is still bound.
     */
    private void initData() {
        if (AccountManager.getInstance().isLogined() && NetworkUtils.isConnected()) {
            mPage = 1;
            canLoadMore = true;
            isLoadMore = false;
            initAndRefreshDatas(mPage);
        } else {
            if (mLoading != null) {
                mLoading.setStatus(1);
            }
        }
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mLoading.setStatus(0);
        // The adapter starts with no data; the first successful reply fills it.
        mAdapter = new OrderAdapter(R.layout.item_order_md, null);
        mRecyclerView.setAdapter(mAdapter);

        mSpringview.setListener(this);

        mSpringview.setHeader(new DefaultHeader(getContext()));
        mSpringview.setFooter(new DefaultFooter(getContext()));

        View emptyView = View.inflate(getContext(), R.layout.common_empty_view, null);
        TextView tvBtnAction = (TextView) findViewById(emptyView, R.id.empty_text_btn);
        TextView tvDesc = (TextView) findViewById(emptyView, R.id.empty_text_desc);
        tvDesc.setText("当前没有进行中的订单\n若需要服务，请到首页选择");
        // The empty page's button casts the host to HomeTabActivity, so this fragment must be
        // hosted by that activity for the tap to work.
        tvBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeTabActivity) getActivity()).setCurrentTab(HomeTabActivity.TAB_IDX_HOME);
            }
        });
        mLoading.setEmptyPage(emptyView);
        // Offline at creation, status 1 replaces the status 0 set above right away.
        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        }
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final OrderListVO item = mAdapter.getItem(position);
                Intent intent = new Intent();
                int orderType = item.getOrderType();
                // Every target screen receives both the item and its orderId.
                intent.putExtra("item", item);
                intent.putExtra("orderId", item.getOrderId());
                //投保订单跳转到订单详情，其余按状态跳转相应的页面
                if (orderType == 3) {
                    intent.setClass(getActivity(), OrderDetailActivityNew.class);
                } else if (item.getStatus() == 0 || item.getStatus() == -1) {
                    intent.setClass(getActivity(), PayPreMoneyActivity.class);
                } else if (item.getStatus() == 3) {
                    intent.setClass(getActivity(), JieSuanListActivity.class);
                } else if (item.getStatus() == 4) {
                    intent.putExtra("flag", 200);
                    intent.setClass(getActivity(), JieSuanListActivity.class);
                } else if (item.getStatus() == 5 || item.getStatus() == 6) {
                    intent.putExtra("flag", 100);
                    intent.setClass(getActivity(), JieSuanListActivity.class);
                } else {
                    intent.putExtra("flag", 100);
                    intent.setClass(getActivity(), JieSuanListActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound views; the callbacks below check for null because a reply can
        // arrive after this.
        ButterKnife.unbind(this);
        // Matches the register call in onCreate or onCreateView.
        mEventBus.unregister(this);
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected()) {
            // Offline, no request is sent and status 1 is shown instead.
            mLoading.setStatus(1);
        } else {
            isLoadMore = false;
            mPage = 1;
            canLoadMore = true;
            initAndRefreshDatas(mPage);
        }
    }

    @Override
    public void onLoadmore() {
        // Set before the check so the reply to the request below is handled as a load-more.
        isLoadMore = true;
        if (canLoadMore) {
            // The page advances before sending; the failure paths in OrderCallback step it back,
            // so a failed page 3 leaves mPage at 2 and the next load-more asks for page 3 again.
            mPage++;
            initAndRefreshDatas(mPage);
        } else {
            // Nothing left to fetch, so only the refresh and load animation is ended.
            mSpringview.onFinishFreshAndLoad();
        }
    }

    /**
     * Receives order-list replies from mEngine; every outcome dismisses the progress dialog and,
     * while the views are bound, ends the refresh or load animation.
     */
    private class OrderCallback extends UserCallback.Stub {
        @Override
        public void onGetOrderListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrderListSuccess(rsp);
            // The listener given here handles the two outcomes: onError with an error code and
            // message, onComplete with the body to parse.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                    getProgressDlg().dismiss();
                    // mSpringview and mLoading are bound and unbound together, so checking one
                    // covers both.
                    if (mSpringview != null) {
                        mSpringview.onFinishFreshAndLoad();
                        mLoading.setStatus(1);
                    }
                    // Undoes the page advance made by onLoadmore so the same page is requested
                    // next time.
                    if (isLoadMore) {
                        mPage--;
                    }
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    // The view may already be destroyed and unbound when the reply arrives;
                    // nothing is updated then.
                    if (mSpringview == null || mLoading == null) {
                        return;
                    }
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetOrderListNewRsp orderListRsp = AppInterfaceProto.GetOrderListNewRsp.parseFrom(binBody);
                        List<OrderListVO> orderListList = orderListRsp.getOrderListList();
                        mLoading.setStatus(0);
                        if (isLoadMore) {
                            // An empty load-more page ends paging: canLoadMore false stops further
                            // requests, and isLoadMore is cleared first, so the adapter is passed
                            // false for that page and true for any page with rows.
                            if (orderListRsp.getOrderListCount() == 0) {
                                canLoadMore = false;
                                isLoadMore = false;
                            }
                            // Protobuf repeated-field getters return an unmodifiable list, so the
                            // rows are copied into an ArrayList before the adapter takes them.
                            List<OrderListVO> list = new ArrayList<>();
                            for (OrderListVO orderVO : orderListList) {
                                list.add(orderVO);
                            }
                            mAdapter.notifyDataChangedAfterLoadMore(list, isLoadMore);
                        } else {
                            // On a first page, zero orders shows status 1 instead of rows.
                            if (orderListRsp.getOrderListCount() == 0) {
                                mLoading.setStatus(1);
                            } else {
                                List<OrderListVO> list = new ArrayList<>();
                                for (OrderListVO orderVO : orderListList) {
                                    list.add(orderVO);
                                }
                                mAdapter.setNewData(list);
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A body that fails to parse counts as a failed page, so a load-more page
                        // is rolled back here too.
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
            getProgressDlg().dismiss();
            if (mSpringview != null) {
                mSpringview.onFinishFreshAndLoad();
                mLoading.setStatus(1);
            }
            if (isLoadMore) {
                mPage--;
            }
            // After the same rollback as onError, the error code is turned into a readable message
            // and shown as a toast.
            String msg = ResultMessage.getErrorCodeMessage(getContext(), errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    /**
     * Binds one OrderListVO per row. Order type 3 rows take their badge and button text from the
     * status through DataUtil; all other rows use the button text carried by the item.
     */
    private class OrderAdapter extends BaseQuickAdapter<OrderListVO> {
        public OrderAdapter(int layoutResId, List<OrderListVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OrderListVO item) {
            TextView tvAction = (TextView) helper.getView(R.id.item_order_btn_action);
            TextView tvPlan = (TextView) helper.getView(R.id.item_order_plan);
            helper.setText(R.id.tv_name, item.getKinsName());
            helper.setText(R.id.tv_service, DataUtil.formatOrderItem("当前服务  ", item.getServiceItem()));
            helper.setText(R.id.tv_time, DataUtil.formatOrderItem("下单时间  ", item.getCreateTime()));
            ImageView ivBadge = (ImageView) helper.getView(R.id.badgeview);
            int status = item.getStatus();
            int serviceType = item.getServiceType();
            int orderType = item.getOrderType();
            if (orderType == 3) {
                ivBadge.setImageResource(DataUtil.getInsureOrderItemBadge(status));
            } else {
                ivBadge.setImageResource(DataUtil.getOrderItemBadge(status));
            }
            // Hidden on each bind so a recycled row never keeps the plan button of its previous
            // item.
            tvPlan.setVisibility(View.GONE);
            //投保
            if (orderType == 3) {
                // For example, type 3 with status 4 and service type 180 shows the plan button;
                // the same order with service type 181 does not.
                if (status == 4 && serviceType != 181) { //状态为4且服务类型不是181时显示方案按钮
                    tvPlan.setVisibility(View.VISIBLE);
                }
                String insureActionStr = DataUtil.getInsureActionStr(status);
                if (TextUtils.isEmpty(insureActionStr)) {
                    // INVISIBLE keeps the button's space in the layout, unlike GONE.
                    tvAction.setVisibility(View.INVISIBLE);
                } else {
                    tvAction.setVisibility(View.VISIBLE);
                    tvAction.setText(insureActionStr);
                }
                if (serviceType == 181) {//服务类型181的订单不显示再来一单
                    if ("再来一单".equals(insureActionStr)) {
                        tvAction.setVisibility(View.INVISIBLE);
                    }
                }
            } else {//非投保
                String actionStr = item.getActionStr();
                if (TextUtils.isEmpty(actionStr)) {
                    tvAction.setVisibility(View.INVISIBLE);
                } else {
                    tvAction.setVisibility(View.VISIBLE);
                    // A three-character label becomes seven characters, two spaces on each side.
                    if (actionStr.length() == 3) {//只有三个字时两侧补空格
                        actionStr = "  " + actionStr + "  ";
                    }
                    tvAction.setText(actionStr);
                }
            }
            // Set on every row but only reachable where the plan button was made visible; it
            // passes just the orderId.
            tvPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId",item.getOrderId());
                    startActivity(CHSelfCarePlanActivity.class, bundle);
                }
            });
            //操作按钮的点击事件
            if (orderType != 3) {
                // Reassigned on every bind so the click always refers to this row's item. For
                // orders other than type 3: status 0 opens payment, 1 and 2 dial the item's
                // kfPhone, 3 and 4 open JieSuanListActivity, 5 and 6 open PraiseOrderActivity with
                // flag 1 or 2; any other status does nothing.
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read from the captured item, so it equals the status the row was bound
                        // with.
                        int status = item.getStatus();
                        Intent intent = new Intent();
                        intent.putExtra("item", item);
                        intent.putExtra("orderId", item.getOrderId());
                        switch (status) {
                            case 0:
                                intent.setClass(getActivity(), PayPreMoneyActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 2:
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 3:
                                intent.setClass(getActivity(), JieSuanListActivity.class);
                                startActivity(intent);
                                break;
                            case 4:
                                intent.setClass(getActivity(), JieSuanListActivity.class);
                                startActivity(intent);
                                break;
                            case 5://跳转到点评页面
                                intent.putExtra("flag", 1);
                                intent.setClass(getActivity(), PraiseOrderActivity.class);
                                startActivity(intent);
                                break;
                            case 6://跳转到点评页面
                                intent.putExtra("flag", 2);
                                intent.setClass(getActivity(), PraiseOrderActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            } else {
                // Type 3 orders pass a Bundle with the item, orderId and price_id: status -1 and 7
                // open SelfCareActivity with flag 1 and the service item, 0 to 3 dial kfPhone, 4
                // opens OrderDetailActivityNew, 6 opens PraiseOrderActivity, and 5 or any other
                // status does nothing.
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int status = item.getStatus();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", item);
                        bundle.putString("orderId", item.getOrderId());
                        bundle.putLong("price_id", item.getPriceId());
                        switch (status) {
                            case -1:
                                //重新申请，跳转到申请保障页面
                                bundle.putInt("flag", 1);
                                bundle.putString("service", item.getServiceItem());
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
                            case 6:
                                startActivity(PraiseOrderActivity.class, bundle);
                                break;
                            case 4:
                                startActivity(OrderDetailActivityNew.class, bundle);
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
