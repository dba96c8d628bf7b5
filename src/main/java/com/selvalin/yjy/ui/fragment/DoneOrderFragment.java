/*
 * Shows the logged-in user's orders as a paged, pull-to-refresh list inside a loading layout that
 * also provides the empty page. Each request goes through a UserEngine with an OrderCallback
 * registered on it. A refresh resets paging to page 1, and a load-more raises mPage. The callback
 * then either replaces the adapter's rows or appends to them, depending on isLoadMore. mPage,
 * isLoadMore and canLoadMore are shared by the refresh paths, the EventBus handlers and the
 * callback, so each entry point sets them before calling initAndRefreshDatas. Tapping a row, or
 * that row's action button, opens other screens according to the order type and status.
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
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.LoginSuccessEvent;
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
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

/**
 * The fragment is its own SpringView listener, so pulling down calls onRefresh and pulling up
 * calls onLoadmore.
 */
public class DoneOrderFragment extends BaseFragment implements SpringView.OnFreshListener {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;

    /**
     * Created in initView with no data; the callback fills it through setNewData or appends
     * through notifyDataChangedAfterLoadMore.
     */
    private OrderAdapter mAdapter;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_done;
    }

    @Override
    public String tag() {
        return getClass().getSimpleName();
    }

    /**
     * Engine and callback are replaced as a pair in onVisible, and onDestroy unregisters whichever
     * pair is current, so they must change together.
     */
    private UserEngine mEngine;
    private OrderCallback mCallback;
    private EventBus mEventBus;
    /**
     * Registers with the engine and with EventBus before any view exists, and unregisters only in
     * onDestroy, so events and replies can arrive while the views are unbound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = new UserEngine();
        mCallback = new OrderCallback();
        mEngine.register(mCallback);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
    }

    /**
     * One builder is reused for every request; the only fields set on it here are tab type, page
     * size and page number, and each call overwrites all three.
     */
    AppInterfaceProto.GetOrderListReq.Builder mBuilder = AppInterfaceProto.GetOrderListReq.newBuilder();

    /**
     * Asks for one page of 10 orders with tab type 2. The reply goes to OrderCallback, which reads
     * isLoadMore when the reply arrives, not when the request was sent.
     */
    private void initAndRefreshDatas(int page) {
        mBuilder.setTabType(2);
        mBuilder.setPageSize(10);
        mBuilder.setPageNum(page);
        mEngine.getOrderListReq(mBuilder);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
        mEventBus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_done, container, false);
        // Binding has to come before initView, which uses the bound views, and initEvent has to
        // come after initView because it needs the adapter created there.
        ButterKnife.bind(this, rootView);
        initView();
        initEvent();
        return rootView;
    }

    private void initEvent() {
        // The whole order goes in as extra "item" along with its id, so the target screen gets the
        // full row.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderModelPROTO.OrderListVO item = mAdapter.getItem(position);
                Intent intent = new Intent();
                int type = item.getOrderType();
                intent.putExtra("item", item);
                intent.putExtra("orderId", item.getOrderId());
                // Type 3 orders always open OrderDetailActivityNew. For other orders, statuses 0
                // and -1 open PayPreMoneyActivity, and status 3 opens JieSuanListActivity with no
                // flag. Status 4 adds flag 200, while 5, 6 and any other status add flag 100.
                if (type == 3) {
                    intent.setClass(getActivity(), OrderDetailActivityNew.class);
                } else if (item.getStatus() == 0
                    || item.getStatus() == -1) {
                    intent.setClass(getActivity(), PayPreMoneyActivity.class);
                } else if (item.getStatus() == 3) {
                    intent.setClass(getActivity(), JieSuanListActivity.class);
                } else if (item.getStatus() == 4) {
                    intent.putExtra("flag", 200);
                    intent.setClass(getActivity(), JieSuanListActivity.class);
                } else if (item.getStatus() == 5
                        || item.getStatus() == 6) {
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

    /**
     * Each time the fragment becomes visible, the old callback is detached from the old engine
     * before a new pair is built, and then a first-page load starts through initData.
     */
    @Override
    protected void onVisible() {
        if (mEngine != null)
            mEngine.unregister(mCallback);
        mEngine = new UserEngine();
        mCallback = new OrderCallback();
        mEngine.register(mCallback);
        initData();
    }

    private void initData() {

        // Data is requested only when the user is logged in and the device is online; otherwise
        // the layout goes to status 1, the same status used for errors and for an empty first
        // page. The null checks cover calls made while the views are unbound.
        if (AccountManager.getInstance().isLogined()) {
            if (NetworkUtils.isConnected()) {
                mPage = 1;
                isLoadMore = false;
                canLoadMore = true;
                initAndRefreshDatas(mPage);
            } else {
                if (mLoading != null)
                    mLoading.setStatus(1);
            }
        } else {
            if (mLoading != null)
                mLoading.setStatus(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible comes from the base fragment, so this reload from page 1 runs only while the
        // fragment is shown.
        if (isVisible) {
            mPage = 1;
            canLoadMore = true;
            isLoadMore = false;
            initAndRefreshDatas(mPage);
        }
    }

    /**
     * After login the list reloads from page 1, even if the fragment is hidden.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        mPage = 1;
        isLoadMore = false;
        canLoadMore = true;
        initAndRefreshDatas(mPage);
    }

    /**
     * Behaves exactly like a load-more: it requests the next page, or only stops the indicator
     * once no more pages are expected.
     */
    @Subscribe
    public void onEvent(OnOrderCompleteEvent event) {
        isLoadMore = true;
        if (canLoadMore) {
            mPage++;
            initAndRefreshDatas(mPage);
        } else
            mSpringview.onFinishFreshAndLoad();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new OrderAdapter(R.layout.item_order_md, null);
        mRecyclerView.setAdapter(mAdapter);
        mSpringview.setListener(this);
        mSpringview.setHeader(new DefaultHeader(getContext()));
        mSpringview.setFooter(new DefaultFooter(getContext()));
        // This view replaces the loading layout's empty page. Its button casts the host to
        // HomeTabActivity to switch to the home tab, so the fragment must be hosted by that
        // activity.
        View emptyView = View.inflate(getContext(),R.layout.common_empty_view, null);
        TextView btnAction = (TextView) findViewById(emptyView, R.id.empty_text_btn);
        TextView textView = (TextView) findViewById(emptyView,R.id.empty_text_desc);
        textView.setText("当前没有已完成的订单\n若需要服务，请到首页选择");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeTabActivity)getActivity()).setCurrentTab(HomeTabActivity.TAB_IDX_HOME);
            }
        });
        mLoading.setEmptyPage(emptyView);
        // When the device is offline at creation, status 1 is shown at once, because initData
        // would not send a request.
        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        }
    }


    /**
     * isLoadMore tells the callback whether to append or replace. canLoadMore turns false once a
     * load-more page comes back empty. mPage is the page last requested.
     */
    private boolean isLoadMore = false;

    private int mPage = 1;
    private boolean canLoadMore = true;

    /**
     * Resets all paging state before asking for page 1, so a later load-more continues from page
     * 2.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        } else {
            isLoadMore = false;
            canLoadMore = true;
            mPage = 1;
            initAndRefreshDatas(mPage);
        }
    }

    /**
     * Example: with page 2 loaded, mPage becomes 3 and page 3 is requested. If that fails, the
     * callback puts mPage back to 2, so the next pull asks for page 3 again.
     */
    @Override
    public void onLoadmore() {
        isLoadMore = true;
        if (canLoadMore) {
            mPage++;
            initAndRefreshDatas(mPage);
        } else
            mSpringview.onFinishFreshAndLoad();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the binder; the callbacks' null checks rely on this.
        ButterKnife.unbind(this);
    }

    /**
     * Binds one OrderListVO per row. Rows are recycled, so each view whose state depends on the
     * item is set on every bind.
     */
    private class OrderAdapter extends BaseQuickAdapter<OrderModelPROTO.OrderListVO> {

        public OrderAdapter(int layoutResId, List<OrderModelPROTO.OrderListVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.OrderListVO item) {
            TextView tv = helper.getView(R.id.item_order_btn_action);
            TextView textPlan  = helper.getView(R.id.item_order_plan);
            helper.setText(R.id.tv_name, item.getKinsName());
            helper.setText(R.id.tv_service, DataUtil.formatOrderItem("当前服务  ", item.getServiceItem()));
            helper.setText(R.id.tv_time,DataUtil.formatOrderItem("下单时间  ",item.getCreateTime()));

            ImageView ivBadgeView = helper.getView(R.id.badgeview);

            int status = item.getStatus();
            int serviceType = item.getServiceType();

            int orderType = item.getOrderType();
            // Type 3 orders take their badge and action label from separate DataUtil mappings
            // keyed by the same status code.
            if (orderType == 3) {
                ivBadgeView.setImageResource(DataUtil.getInsureOrderItemBadge(status));
            } else {
                ivBadgeView.setImageResource(DataUtil.getOrderItemBadge(status));
            }

            // Reset before the check so that a recycled row which showed the plan text does not
            // keep showing it.
            textPlan.setVisibility(View.GONE);
            if (orderType == 3) {
                // The plan text appears only for type 3 orders in status 3 whose service type is
                // not 181.
                if (status == 3 && serviceType != 181) {
                    textPlan.setVisibility(View.VISIBLE);
                }
                String actionStr = DataUtil.getInsureActionStr(status);
                if (TextUtils.isEmpty(actionStr)) {
                    // INVISIBLE keeps the button's space in the row, unlike GONE.
                    tv.setVisibility(View.INVISIBLE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(actionStr);
                }
            } else {
                String actionStr = item.getActionStr();
                if (TextUtils.isEmpty(actionStr)) {
                    tv.setVisibility(View.INVISIBLE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    // A three-character label gets two spaces on each side, so 3 characters become
                    // 7.
                    if (actionStr.length() == 3) {
                        actionStr = "  " + actionStr + "  ";
                    }
                    tv.setText(actionStr);
                }
            }



            // A new listener replaces the previous one on every bind, so a recycled row acts on
            // its current item.
            if (orderType != 3) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int status = item.getStatus();
                        Intent intent = new Intent();
                        intent.putExtra("item", item);
                        intent.putExtra("orderId", item.getOrderId());
                        // Status 0 opens PayPreMoneyActivity, 1 and 2 dial the item's kfPhone, 3
                        // and 4 open JieSuanListActivity, and 5 and 6 open PraiseOrderActivity
                        // with flag 1 or 2. Status -1 and any other status do nothing.
                        switch (status) {
                            case 0://待支付   支付预付款
                                intent.setClass(getActivity(), PayPreMoneyActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 2://联系店铺  拨打电话
                                PhoneUtils.dial(item.getKfPhone());
                                break;
                            case 3://待二次确认    金额确认 列表
                            case 4:
                                intent.setClass(getActivity(), JieSuanListActivity.class);
                                startActivity(intent);
                                break;
                            case 5:
                                intent.putExtra("flag",1);
                                intent.setClass(getActivity(), PraiseOrderActivity.class);
                                startActivity(intent);
                                break;
                            case 6://评价
                                intent.putExtra("flag",2);
                                intent.setClass(getActivity(), PraiseOrderActivity.class);
                                startActivity(intent);
                                break;
                            case -1:
                            default:
                                break;
                        }

                    }
                });
            } else {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int status = item.getStatus();
                        // Type 3 actions pass a Bundle to the Class-and-Bundle startActivity
                        // overload instead of an Intent; item, orderId and price_id are always
                        // included.
                        Bundle arg = new Bundle();
                        arg.putSerializable("item", item);
                        arg.putString("orderId", item.getOrderId());
                        arg.putLong("price_id", item.getPriceId());
                        // Statuses 0 to 3 dial kfPhone, 4 opens OrderDetailActivityNew and 6 opens
                        // PraiseOrderActivity. Statuses 7 and -1 add flag 1, the service text and
                        // the order id again as insure_no, then open SelfCareActivity. Status 5
                        // and any other status do nothing.
                        switch (status) {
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
                            case 4:
                                startActivity(OrderDetailActivityNew.class, arg);
                                break;
                            case 6://评价
                                startActivity(PraiseOrderActivity.class, arg);
                                break;
                            case 7:
                                arg.putInt("flag", 1);
                                arg.putString("service", item.getServiceItem());
                                arg.putString("insure_no", item.getOrderId());
                                startActivity(SelfCareActivity.class, arg);
                                break;
                            case -1:
                                arg.putInt("flag", 1);
                                arg.putString("service", item.getServiceItem());
                                arg.putString("insure_no", item.getOrderId());
                                startActivity(SelfCareActivity.class, arg);
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        }
    }


    /**
     * Works on the fragment's shared paging fields and views, which may already be unbound when a
     * reply arrives, hence the null checks.
     */
    private class OrderCallback extends UserCallback.Stub {
        @Override
        public void onGetOrderListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrderListSuccess(rsp);
            // The listener handles two outcomes: an error code with its body, or the payload bytes
            // to parse.
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {

                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String errBody, ByteString rspData) {
                    ULog.d(errBody);
                    // Undoes the increment from a failed load-more so the same page is requested
                    // again; mPage never drops below 1.
                    if (isLoadMore && mPage > 1)
                        mPage--;
                    getProgressDlg().dismiss();
                    // After onDestroyView the views are null, so only the dialog is dismissed.
                    if (mSpringview == null)
                        return;
                    mSpringview.onFinishFreshAndLoad();
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString rspData) {
                    getProgressDlg().dismiss();
                    if (mSpringview == null)
                        return;
                    // The indicator stops before parsing, so it also stops when parsing throws.
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetOrderListNewRsp rsp = AppInterfaceProto.GetOrderListNewRsp.parseFrom(rspData);
                        List<OrderModelPROTO.OrderListVO> orderListList = rsp.getOrderListList();
                        // Status 0 is set for any response that parses, and is set back to 1 below
                        // if a refresh returns no orders.
                        mLoading.setStatus(0);
                        if (isLoadMore) {

                            // An empty load-more page ends paging: later load-mores only stop the
                            // indicator, and false is what the adapter receives with the empty
                            // list.
                            if (rsp.getOrderListCount() == 0) {
                                canLoadMore = false;
                                isLoadMore = false;
                            }
                            // The protobuf list is copied into an ArrayList before it goes to the
                            // adapter.
                            List<OrderModelPROTO.OrderListVO> orderVOList = new ArrayList<>();
                            for (OrderModelPROTO.OrderListVO orderVO : orderListList) {
                                orderVOList.add(orderVO);
                            }
                            mAdapter.notifyDataChangedAfterLoadMore(orderVOList, isLoadMore);
                        } else {
                            // A refresh with no orders shows status 1 and leaves the adapter's
                            // earlier rows in place.
                            if (rsp.getOrderListCount() == 0) {
                                mLoading.setStatus(1);
                            } else {
                                List<OrderModelPROTO.OrderListVO> orderVOList = new ArrayList<>();
                                for (OrderModelPROTO.OrderListVO orderVO : orderListList) {
                                    orderVOList.add(orderVO);
                                }
                                mAdapter.setNewData(orderVOList);
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // An unparsable payload rolls back a load-more page like any other
                        // failure, and the loading layout keeps its previous status.
                        if (isLoadMore && mPage > 1)
                            mPage--;
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);
        }


        /**
         * A request failure rolls back a load-more page, stops the indicators, shows status 1 and
         * shows a toast with the message ResultMessage maps from errCode. Unbinding nulls mLoading
         * and mSpringview together, so checking one guards both.
         */
        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            if (isLoadMore && mPage > 1)
                mPage--;
            getProgressDlg().dismiss();
            if (mLoading != null) {
                mSpringview.onFinishFreshAndLoad();
                mLoading.setStatus(1);
            }
            String errorMsg = ResultMessage.getErrorCodeMessage(getContext(), errCode);
            CustomToast.makeAndShow(errorMsg);
        }
    }


}
