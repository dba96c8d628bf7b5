/*
 * Shows the settlement detail for one order and lets the user pay, confirm completion or choose a
 * refund route. initData sends a detail request; PayCallback then stores the response in
 * mSettlPayDetailRsp, renders it through refreshUI, and asks for the allowed pay types, which set
 * the default choice. The confirm button reads that stored response, sends either a prepay request
 * through the shared mBuilder or a completion request, and then hands the prepay id to the
 * matching payment entry. Its result comes back through listener. mPayType, mSettleType and
 * mSettlPayDetailRsp are shared between the click handlers, the refund dialog and the server
 * callbacks.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.AliPayEntry;
import com.selvalin.yjy.share.PayEntry;
import com.selvalin.yjy.share.PayUtils;
import com.selvalin.yjy.share.WeixinPayEntry;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.ScrollListView;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.SuperTextView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 结算订单
 */
public class JieSuanOrderActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields through the companion view binder, so each needs package
     * visibility and a matching id in activity_jiesuan_order_new.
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
    @Bind(R.id.order_jiesuan_arrow)
    ImageView mOrderJiesuanArrow;
    @Bind(R.id.order_jisuan_ammount)
    TextView mOrderJisuanAmmount;
    @Bind(R.id.list_layout_1)
    RelativeLayout mListLayout1;
    @Bind(R.id.extra_listview_1)
    ScrollListView mExtraListview1;
    @Bind(R.id.order_jiesuan_arrow_1)
    ImageView mOrderJiesuanArrow1;
    @Bind(R.id.order_jiesuan_extrafee)
    TextView mOrderJiesuanExtrafee;
    @Bind(R.id.list_layout_2)
    RelativeLayout mListLayout2;
    @Bind(R.id.extra_listview_2)
    ScrollListView mExtraListview2;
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
    @Bind(R.id.hosp_service_tv_prepay_money)
    TextView mHospServiceTvPrepayMoney;
    @Bind(R.id.jiesuan_comfirm)
    TextView mJiesuanComfirm;
    @Bind(R.id.bottom_btn)
    LinearLayout mBottomBtn;
    @Bind(R.id.order_pay_ammount)
    TextView mOrderPayAmmount;
    @Bind(R.id.order_pre_pay_ammount)
    TextView mOrderPrePayAmmount;
    @Bind(R.id.jiesuan_needpay)
    TextView mJiesuanNeedpay;
    @Bind(R.id.jiesuan_order_butie)
    TextView mJiesuanOrderButie;
    @Bind(R.id.jiesuan_butie_layout)
    RelativeLayout mJiesuanButieLayout;
    @Bind(R.id.pay_pay_layout)
    LinearLayout mPayPayLayout;
    @Bind(R.id.order_has_paid)
    TextView mOrderHasPaid;
    @Bind(R.id.jiesuan_order_youhui)
    TextView mJiesuanOrderYouhui;
    @Bind(R.id.springview)
    SpringView mSpringview;

    /**
     * These codes are plain mutable ints rather than constants. The pay-type response reassigns
     * PAY_TYPE_ALIPAY and PAY_TYPE_WX, so every comparison with mPayType uses whatever values are
     * current at that moment.
     */
    public int PAY_TYPE_WALLET = 6;//钱包支付
    public int PAY_TYPE_WX = 3;//微信
    public int PAY_TYPE_ALIPAY = 1;//支付宝
    public int PAY_TYPE_INSURE = 11;//保险卡
    /**
     * The pay type chosen at the moment. The confirm handler copies it into mBuilder, and
     * onGetPayInfoSuccess uses it to pick the payment path once the prepay id arrives.
     */
    public int mPayType = PAY_TYPE_WX;

    private String mOrderId;
    /**
     * Set by refreshUI and passed as the "money" extra to the success page.
     */
    private String mNeedPay;//待支付金额  后台返回值
    /**
     * Stays null until the first detail response has been parsed. The confirm handler skips its
     * work while it is null.
     */
    private AppInterfaceProto.SettlPayDetailRsp mSettlPayDetailRsp;
    private UserEngine mEngine;
    private PayCallback mCallback;
    private Animation mRotateUp, mRotateDown;
    private WeixinPayEntry mWeixinPayEntry;
    private AliPayEntry mAliPayEntry;
    private boolean isWxPay = true;
    /**
     * One DoPayReq builder is kept across requests. Order id, months and operation are set in
     * initData, and the pay type is overwritten just before each getPrePayInfo call.
     */
    AppInterfaceProto.DoPayReq.Builder mBuilder = AppInterfaceProto.DoPayReq.newBuilder();
    private int mStatus;//订单状态
    /**
     * Holds the pay-type codes from the last GetPayTypeRsp. It is null until that response
     * arrives.
     */
    private List<Integer> mPayTypeListList;

    /**
     * Both lists start expanded, so the first tap on a header collapses its list.
     */
    private boolean list1Expand = true;
    private boolean list2Expand = true;
    private int mSettleType = 0;//0:未选择, 1:去钱包提现, 2:现金退款
    /**
     * Chooses the "flag" that is passed on to the success page. initData sets it from the incoming
     * flag, and for any flag other than 3 or 4 it keeps this default of true.
     */
    boolean isZhongtu = true;//是否是中途结算

    /**
     * Binds views, creates the engine and registers PayCallback before any request is made, so
     * that the detail response from initData has a receiver. initEvent runs last, which means
     * pull-to-refresh can only start after the first load is already under way.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new PayCallback();
        mEngine.register(mCallback);

        mWeixinPayEntry = WeixinPayEntry.getInstance();
        mAliPayEntry = AliPayEntry.getInstance();
        initView();
        initData();
        initEvent();
    }

    /**
     * Each time the page returns to the foreground it calls getAliPayResult on the shared
     * AliPayEntry, and it then records a page event through UmengUtils.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAliPayEntry.getAliPayResult();
        UmengUtils.onEvent(this, "event_settle_page");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jiesuan_order_new;
    }

    /**
     * Pull-to-refresh runs initData again, which re-reads the intent and sends a new detail
     * request. The load-more callback is left empty.
     */
    private void initEvent() {
        mSpringview.setHeader(new DefaultHeader(mContext));
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    private void initData() {
        // The pay-type handler reads mSettlPayDetailRsp, so pay types are asked for once the
        // detail response has set it.
        // "orderId" and "date" must be present, because protobuf setters and addAll reject null.
        mOrderId = getIntent().getStringExtra("orderId");
        mBuilder.setOrderId(mOrderId);
        // A flag of 3 marks a mid-way settlement and 4 a final one. Any other value leaves the
        // operation unset on mBuilder and the status text unchanged.
        int flag = getIntent().getIntExtra("flag", -1);
        ArrayList<String> date = getIntent().getStringArrayListExtra("date");
        AppInterfaceProto.SettlPayDetailReq.Builder builder1 = AppInterfaceProto.SettlPayDetailReq.newBuilder();
        builder1.setOrderId(mOrderId);
        builder1.addAllSettDate(date);
        // initData runs again on every refresh. Clearing first stops the same months from piling
        // up in the shared builder, for example two dates becoming four after one refresh.
        mBuilder.clearMonths();
        mBuilder.addAllMonths(date);
        if (3 == flag) {
            isZhongtu = true;
            mBuilder.setOperation("PAY_ORDERSETTLE");
            mOrderNewStatus.setText("待支付");
        } else if (4 == flag) {
            isZhongtu = false;
            mBuilder.setOperation("PAY_ORDERSETTLE");
            mOrderNewStatus.setText("待结算");
        }

        // The detail callback or onUniversalRequestFail dismisses this dialog.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.halfJieSuan(builder1.build());
    }

    /**
     * Loads the arrow rotations that onClick replays when a list is toggled. The title bar's back
     * action opens the refund-method dialog; it does not close the page.
     */
    private void initView() {
        mRotateUp = AnimationUtils.loadAnimation(mContext, R.anim.rotate_up);
        mRotateDown = AnimationUtils.loadAnimation(mContext, R.anim.rotate_down);
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "支付详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnPayDialog();
            }
        }, null);
    }

    /**
     * Handles the six views wired by the binder, sorting them by id: two collapsible lists, three
     * pay-type rows and the confirm button.
     */
    @OnClick({R.id.list_layout_1, R.id.list_layout_2, R.id.jiesuan_comfirm, R.id.pay_type_wallet, R.id.pay_type_wechat, R.id.pay_type_alipay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_layout_1:
                // The arrow's animation is cleared before the new one starts, so a rapid second
                // toggle starts from a fresh state and does not stack on the old one.
                list1Expand = !list1Expand;
                if (list1Expand) {
                    mExtraListview1.setVisibility(View.VISIBLE);
                    mOrderJiesuanArrow.clearAnimation();
                    mOrderJiesuanArrow.startAnimation(mRotateUp);
                } else {
                    mOrderJiesuanArrow.clearAnimation();
                    mOrderJiesuanArrow.startAnimation(mRotateDown);
                    mExtraListview1.setVisibility(View.GONE);
                }
                break;
            case R.id.list_layout_2:
                list2Expand = !list2Expand;
                if (list2Expand) {
                    mExtraListview2.setVisibility(View.VISIBLE);
                    mOrderJiesuanArrow1.clearAnimation();
                    mOrderJiesuanArrow1.startAnimation(mRotateUp);
                } else {
                    mOrderJiesuanArrow1.clearAnimation();
                    mOrderJiesuanArrow1.startAnimation(mRotateDown);

                    mExtraListview2.setVisibility(View.GONE);
                }
                break;
            case R.id.jiesuan_comfirm://确认结算
                // A tap that comes before the first detail response does nothing and leaves the
                // button enabled.
                if (mSettlPayDetailRsp == null) {
                    break;
                }
                // Disabled to block a second submit. It is turned back on by the error and
                // complete callbacks, by the alert's cancel, by the dialog's close and by
                // onUniversalRequestFail.
                mJiesuanComfirm.setEnabled(false);
                UmengUtils.onEvent(mContext, "event_settle_pay");
                OrderModelPROTO.OrderVO order = mSettlPayDetailRsp.getOrder();
                // Status 3 means the order is waiting for payment. When an insurance-card account
                // is present and extra payment is due, mPayType is forced to PAY_TYPE_INSURE.
                // Otherwise the order goes straight to completion without a payment step.
                if (order.getStatus() == 3) {//待支付  调用下单接口 拿到prePayId
                    if (!TextUtils.isEmpty(mSettlPayDetailRsp.getInsureAccount())) {//有保险卡支付
                        if (mSettlPayDetailRsp.getExtraPay()) {//需要补交额加收
                            getProgressDlg().setMessage(R.string.get_order_info).show();
                            mPayType = PAY_TYPE_INSURE;
                            mBuilder.setPayType(mPayType);
                            mEngine.getPrePayInfo(mBuilder.build());
                        } else {//不需要补交额加收的
                            mEngine.comfirmOrderFinish(mOrderId);
                        }
                    } else {
                        getProgressDlg().setMessage(R.string.get_order_info).show();
                        mBuilder.setPayType(mPayType);
                        mEngine.getPrePayInfo(mBuilder.build());
                    }
                } else {
                    if (!TextUtils.isEmpty(mSettlPayDetailRsp.getInsureAccount())) {
                        if (mSettlPayDetailRsp.getExtraPay()) {//需要补交额加收
                            getProgressDlg().setMessage(R.string.get_order_info).show();
                            mPayType = PAY_TYPE_INSURE;
                            mBuilder.setPayType(mPayType);
                            mEngine.getPrePayInfo(mBuilder.build());
                        } else {//不需要补交额加收的
                            mEngine.comfirmOrderFinish(mOrderId);
                        }
                    } else {
                        // When there is no card account, payFlag decides the path: 1 sends a
                        // prepay request with the user's chosen type, 2 starts a refund, and any
                        // other value confirms completion directly.
                        int payFlag = mSettlPayDetailRsp.getPayFlag();
                        if (payFlag == 1) {//需要补交额交钱
                            getProgressDlg().setMessage(R.string.get_order_info).show();
                            mBuilder.setPayType(mPayType);//调用下单接口, 拿到prePayId,去支付
                            mEngine.getPrePayInfo(mBuilder.build());
                        } else if (payFlag == 2) {//需要退款
                            // With returnType 1 the user picks wallet or cash in
                            // showReturnPayDialog. With returnType 2 the refund always goes to the
                            // balance, and only a confirmation is asked for.
                            if (mSettlPayDetailRsp.getReturnType() == 1) {//需要选择退款方式
                                showReturnPayDialog();
                            } else if (mSettlPayDetailRsp.getReturnType() == 2) {//需要提示到账
                                AlertView mAlertView = new AlertView("结算后，退款将退至账户余额\n您可以到我的钱包中提现", "", "暂不结算", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // Any button other than the cancel one confirms. Cancel
                                        // only turns the confirm button back on, so the user can
                                        // try again.
                                        if (position != AlertView.CANCELPOSITION) {
                                            mEngine.comfirmOrderFinish(mOrderId);
                                        } else {
                                            mJiesuanComfirm.setEnabled(true);
                                        }
                                    }
                                });
                                mAlertView.show();
                            }
                        } else {
                            mEngine.comfirmOrderFinish(mOrderId);
                        }
                    }
                }
                break;
            case R.id.pay_type_wallet://钱包支付
                // The wallet can only be chosen when the detail response allows the purse.
                // Otherwise the tap leaves the current choice as it is.
                if (mSettlPayDetailRsp != null && mSettlPayDetailRsp.getUsePurse()) {
                    mPayType = PAY_TYPE_WALLET;
                    mIvCbWallet.setImageResource(R.drawable.check_true);//钱包
                    mIvCbWechat.setImageResource(R.drawable.check_false);
                    mIvCbAlipay.setImageResource(R.drawable.check_false);
                }
                break;
            case R.id.pay_type_wechat://微信
                // The three check icons are always set together, so exactly one row looks selected
                // after any pay-type tap.
                mPayType = PAY_TYPE_WX;
                isWxPay = true;
                mIvCbWallet.setImageResource(R.drawable.check_false);//钱包
                mIvCbWechat.setImageResource(R.drawable.check_true);
                mIvCbAlipay.setImageResource(R.drawable.check_false);
                break;
            case R.id.pay_type_alipay://支付宝
                mPayType = PAY_TYPE_ALIPAY;
                isWxPay = false;
                mIvCbWallet.setImageResource(R.drawable.check_false);//钱包
                mIvCbWechat.setImageResource(R.drawable.check_false);
                mIvCbAlipay.setImageResource(R.drawable.check_true);
                break;
        }
    }

    /**
     * Registers listener before checking that the app is installed, because the result arrives
     * through it. When the request was built with type 32, the raw prePayId goes to the entry.
     * Otherwise PayUtils.processWxReq turns it into a WeixinPayModel first.
     */
    private void wxPay(String prePayId) {
        mWeixinPayEntry.registerListener(listener);
        if (WeixinPayEntry.isWeixinAvilible(mContext)) {//判断是否安装过微信客户端
            if (mBuilder.getPayType() == 32) {
                mWeixinPayEntry.pay(prePayId, this);
            } else {
                WeixinPayEntry.WeixinPayModel prePayModel = PayUtils.processWxReq(prePayId);
                mWeixinPayEntry.setModel(prePayModel);
                mWeixinPayEntry.pay();
            }
        } else {
            CustomToast.makeAndShow(getString(R.string.please_install_wx_first));
        }
    }

    /**
     * Branches on the pay type sent in the request: with 30 the prePayId is passed straight to
     * pay, and otherwise the model set just before is used.
     */
    private void pay(String prePayId) {
        mAliPayEntry.registerListener(listener);
        mAliPayEntry.setModel(prePayId);
        if (mBuilder.getPayType() == 30) {
            mAliPayEntry.pay(prePayId, this);
        } else {
            mAliPayEntry.pay();
        }
    }

    /**
     * The same listener can be registered on either entry. It unregisters from both so that a
     * later payment does not deliver a second result to this page.
     */
    PayEntry.OnPayListener listener = new PayEntry.OnPayListener() {
        @Override
        public void onPayResult(int type, int errCode, String resultInfo) {
            mAliPayEntry.unregisterListener(listener);
            mWeixinPayEntry.unregisterListener(listener);
            processPayResult(errCode);
        }
    };


    /**
     * Only error codes 9000 and 0 lead to the success page. Every other code leaves the user here
     * with a toast so they can pay again.
     */
    private void processPayResult(int errCode) {
        if (errCode == 9000 || errCode == 0) {
            startPaySuccessActivity();
        } else {
            CustomToast.makeAndShow("支付取消，请重新支付");
        }
    }

    /**
     * money carries mNeedPay from the last refreshUI. OnPayPrepaySuccess is posted before finish,
     * so subscribers can react while this page closes.
     */
    private void startPaySuccessActivity() {
        Intent intent = new Intent(mContext, OrderPaySuccActivity.class);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("money", mNeedPay);
        // 2 中途结算 3 最终结算
        if (isZhongtu) {
            intent.putExtra("flag", 2);
        } else {
            intent.putExtra("flag", 3);
        }
        startActivity(intent);
        EventBus.getDefault().post(new OnPayPrepaySuccess());
        finish();
    }

    /**
     * 提现dialog
     */
    private void showReturnPayDialog() {
        // Builds a non-cancelable dialog in which the user first chooses a refund route and then
        // confirms. The choice is kept in mSettleType, which stays set after the dialog closes.
        View view = View.inflate(this, R.layout.dialog_settle, null);
        final Dialog dialog = DialogUtil.getNormalCustomDialog(this, view);
        TextView tvTitleDesc = (TextView) findViewById(view, R.id.tv_title_desc);
        TextView tvConfirm = (TextView) findViewById(view, R.id.tv_confirm);
        View ivClose = findViewById(view, R.id.tv_cancel);
        final SuperTextView sToWallet = (SuperTextView) findViewById(view, R.id.stv_to_wallet);
        final SuperTextView sToCash = (SuperTextView) findViewById(view, R.id.stv_to_cash);

        // One listener serves all four dialog controls and tells them apart by id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm://确认
                        // Confirming before a route is chosen only shows a toast, and the dialog
                        // stays open.
                        if (mSettleType == 0) {
                            CustomToast.makeAndShow("请选择退款方式");
                        } else if (mSettleType == 1) {//钱包
                            // The wallet route asks the server to finish the order.
                            // onComfirmOrderFinishSuccess then sees mSettleType 1 and opens
                            // SettleSuccessActivity.
                            mEngine.comfirmOrderFinish(mOrderId);
                        } else if(mSettleType == 2){//现金退款
                            // The cash route makes no server call. It goes straight to
                            // SettleCashSuccessActivity with the refund amount and then closes
                            // this page.
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", mOrderId);
                            bundle.putString("return_pay", mSettlPayDetailRsp.getReturnPay());

                            startActivity(SettleCashSuccessActivity.class, bundle);
                            finish();
                        }
                        break;
                    case R.id.stv_to_wallet://到钱包
                        sToWallet.setLeftIcon(R.drawable.check_true);
                        sToCash.setLeftIcon(R.drawable.check_false);
                        tvTitleDesc.setText("退至余额请到钱包提现");
                        mSettleType = 1;
                        break;
                    case R.id.stv_to_cash://现金退款
                        mSettleType = 2;
                        sToCash.setLeftIcon(R.drawable.check_true);
                        sToWallet.setLeftIcon(R.drawable.check_false);
                        tvTitleDesc.setText("现金退款请到收费处结算");

                        break;
                    // Closing re-enables the confirm button but keeps mSettleType, so reopening
                    // the dialog still remembers the earlier choice.
                    case R.id.tv_cancel://close
                        dialog.dismiss();
                        mJiesuanComfirm.setEnabled(true);
                        break;
                }
            }
        };
        tvConfirm.setOnClickListener(listener);
        ivClose.setOnClickListener(listener);
        sToWallet.setOnClickListener(listener);
        sToCash.setOnClickListener(listener);
        // With cancel disabled, back and outside taps do not close the dialog. The close control
        // is then the only way out that turns the confirm button back on.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Binds the views right after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Receives the engine's results for this page. Each success override wraps the raw item in a
     * ResponseEngine, which calls onError for an error reply and onComplete with the body
     * otherwise.
     */
    private class PayCallback extends UserCallback.Stub {
        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayInfoSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    mJiesuanComfirm.setEnabled(true);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    mJiesuanComfirm.setEnabled(true);
                    try {
                        getProgressDlg().dismiss();
                        AppInterfaceProto.DoPayRsp doPayRsp = AppInterfaceProto.DoPayRsp.parseFrom(binBody);
                        String prePayId = doPayRsp.getPrePayId();
                        if (mPayType == PAY_TYPE_WX) {
                            wxPay(prePayId);
                        } else if (mPayType == PAY_TYPE_ALIPAY) {
                            pay(prePayId);
                        } else if (mPayType == PAY_TYPE_WALLET) {
                            startPaySuccessActivity();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onComfirmOrderFinishSuccess(InterfaceProto.ResponseItem rsp) {
            super.onComfirmOrderFinishSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    mJiesuanComfirm.setEnabled(true);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    mJiesuanComfirm.setEnabled(true);
                    if (mSettleType == 0) {//结算成功
                        CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "订单已完成", Toast.LENGTH_SHORT).show();
                        startActivity(HomeTabActivity.class);
                        EventBus.getDefault().post(new OnOrderCompleteEvent());
                        finish();
                    } else if (mSettleType == 1) {//钱包
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", mOrderId);
                        bundle.putString("return_pay", mSettlPayDetailRsp.getReturnPay());
                        startActivity(SettleSuccessActivity.class, bundle);
                        finish();
                    }


                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetJieSuanDetailSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetJieSuanDetailSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    mSpringview.onFinishFreshAndLoad();
                    getProgressDlg().dismiss();
                    try {
                        mSettlPayDetailRsp = AppInterfaceProto.SettlPayDetailRsp.parseFrom(binBody);
                        refreshUI();
                        mEngine.getPayType();

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetPayTypeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayTypeSuccess(rsp);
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
                        AppInterfaceProto.GetPayTypeRsp payTypeRsp = AppInterfaceProto.GetPayTypeRsp.parseFrom(binBody);
                        mPayTypeListList = payTypeRsp.getPayTypeListList();

                        //支付宝: 30 或 1
                        boolean show = mPayTypeListList.contains(30) || mPayTypeListList.contains(1);
                        mPayTypeAlipay.setVisibility(show ? View.VISIBLE : View.GONE);

                        //微信: 32 或 3
                        boolean showWx = mPayTypeListList.contains(32) || mPayTypeListList.contains(3);
                        mPayTypeWechat.setVisibility(showWx ? View.VISIBLE : View.GONE);

                        // Where both codes for one method appear, the one later in the list wins.
                        // For a list of [1, 30], PAY_TYPE_ALIPAY is first set to 1 and then to 30.
                        for (int i = 0; i < mPayTypeListList.size(); i++) {
                            Integer paytype = mPayTypeListList.get(i);
                            if (paytype == 30) {//支付宝
                                PAY_TYPE_ALIPAY = 30;
                            } else if (paytype == 1) {//支付宝
                                PAY_TYPE_ALIPAY = 1;
                            } else if (paytype == 32) {//微信
                                PAY_TYPE_WX = 32;
                            } else if (paytype == 3) {//微信
                                PAY_TYPE_WX = 3;
                            }
                        }

                        //若mSettlPayDetailRsp 返回true 直接优先使用钱包
                        if (mSettlPayDetailRsp.getUsePurse()) {
                            mPayTypeWalletText.setTextColor(getResources().getColor(R.color.textC1));
                            mPayTypeWalletIcon.setImageResource(R.drawable.pay_type_wallet);
                            mWalletMoney.setText("余额: " + mSettlPayDetailRsp.getPurse() + " 元");
                            mIvCbWallet.setImageResource(R.drawable.check_true);//钱包
                            mPayType = PAY_TYPE_WALLET;
                        } else {
                            // mPayType follows the default shown in this branch, and the confirm
                            // handler overwrites the builder from mPayType before sending.
                            if (showWx) {
                                mBuilder.clearPayType();
                                mBuilder.setPayType(PAY_TYPE_WX);
                                mPayType = PAY_TYPE_WX;
                                mIvCbWallet.setImageResource(R.drawable.check_false);//钱包
                                mIvCbWechat.setImageResource(R.drawable.check_true);
                                mIvCbAlipay.setImageResource(R.drawable.check_false);
                            } else {//默认
                                mBuilder.clearPayType();
                                mBuilder.setPayType(PAY_TYPE_ALIPAY);
                                mPayType = PAY_TYPE_ALIPAY;
                                isWxPay = false;
                                mIvCbWallet.setImageResource(R.drawable.check_false);//钱包
                                mIvCbWechat.setImageResource(R.drawable.check_false);
                                mIvCbAlipay.setImageResource(R.drawable.check_true);
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
            mJiesuanComfirm.setEnabled(true);
            mSpringview.onFinishFreshAndLoad();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    /**
     * Fills every amount and label from mSettlPayDetailRsp. It also sets a first pay-type choice,
     * which onGetPayTypeSuccess later replaces.
     */
    private void refreshUI() {
        //刷新UI
        if (mSettlPayDetailRsp.getUsePurse()) {
            mPayTypeWalletText.setTextColor(getResources().getColor(R.color.textC1));
            mPayTypeWalletIcon.setImageResource(R.drawable.pay_type_wallet);
            mWalletMoney.setText("余额: " + mSettlPayDetailRsp.getPurse() + " 元");
            mIvCbWallet.setImageResource(R.drawable.check_true);//钱包
            mPayType = PAY_TYPE_WALLET;
        } else {
            mPayTypeWalletText.setTextColor(getResources().getColor(R.color.textC4));
            mPayTypeWalletIcon.setImageResource(R.drawable.pay_type_wallet_unable);
            mWalletMoney.setText("钱包余额不足");
            mIvCbWechat.setImageResource(R.drawable.check_true);//微信
            mPayType = PAY_TYPE_WX;
        }

        OrderModelPROTO.OrderVO order = mSettlPayDetailRsp.getOrder();
        mOrderNewOrderid.setText("订单号: " + order.getOrderId());
        mOrderNewServiceName.setText(order.getService());
        mOrderNewCreatetime.setText("下单时间: " + order.getCreateTime());
        mOrderPayAmmount.setText(mSettlPayDetailRsp.getTotalFee() + "元");


        // Amounts come from the server as strings. "0.00" is shown as it is, and any other value
        // gets a "- " prefix, so "12.50" shows as "- 12.50元".
        String s = mSettlPayDetailRsp.getPreRealFee();
        if (!mSettlPayDetailRsp.getPreRealFee().equals("0.00")) {
            s = "- " + mSettlPayDetailRsp.getPreRealFee();
        }
        mOrderPrePayAmmount.setText((s) + "元");


        String s1 = mSettlPayDetailRsp.getHgRebateFee();
        if (!mSettlPayDetailRsp.getHgRebateFee().equals("0.00")) {
            s1 = "- " + mSettlPayDetailRsp.getHgRebateFee();
        }
        mJiesuanOrderYouhui.setText((s1) + "元");


        // The paid amount always carries a "-" prefix with no space, zero included.
        mOrderHasPaid.setText("-" + mSettlPayDetailRsp.getRealPay() + "元");

        int payFlag = mSettlPayDetailRsp.getPayFlag();


        //有保险卡账户时才显示补贴
        if (TextUtils.isEmpty(mSettlPayDetailRsp.getInsureAccount())) {
            mJiesuanButieLayout.setVisibility(View.GONE);
        } else {
            mJiesuanButieLayout.setVisibility(View.VISIBLE);
        }

        // Status 4 means the order is waiting for settlement. payFlag 1 keeps the pay section and
        // labels the button for payment. Any other payFlag hides the pay section and labels it for
        // completion, and with 2 the amount shown is the refund.
        if (order.getStatus() == 4) {//4.等待结算
            if (payFlag == 1) {//需要补交
                mJiesuanComfirm.setText("支  付");
                mJiesuanNeedpay.setText("应付金额: " + mSettlPayDetailRsp.getNeedPay() + "元");
            } else if (payFlag == 2) {
                mJiesuanComfirm.setText("完  成");
                mPayPayLayout.setVisibility(View.GONE);
                mJiesuanNeedpay.setText("应退金额: " + mSettlPayDetailRsp.getReturnPay() + "元");
            } else {
                mJiesuanComfirm.setText("完  成");
                mPayPayLayout.setVisibility(View.GONE);
                mJiesuanNeedpay.setText("应付金额: " + mSettlPayDetailRsp.getNeedPay() + "元");
            }
        } else if (order.getStatus() == 3) {//3.待支付
            // Both branches set the same button and amount texts and differ only in whether the
            // subsidy row is shown.
            if (TextUtils.isEmpty(mSettlPayDetailRsp.getInsureAccount())) {//普通待支付的时候,隐藏掉卡钱相关的
                mJiesuanButieLayout.setVisibility(View.GONE);
                mJiesuanComfirm.setText("支  付");
                mJiesuanNeedpay.setText("应付金额: " + mSettlPayDetailRsp.getNeedPay() + "元");
            } else {
                mJiesuanButieLayout.setVisibility(View.VISIBLE);
                mJiesuanComfirm.setText("支  付");
                mJiesuanNeedpay.setText("应付金额: " + mSettlPayDetailRsp.getNeedPay() + "元");
            }
        }

        mJiesuanOrderButie.setText("- " + mSettlPayDetailRsp.getInsureAccount() + "元");
        mOrderJisuanAmmount.setText(mSettlPayDetailRsp.getServiceTotalFee() + "元");

        mOrderJiesuanExtrafee.setText(mSettlPayDetailRsp.getExtraTotalFee() + "元");
        // This value is also the one passed on to the success page after a payment.
        mNeedPay = mSettlPayDetailRsp.getNeedPay();
        mHospServiceTvPrepayMoney.setText("待付款" + mNeedPay + "元");

        // An extra item is put in front of the server's rows so that position 0 can show the
        // column titles. Its service text is never displayed. With 2 services the list has 3 rows.
        if (mSettlPayDetailRsp.getServiceListCount() != 0) {
            List<OrderModelPROTO.OrderItemVO2> serviceListList = mSettlPayDetailRsp.getServiceListList();
            List<OrderModelPROTO.OrderItemVO2> list = new ArrayList<OrderModelPROTO.OrderItemVO2>();
            OrderModelPROTO.OrderItemVO2.Builder builder = OrderModelPROTO.OrderItemVO2.newBuilder();
            builder.setService("haha");
            list.add(0,builder.build());
            for (OrderModelPROTO.OrderItemVO2 vo : serviceListList) {
                list.add(vo);
            }
            mExtraListview1.setAdapter(new CommonAdapter<OrderModelPROTO.OrderItemVO2>(mContext, R.layout.item_extra_jiesuan, list) {
                @Override
                protected void convert(ViewHolder holder, OrderModelPROTO.OrderItemVO2 item, int position) {
                    if (position == 0) {
                        holder.setText(R.id.item_extra_left, "服务");
                        holder.setText(R.id.item_extra_middle, "服务次/天数");
                        holder.setText(R.id.item_extra_right, "单价");
                        holder.setText(R.id.item_extra_right_right, "合计");
                    } else {
                        holder.setText(R.id.item_extra_left, item.getService());
                        // Day counts are shown with a leading "+", so 3 shows as "+3".
                        holder.setText(R.id.item_extra_middle, "+" + item.getServiceDays());
                        holder.setText(R.id.item_extra_right, item.getPriceDesc());
                        holder.setText(R.id.item_extra_right_right, item.getTotalCostStr() + "元");
                    }
                }
            });
        } else {
            // With no service rows the whole section, header included, is hidden.
            mListLayout1.setVisibility(View.GONE);
        }

        // The extra-fee list follows the same pattern, with a header row at index 0.
        if (mSettlPayDetailRsp.getExtraListCount() != 0) {
            List<OrderModelPROTO.OrderItemVO2> extraListList = mSettlPayDetailRsp.getExtraListList();
            List<OrderModelPROTO.OrderItemVO2> list = new ArrayList<OrderModelPROTO.OrderItemVO2>();
            OrderModelPROTO.OrderItemVO2.Builder builder = OrderModelPROTO.OrderItemVO2.newBuilder();
            builder.setService("haha");
            list.add(0,builder.build());
            for (OrderModelPROTO.OrderItemVO2 vo : extraListList) {
                list.add(vo);
            }
            mExtraListview2.setAdapter(new CommonAdapter<OrderModelPROTO.OrderItemVO2>(mContext, R.layout.item_extra_jiesuan, list) {
                @Override
                protected void convert(ViewHolder holder, OrderModelPROTO.OrderItemVO2 item, int position) {
                    if (position == 0) {
                        holder.setText(R.id.item_extra_left, "服务");
                        holder.setText(R.id.item_extra_middle, "服务次/天数");
                        holder.setText(R.id.item_extra_right, "单价");
                        holder.setText(R.id.item_extra_right_right, "合计");
                    } else {
                        holder.setText(R.id.item_extra_left, item.getService());
                        holder.setText(R.id.item_extra_middle, "+" + item.getServiceDays());
                        holder.setText(R.id.item_extra_right, item.getPriceDesc());
                        holder.setText(R.id.item_extra_right_right, item.getTotalCostStr() + "元");
                    }
                }
            });
        } else {
            // With no extra rows, the second section is hidden the same way.
            mListLayout2.setVisibility(View.GONE);
        }
    }
}
