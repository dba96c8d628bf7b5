/*
 * Shows the prepayment details of a pending order and drives its payment or cancellation. init
 * binds the views, registers a PayCallback with a UserEngine and requests prepay info for the
 * order id taken from the intent. The reply fills mPayDetailRsp and mOrderVO, and only then does
 * initView populate the screen. The action button hands the order to SelectPayTypeActivity, the
 * cancel view asks for confirmation and then requests cancellation, and the pay-type row picks
 * wallet, WeChat or Alipay. A result from either payment SDK arrives in listener; on success the
 * screen opens the success page, posts OnPayPrepaySuccess and finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selvalin.yjy.datas.SBBean;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.AliPayEntry;
import com.selvalin.yjy.share.PayEntry;
import com.selvalin.yjy.share.PayUtils;
import com.selvalin.yjy.share.WeixinPayEntry;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.ULog;

import org.greenrobot.eventbus.EventBus;

public class PayPreMoneyActivity_back extends BaseActivity {
    /**
     * Order matters here. Views must be bound before mTitleBar is used, and the callback must be
     * registered before initData fires the request, so that the reply has somewhere to go.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new PayCallback();
        mEngine.register(mCallback);
        mWeixinPayEntry = WeixinPayEntry.getInstance();
        mAliPayEntry = AliPayEntry.getInstance();
        // Sets up a title bar with a back icon whose listener simply finishes the activity.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "订单详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        initData();
    }

    private void initData() {
        // Either extra may be null if the caller left it out. mOrderId is reused for cancellation
        // and the success intent, and mMoney for SBBean and the success screen.
        mOrderId = getIntent().getStringExtra("orderId");
        mMoney = getIntent().getStringExtra("money");
        // The reply arrives asynchronously in PayCallback.onGetPrePayOrderInfoSuccess, which is
        // the only place that calls initView.
        mEngine.getPrepayOrderInfo(mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    /**
     * The only caller assigns a non-null mPayDetailRsp just before this runs, so the unguarded
     * mPayDetailRsp calls below rely on that ordering.
     */
    private void initView() {
        if (mOrderVO != null) {
            mStatus = mOrderVO.getStatus();
            initViewItems();
            mBuilder.setOrderId(mOrderVO.getOrderId());
            mBuilder.setOperation("PAY_PREAMOUNT");

        } else {
            // Falls back to the intent's position extra. An absent extra gives -1, which lands in
            // the default branch.
            mStatus = getIntent().getIntExtra("position", -1);
        }
        // The door-card row is only ever shown, never hidden here, so without the fee flag it
        // keeps the visibility set in the layout.
        if (mPayDetailRsp.getHasEntranceFee()){
            mDoorCardLayout.setVisibility(View.VISIBLE);
            mOrderDetailDoorCard.setText(mPayDetailRsp.getEntranceFee() + "元");
        }
        if (mPayDetailRsp.getUsePurse()) {
            mOrderDetailTvType.setText("钱包支付");
        }

        String actionStr, statusStr;
        int actionBg, tvColor;
        // Only status 0 gets its own styling and reveals the cancel and need-pay views. For
        // example, status 2 or -1 takes the default branch and leaves those views as the layout
        // declares them.
        switch (mStatus) {
            case 0://待付款状态
                actionStr = " 客服电话 ";
                statusStr = "待付款";
                actionBg = R.drawable.item_order_shape_red;
                tvColor = getResources().getColor(R.color.item_order_red);
                mOrderDetailCancel.setVisibility(View.VISIBLE);
                mOrderDetailNeedpayLayout.setVisibility(View.VISIBLE);
                break;


            default://默认项
                statusStr = "000";
                actionStr = "0000";
                actionBg = R.drawable.item_order_shape_black;
                tvColor = getResources().getColor(R.color.black_color);
                break;
        }
        // The status text and the action button share one text color, chosen by the switch above.
        mOrderDetailStatus.setText(statusStr);
        mOrderDetailBtnAction.setText(actionStr);
        mOrderDetailStatus.setTextColor(tvColor);
        mOrderDetailBtnAction.setTextColor(tvColor);
        mOrderDetailBtnAction.setBackgroundResource(actionBg);
    }

    /**
     * Order type 1 fills the hospital and the branch, room and bed; type 2 fills the location and
     * contact. Any other type leaves those two views untouched.
     */
    private void initViewItems() {
        mOrderDetailOrdernum.setText("订单号: " + mOrderVO.getOrderId());
        if (mOrderVO.getOrderType() == 1) {
            mOrderDetailContactandPhone.setText(mOrderVO.getHospital());
            mOrderDetailAddress.setText(mOrderVO.getBranch() + "    " + mOrderVO.getRoom() + "    " + mOrderVO.getBed());
        } else if (mOrderVO.getOrderType() == 2) {
            mOrderDetailAddress.setText(mOrderVO.getLocation());
            mOrderDetailContactandPhone.setText(mOrderVO.getContactName() + "    " + mOrderVO.getContactPhone());
        }
        String orderInfo = DataUtil.bean2Str(mOrderVO);
        mItemOrderInfo.setText(orderInfo);
        // The amount shown comes from the server response, not from the money extra passed in the
        // intent.
        mOrderDetailPayAmmount.setText(mPayDetailRsp.getPrePayAmount() + "元");
    }

    /**
     * mPayType is static, so a selection carries over to later instances of this activity in the
     * same process. It starts at PAY_TYPE_WX and is copied into mBuilder when the action button is
     * pressed.
     */
    public static final int PAY_TYPE_WX = 3;
    public static int mPayType = PAY_TYPE_WX;
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WALLET = 100;

    /**
     * Reached through the debounced listeners set up by the ViewBinder. The action button stores
     * the current pay type into the request builder before doActions runs.
     */
    @OnClick({R.id.order_detail_btn_action, R.id.order_detail_cancel, R.id.order_detail_select_paytype})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_btn_action:
                mBuilder.setPayType(mPayType);
                doActions();
                break;

            case R.id.order_detail_cancel:

                doCancelOrder();

                break;
            case R.id.order_detail_select_paytype:
                showSelectPayTypeDialog();
                break;
        }
    }

    /**
     * Returns early until the prepay details arrive, because the dialog needs the purse flag and
     * balance.
     */
    private void showSelectPayTypeDialog() {
        if (mPayDetailRsp == null) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_select_pay_type, null);
        final Dialog dialog = DialogUtil.getNormalCustomDialog(this, view);
        ImageView ivBack = (ImageView) findViewById(view, R.id.dialog_pay_back);
        TextView typeWallet = (TextView) findViewById(view, R.id.dialog_pay_wallet);
        TextView typeWechat = (TextView) findViewById(view, R.id.dialog_pay_wechat);
        TextView typeZFB = (TextView) findViewById(view, R.id.dialog_pay_zfb);

        // Calling setOnClickListener further down makes the wallet view clickable again. It is the
        // getUsePurse check inside the listener that actually blocks choosing the wallet when it
        // is unusable.
        if (mPayDetailRsp.getUsePurse()) {
            typeWallet.setTextColor(getResources().getColor(R.color.textC2));
            typeWallet.setClickable(true);
            typeWallet.setEnabled(true);
        } else {
            typeWallet.setTextColor(getResources().getColor(R.color.textC4));
            typeWallet.setClickable(false);
            typeWallet.setEnabled(true);
        }
        // The label appends the purse balance from the response, so it reflects the server value
        // at the time of the request.
        typeWallet.setText("钱包（剩余金额" + mPayDetailRsp.getPurse() + "元）");
        // One listener serves all four views and switches on the id. Every branch dismisses the
        // dialog except the wallet branch when the purse is unusable, in which case the dialog
        // stays open.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_pay_back:
                        dialog.dismiss();
                        break;

                    case R.id.dialog_pay_wallet:
                        if (mPayDetailRsp.getUsePurse()) {
                            mPayType = PAY_TYPE_WALLET;
                            mOrderDetailTvType.setText("钱包支付");
                            dialog.dismiss();
                        }
                        break;

                    case R.id.dialog_pay_wechat:
                        mPayType = PAY_TYPE_WX;
                        mOrderDetailTvType.setText("微信支付");
                        // isWxPay decides which SDK path onGetPayInfoSuccess takes. Choosing the
                        // wallet leaves it at its previous value.
                        isWxPay = true;
                        dialog.dismiss();
                        break;

                    case R.id.dialog_pay_zfb:
                        isWxPay = false;
                        mPayType = PAY_TYPE_ALIPAY;
                        mOrderDetailTvType.setText("支付宝支付");
                        dialog.dismiss();
                        break;

                }
            }
        };
        ivBack.setOnClickListener(onClickListener);
        typeWallet.setOnClickListener(onClickListener);
        typeWechat.setOnClickListener(onClickListener);
        typeZFB.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Any position other than AlertView.CANCELPOSITION counts as confirming. The outcome is
     * handled in onOrderCancelSuccess.
     */
    private void doCancelOrder() {
        new AlertView("是否取消？", "", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != AlertView.CANCELPOSITION) {
                            mEngine.OrderCancelReq(mOrderId);
                        }
                    }
                }).show();
    }

    /**
     * Only status 0 has an action. It packs the order id, money, service name and purse data into
     * an SBBean with flag 1 and hands payment off to SelectPayTypeActivity.
     */
    private void doActions() {
        if (mPayDetailRsp == null) {
            return;
        }
        switch (mStatus) {
            case 0:
                Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                SBBean sb = new SBBean();
                sb.money = mMoney;
                sb.orderId = mOrderId;
                sb.taotaoName = mPayDetailRsp.getOrder().getService();
                sb.userPurse = mPayDetailRsp.getUsePurse();
                sb.purposeMoney = mPayDetailRsp.getPurse();
                intent.putExtra("bean", sb);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
        }
    }

    private UserEngine mEngine;
    private PayCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.order_detail_ordernum)
    TextView mOrderDetailOrdernum;
    @Bind(R.id.order_detail_status)
    TextView mOrderDetailStatus;
    @Bind(R.id.order_detail_contactand_phone)
    TextView mOrderDetailContactandPhone;
    @Bind(R.id.order_detail_address)
    TextView mOrderDetailAddress;
    @Bind(R.id.item_order_icon)
    ImageView mItemOrderIcon;
    @Bind(R.id.item_order_info)
    TextView mItemOrderInfo;
    @Bind(R.id.order_detail_btn_action)
    TextView mOrderDetailBtnAction;
    @Bind(R.id.order_detail_cancel)
    TextView mOrderDetailCancel;
    @Bind(R.id.order_detail_tv_type)
    TextView mOrderDetailTvType;
    @Bind(R.id.order_detail_select_paytype)
    RelativeLayout mOrderDetailSelectPaytype;
    @Bind(R.id.order_detail_pay_ammount)
    TextView mOrderDetailPayAmmount;
    @Bind(R.id.order_detail_needpay_layout)
    LinearLayout mOrderDetailNeedpayLayout;
    @Bind(R.id.order_detail_door_card)
    TextView mOrderDetailDoorCard;
    @Bind(R.id.door_card_layout)
    RelativeLayout mDoorCardLayout;
    /**
     * mStatus comes from the order or from the intent fallback. initView sets mBuilder's order id
     * and operation, and onClick sets its pay type.
     */
    private int mStatus;
    private OrderModelPROTO.OrderVO mOrderVO;
    private AppInterfaceProto.GetOrderPayDetailRsp mPayDetailRsp;
    AppInterfaceProto.DoPayReq.Builder mBuilder = AppInterfaceProto.DoPayReq.newBuilder();//付款操作请求builder
    private String mMoney;

    /**
     * Each override wraps the raw response in a ResponseEngine, which calls onError or onComplete
     * with the body bytes.
     */
    private class PayCallback extends UserCallback.Stub {
        @Override
        public void onGetPrePayOrderInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPrePayOrderInfoSuccess(rsp);

            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {

                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(TAG, error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // A parse failure is only printed, so the screen stays unpopulated and the
                        // dialog and action handlers keep returning early.
                        mPayDetailRsp = AppInterfaceProto.GetOrderPayDetailRsp.parseFrom(binBody);
                        if (mPayDetailRsp != null) {
                            mOrderVO = mPayDetailRsp.getOrder();
                            initView();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayInfoSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {

                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // The progress dialog is dismissed before parsing, and the error path
                        // dismisses it as well, so it closes whatever the outcome.
                        getProgressDlg().dismiss();
                        AppInterfaceProto.DoPayRsp doPayRsp = AppInterfaceProto.DoPayRsp.parseFrom(binBody);
                        String mPrePayId = doPayRsp.getPrePayId();
                        // isWxPay is true unless Alipay was picked in the dialog. The server's
                        // prepay id is turned into a WeChat model by PayUtils, or passed straight
                        // to the Alipay entry.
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

        @Override
        public void onOrderCancelSuccess(InterfaceProto.ResponseItem rsp) {
            super.onOrderCancelSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {


                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(TAG, error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // After a confirmed cancel it shows a toast, posts OnPayPrepaySuccess to any
                    // subscribers and closes the screen.
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "取消订单成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new OnPayPrepaySuccess());
                    finish();
                }
            });
            engine.response(rsp);
        }


    }

    private static final String TAG = "PayPreMoneyActivity";
    private String mOrderId;
    private boolean isWxPay = true;

    private WeixinPayEntry mWeixinPayEntry;
    private AliPayEntry mAliPayEntry;

    /**
     * Registered on one payment entry before each pay call and removed from both on the first
     * result. Type 1 carries Alipay codes and type 0 carries WeChat codes.
     */
    PayEntry.OnPayListener listener = new PayEntry.OnPayListener() {
        @Override
        public void onPayResult(int type, int errCode, String resultInfo) {
            // Detaches from both pay entries before handling any result, whichever SDK reported
            // it.
            mAliPayEntry.unregisterListener(listener);
            mWeixinPayEntry.unregisterListener(listener);
            //支付宝支付接口返回结果
            if (type == 1) {
                //返回9000 表示支付成功
                if (errCode == 9000) {
                    // Success hands off to startPaySuccessActivity, which finishes this activity.
                    // The toast is shown after that call returns.
                    startPaySuccessActivity();
                    CustomToast.makeAndShow("支付成功");
                } else if (errCode == 4000) {
                    // Codes 4000, 6001 and 6002 all show the same retry toast. Any other Alipay
                    // code shows nothing.
                    CustomToast.makeAndShow("支付取消，请重新支付");

                } else if (errCode == 6001) {
                    CustomToast.makeAndShow("支付取消，请重新支付");

                } else if (errCode == 6002) {
                    CustomToast.makeAndShow("支付取消，请重新支付");

                }
                //微信支付回调
            } else if (type == 0) {
                // WeChat code 0 is success, -1 and -2 show the retry toast, and any other code is
                // ignored.
                switch (errCode) {
                    case 0://支付成功
                        startPaySuccessActivity();
                        CustomToast.makeAndShow("支付成功");
                        break;
                    case -1://微信支付异常

                        CustomToast.makeAndShow("支付取消，请重新支付");
                        break;
                    case -2://用户取消支付

                        CustomToast.makeAndShow("支付取消，请重新支付");
                        break;
                }
            }
        }
    };

    /**
     * 支付宝支付
     *
     * @param prePayId 服务器返回的id
     */
    private void pay(String prePayId) {
        // The listener is registered before pay so the result can reach it, and it unregisters
        // itself when the result comes back.
        mAliPayEntry.registerListener(listener);
        mAliPayEntry.setModel(prePayId);
        mAliPayEntry.pay();
    }

    /**
     * 微信支付
     *
     * @param prePay 服务器返回的信息整理的model
     */
    private void wxPay(WeixinPayEntry.WeixinPayModel prePay) {
        mWeixinPayEntry.registerListener(listener);
        mWeixinPayEntry.setModel(prePay);
        mWeixinPayEntry.pay();
    }

    /**
     * 订金支付成功跳转界面
     */
    private void startPaySuccessActivity() {
        // The success screen receives flag 1 with this order's id and money. This screen then
        // posts OnPayPrepaySuccess and finishes, so Back does not return to an order that is
        // already paid.
        Intent intent = new Intent(mContext, OrderPaySuccActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("money", mMoney);
        startActivity(intent);
        EventBus.getDefault().post(new OnPayPrepaySuccess());
        finish();
    }


}
