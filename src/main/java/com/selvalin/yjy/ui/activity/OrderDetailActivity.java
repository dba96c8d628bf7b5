/*
 * Shows one order's details and sends the user to that order's next step. init() registers a
 * payment callback and a user callback with their engines. It then either takes the order from the
 * intent (flag 1) or requests it by id (flag 2); in the second case Callback stores the returned
 * order and calls initView(). initView() fills the text rows and picks the status colour and
 * button background, and both buttons go through onClick() to doActions(), which opens a screen or
 * dials a number depending on the order status. PayCallback and the shared listener turn a prepay
 * id into a payment call and report its result.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.AliPayEntry;
import com.selvalin.yjy.share.PayEntry;
import com.selvalin.yjy.share.PayUtils;
import com.selvalin.yjy.share.WeixinPayEntry;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.PhoneUtils;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

public class OrderDetailActivity extends BaseActivity {

    private static final String TAG = "OrderDetailActivity";
    /**
     * 支付宝
     */
    public static final int PAY_TYPE_ALIPAY = 1;

    /**
     * 微信
     */
    public static final int PAY_TYPE_WX = 3;

    /**
     * 钱包
     */
    public static final int PAY_TYPE_WALLET = 100;

    /**
     * The fields below are filled by the binder when ButterKnife.bind runs and are null before
     * that. Each one needs a matching id in activity_order_detail_1.
     */
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.order_new_service_name)
    TextView mOrderNewServiceName;
    @Bind(R.id.order_new_status)
    TextView mOrderNewStatus;
    @Bind(R.id.order_new_orderid)
    TextView mOrderNewOrderid;
    @Bind(R.id.order_new_createtime)
    TextView mOrderNewCreatetime;
    @Bind(R.id.order_new_contact)
    TextView mOrderNewContact;
    @Bind(R.id.order_new_phone)
    TextView mOrderNewPhone;
    @Bind(R.id.order_new_addressinfo)
    TextView mOrderNewAddressinfo;
    @Bind(R.id.order_new_yuyue_time)
    TextView mOrderNewYuyueTime;
    @Bind(R.id.order_new_serviced_man)
    TextView mOrderNewServicedMan;
    @Bind(R.id.order_new_service_man)
    TextView mOrderNewServiceMan;
    @Bind(R.id.order_new_prepay_amount)
    TextView mOrderNewPrepayAmount;
    @Bind(R.id.order_new_door_card_pay)
    TextView mOrderNewDoorCardPay;
    @Bind(R.id.door_card_layout)
    RelativeLayout mDoorCardLayout;
    @Bind(R.id.order_new_total_pay)
    TextView mOrderNewTotalPay;
    @Bind(R.id.pay_type_wallet_icon)
    ImageView mPayTypeWalletIcon;
    @Bind(R.id.pay_type_wallet_text)
    TextView mPayTypeWalletText;
    @Bind(R.id.wallet_money)
    TextView mWalletMoney;
    @Bind(R.id.iv_cb_wallet)
    ImageView mIvCbWallet;
    @Bind(R.id.pay_type_wallet)
    RelativeLayout mPayTypeWallet;
    @Bind(R.id.pay_type_wechat_icon)
    ImageView mPayTypeWechatIcon;
    @Bind(R.id.iv_cb_wechat)
    ImageView mIvCbWechat;
    @Bind(R.id.pay_type_wechat)
    RelativeLayout mPayTypeWechat;
    @Bind(R.id.pay_type_alipay_icon)
    ImageView mPayTypeAlipayIcon;
    @Bind(R.id.iv_cb_alipay)
    ImageView mIvCbAlipay;
    @Bind(R.id.pay_type_alipay)
    RelativeLayout mPayTypeAlipay;
    @Bind(R.id.order_detail_btn_action)
    TextView mOrderDetailBtnAction;
    @Bind(R.id.order_detail_cancel)
    TextView mOrderDetailCancel;
    @Bind(R.id.pay_bottom_layout)
    RelativeLayout mPayBottomLayout;
    @Bind(R.id.tv_orgno)
    TextView mTvOrgno;
    @Bind(R.id.tv_order_start_time)
    TextView mTvOrderStartTime;
    @Bind(R.id.ll_order_start_time)
    LinearLayout mLlOrderStartTime;
    @Bind(R.id.tvaddress_title)
    TextView mTvaddressTitle;
    /**
     * Null until a flag-1 intent supplies it or the prepay-info response arrives. initView() and
     * doActions() cope with null.
     */
    private OrderModelPROTO.OrderVO mOrderVO;
    /**
     * Comes from the intent's "flag" extra: 1 means the order is in the intent, 2 means it is
     * fetched by id, and -1 means the extra is missing.
     */
    private int mFlag;
    private PayCallback mCallback;
    private SystemEngine mEngine;
    /**
     * Collects pay request data. initView() sets the order id and operation when an order is
     * known, and onClick() sets the pay type from mPayType.
     */
    AppInterfaceProto.DoPayReq.Builder mBuilder = AppInterfaceProto.DoPayReq.newBuilder();
    private Callback mUserCallback;
    private UserEngine mUserEngine;
    /**
     * Drives colours and the second button's routing. It comes from the order when there is one,
     * otherwise from the "position" extra, defaulting to -2.
     */
    private int mStatus;


    public OrderDetailActivity() {
    }

    @Override
    protected void init() {
        // Fields must be bound first, because the flag-1 branch calls initView() synchronously and
        // writes to them.
        ButterKnife.bind(this);
        mEngine = new SystemEngine();
        mCallback = new PayCallback();
        mEngine.register(mCallback);
        this.mWeixinPayEntry = WeixinPayEntry.getInstance();
        mAliPayEntry = AliPayEntry.getInstance();
        mUserEngine = new UserEngine();
        mUserCallback = new Callback();
        mUserEngine.register(mUserCallback);
        mFlag = getIntent().getIntExtra("flag", -1);
        // For any flag other than 1 or 2, nothing is requested and initView() never runs. In that
        // case mOrderVO stays null and doActions() returns at its null check.
        if (1 == mFlag) {
            mOrderVO = (OrderModelPROTO.OrderVO) getIntent().getSerializableExtra("item");
            initView();

        } else if (2 == mFlag) {
            String orderId = getIntent().getStringExtra("orderId");
            // Every path in Callback dismisses this dialog: error, success and request failure.
            getProgressDlg().setMessage(R.string.loading).show();
            mUserEngine.getPrepayOrderInfo(orderId);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_1;
    }

    /**
     * 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onEvent(this, "order_detail_page");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in init(), so this relies on init() having run. The Alipay
        // listener is removed inside the listener itself, when a result arrives.
        super.onDestroy();
        mEngine.unregister(mCallback);
        mUserEngine.unregister(mUserCallback);
        mWeixinPayEntry.unregisterListener(listener);
    }

    private void initView() {
        mPayBottomLayout.setVisibility(View.VISIBLE);
        // The listener handed to the title bar finishes the activity.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "订单详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // With an order, its status drives the layout and the pay request gets the order id and
        // operation. Without one, only colours and background are chosen, from the intent status,
        // and no text rows are filled.
        if (null != mOrderVO) {
            mStatus = mOrderVO.getStatus();
            initViewItems();
            mBuilder.setOrderId(mOrderVO.getOrderId());
            mBuilder.setOperation("PAY_PREAMOUNT");
        } else {
            mStatus = getIntent().getIntExtra("position", -2);
        }

        int backgroundRes, color;
        // Maps the status to the action button background and the status text colour. Statuses 0,
        // 5 and 6 also show the second button, which for 5 and 6 is relabelled as a details link.
        // Example: 4 gives the red shape with R.color.red, while -2 falls to default and gives the
        // black shape with textC4.
        switch (mStatus) {
            case -1:
                backgroundRes = R.drawable.item_order_shape_yellow;
                color = getResources().getColor(R.color.textC4);
                break;
            case 0:
                backgroundRes = R.drawable.item_order_shape_red;
                color = getResources().getColor(R.color.item_order_red);
                //当没有支付的时候显示“取消订单”
                mOrderDetailCancel.setVisibility(View.VISIBLE);
                break;
            case 1:
                backgroundRes = R.drawable.item_order_shape_yellow;
                color = getResources().getColor(R.color.item_order_yellow);
                break;
            case 2:
                backgroundRes = R.drawable.item_order_shape_yellow;
                color = getResources().getColor(R.color.item_order_yellow);
                break;
            case 3:
                backgroundRes = R.drawable.item_order_shape_green;
                color = getResources().getColor(R.color.app_color);
                break;
            case 4:
                backgroundRes = R.drawable.item_order_shape_red;
                color = getResources().getColor(R.color.red);
                break;
            case 5:
                backgroundRes = R.drawable.item_order_shape_yellow;
                mOrderDetailCancel.setVisibility(View.VISIBLE);
                mOrderDetailCancel.setText("查看详情");
                color = getResources().getColor(R.color.item_order_yellow);
                break;
            case 6:
                backgroundRes = R.drawable.item_order_shape_black;
                mOrderDetailCancel.setVisibility(View.VISIBLE);
                mOrderDetailCancel.setText("查看详情");
                color = getResources().getColor(R.color.black_color);
                break;

            default:
                backgroundRes = R.drawable.item_order_shape_black;
                color = getResources().getColor(R.color.textC4);
                break;
        }
        if (null != mOrderVO) {
            mOrderNewStatus.setText(mOrderVO.getStatusStr());
            mOrderDetailBtnAction.setText(mOrderVO.getActionStr());
        }
        mOrderNewStatus.setTextColor(color);
        mOrderDetailBtnAction.setBackgroundResource(backgroundRes);

    }

    /**
     * 初始化item条目
     */
    private void initViewItems() {
        mOrderNewOrderid.setText("订单号: " + mOrderVO.getOrderId());
        // Order type 1 shows the contact name and the org number row. Its address joins hospital,
        // branch, room and bed with four spaces between each. Other types use the address contact
        // and a single location string, and leave the org number row and address title as laid
        // out.
        if (mOrderVO.getOrderType() == 1) {
            mOrderNewContact.setText(DataUtil.formatHtmlTextStr333("联系人  ", mOrderVO.getContactName()));
            mTvOrgno.setText("住院号:  " + mOrderVO.getOrgNO());
            mTvOrgno.setVisibility(View.VISIBLE);

            mOrderNewAddressinfo.setText(mOrderVO.getHospital() + "    " + mOrderVO.getBranch() + "    " + mOrderVO.getRoom() + "    " + mOrderVO.getBed());
            mTvaddressTitle.setText("医院科室");

        } else {
            mOrderNewContact.setText(DataUtil.formatHtmlTextStr333("联系人  ", mOrderVO.getAddrContacts()));
            mOrderNewAddressinfo.setText(mOrderVO.getLocationMinute());
        }


        mOrderNewPhone.setText(DataUtil.formatHtmlTextStr333("电话  ", mOrderVO.getContactPhone()));


        mOrderNewServiceName.setText(mOrderVO.getService());

        mOrderNewCreatetime.setText(mOrderVO.getCreateTime());

        // These overwrite the id and create time set above with labelled texts, so the labelled
        // versions are what appears.
        mOrderNewOrderid.setText("订单号: " + mOrderVO.getOrderId());
        mOrderNewCreatetime.setText("下单时间: " + mOrderVO.getCreateTime());

        mTvOrderStartTime.setText(mOrderVO.getOrderStartTime());
        mOrderNewYuyueTime.setText(mOrderVO.getServiceTime());
        // The start-time row is only ever made visible here, never hidden. Status 3 and above
        // shows it, and lower statuses keep the layout's visibility.
        if (mOrderVO.getStatus() >= 3) {
            mLlOrderStartTime.setVisibility(View.VISIBLE);
        }
        String nickname = mOrderVO.getKinsName();
        // Cuts the name to its first four chars, so a six-char name keeps four. A name of four
        // chars or fewer is shown whole.
        if (nickname.length() > 4) {
            nickname = nickname.substring(0, 4);
        }
        mOrderNewServicedMan.setText(DataUtil.formatHtmlTextStr333("被服务人  ", nickname));
        mOrderNewServiceMan.setText(DataUtil.formatHtmlTextStr333("服务人员  ", mOrderVO.getServiceStaff()));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Chooses the path PayCallback takes with a prepay id: true builds a WeChat model, false
     * passes the id to pay().
     */
    private boolean isWxPay = true;

    @OnClick({R.id.order_detail_btn_action, R.id.order_detail_cancel})
    public void onClick(View view) {
        // The action button copies the static mPayType into the pay request before routing.
        switch (view.getId()) {
            case R.id.order_detail_btn_action:

                mBuilder.setPayType(mPayType);
                doActions();
                break;
            case R.id.order_detail_cancel:

                // The second button cancels only while mStatus is 0. Otherwise, as for statuses 5
                // and 6, it routes like the action button.
                if (mStatus == 0) {
                    doCancelOrder();

                } else {

                    doActions();

                }

                break;
            default:
                break;
        }
    }

    private void doCancelOrder() {
    }

    private void doActions() {
        if (null == mOrderVO) {
            return;
        }
        // Routing uses the order's own status, not mStatus, and every target receives the order as
        // "item" plus its id.
        int status = mOrderVO.getStatus();
        Intent intent = new Intent();
        intent.putExtra("item", mOrderVO);
        intent.putExtra("orderId", mOrderVO.getOrderId());
        // Statuses 0 and 5 finish this screen after starting the next one, so back does not return
        // here. Statuses 1 and 2 dial getKfPhone() instead of opening a screen. Status 4 opens the
        // same list as 3 but with flag 200, and 5 and 6 open the praise screen with flag 1 or 2.
        switch (status) {
            case 0:     //去支付
                intent.setClass(this, PayPreMoneyActivity.class);
                startActivity(intent);
                finish();
                break;
            case 1:
            case 2:
                PhoneUtils.dial(mOrderVO.getKfPhone());
                break;
            case 3:
                intent.setClass(this, JieSuanListActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(this, JieSuanListActivity.class);
                intent.putExtra("flag", 200);
                startActivity(intent);
                break;
            case 5:
                intent.putExtra("flag", 1);
                intent.setClass(this, PraiseOrderActivity.class);
                startActivity(intent);
                finish();
                break;
            case 6:
                intent.putExtra("flag", 2);
                intent.setClass(this, PraiseOrderActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Both pay entries share this listener. It removes itself from the Alipay entry on every
     * result, so pay() registers it again before each attempt.
     */
    PayEntry.OnPayListener listener = new PayEntry.OnPayListener() {
        @Override
        public void onPayResult(int type, int errCode, String resultInfo) {
            mAliPayEntry.unregisterListener(listener);
            // For type 1, code 9000 opens the success screen and 4000, 6001 and 6002 ask the user
            // to pay again. Any other code shows only the type/code toast.
            if (type == 1) {
                CustomToast.makeAndShow("type:" + type + "code: " + errCode);

                if (9000 == errCode) {
                    startPaySuccessActivity();
                    CustomToast.makeAndShow("支付成功");
                } else if (4000 == errCode) {
                    CustomToast.makeAndShow("支付取消，请重新支付");
                } else if (6001 == errCode) {
                    CustomToast.makeAndShow("支付取消，请重新支付");
                } else if (6002 == errCode) {
                    CustomToast.makeAndShow("支付取消，请重新支付");
                }
            } else if (type == 0) {
                CustomToast.makeAndShow("微信支付: type: " + type + "code: " + errCode);
                // For type 0, code 0 opens the success screen and -1 and -2 ask the user to pay
                // again. Other codes show only the toast above.
                switch (errCode) {
                    case -2:
                        CustomToast.makeAndShow("支付取消，请重新支付");
                        break;
                    case -1:
                        CustomToast.makeAndShow("支付取消，请重新支付");
                        break;
                    case 0:
                        startPaySuccessActivity();
                        CustomToast.makeAndShow("支付成功");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void pay(String prePayId) {
        // The listener is registered before pay() starts, so it is in place when the result comes
        // back.
        mAliPayEntry.registerListener(listener);
        mAliPayEntry.setModel(prePayId);
        mAliPayEntry.pay();
    }

    private void startPaySuccessActivity() {
        startActivity(OrderPaySuccActivity.class);
    }


    private WeixinPayEntry mWeixinPayEntry;
    private AliPayEntry mAliPayEntry;


    private void wxPay(WeixinPayEntry.WeixinPayModel prePay) {
        // Without WeChat installed, no listener is registered and only the install prompt is
        // shown.
        if (WeixinPayEntry.isWeixinAvilible(mContext)) {
            mWeixinPayEntry.registerListener(listener);
            mWeixinPayEntry.setModel(prePay);
            mWeixinPayEntry.pay();
        } else {
            CustomToast.makeAndShow(getString(R.string.please_install_wx_first));
        }
    }

    /**
     * Static, so the chosen type is shared by every instance and outlives this activity. It starts
     * as PAY_TYPE_WX.
     */
    public static int mPayType = PAY_TYPE_WX;//付款类型

    private class PayCallback extends SystemCallback.Stub {
        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayInfoSuccess(rsp);
            // ResponseEngine routes the response to onError or onComplete. Both dismiss the
            // progress dialog.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();

                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        getProgressDlg().dismiss();
                        // A parse failure only prints the stack trace: the dialog is already gone,
                        // no payment starts and no message is shown.
                        AppInterfaceProto.DoPayRsp doPayRsp = AppInterfaceProto.DoPayRsp.parseFrom(binBody);
                        String mPrePayId = doPayRsp.getPrePayId();
                        if (isWxPay) {
                            WeixinPayEntry.WeixinPayModel prePay = PayUtils.processWxReq(mPrePayId);
                            wxPay(prePay);
                        } else {
                            pay(mPrePayId);
                        }

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onGetPrePayOrderInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPrePayOrderInfoSuccess(rsp);
            // Handles the order info requested in init() for flag 2. Errors are logged and
            // toasted; on success the screen is built from the returned order.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(TAG, error);
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetOrderPayDetailRsp mPayDetailRsp = AppInterfaceProto.GetOrderPayDetailRsp.parseFrom(binBody);
                        if (null != mPayDetailRsp) {
                            // mOrderVO must be set before initView(), which reads its status and
                            // rows.
                            mOrderVO = mPayDetailRsp.getOrder();
                            initView();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // On a malformed body the order stays null, so the screen keeps its
                        // inflated state and both buttons do nothing.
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
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }
}
