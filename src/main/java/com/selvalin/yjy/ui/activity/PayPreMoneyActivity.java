/*
 * Shows a prepaid order, counts down until it expires and lets the user pay it by wallet or one of
 * two external pay SDKs, or cancel it. On start the order id from the intent is sent to
 * UserEngine; the PayCallback handler parses the reply into mPayDetailRsp and mOrderVO, fills the
 * views, starts the timer and asks for the allowed pay types, whose reply fixes the pay-type codes
 * and the default choice. Pressing the action button puts the chosen code into the shared DoPayReq
 * builder and requests pay info; the returned prePayId is routed to wxPay, pay or straight to the
 * success screen. SDK results come back through the shared listener and end in
 * startPaySuccessActivity.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.AliPayEntry;
import com.selvalin.yjy.share.PayEntry;
import com.selvalin.yjy.share.PayUtils;
import com.selvalin.yjy.share.WeixinPayEntry;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All server replies arrive on the PayCallback registered in init, and every handler writes this
 * activity's fields, so the request order set up by init and the callbacks matters.
 */
public class PayPreMoneyActivity extends BaseActivity {
	private static final String TAG = "PayPreMoneyActivity";

	@Bind(R.id.title_bar)
	TitleBar                             mTitleBar;
	@Bind(R.id.title_bar_root_1)
	LinearLayout                         mTitleBarRoot1;
	@Bind(R.id.order_new_service_name)
	TextView                             mOrderNewServiceName;
	@Bind(R.id.order_new_status)
	TextView                             mOrderNewStatus;
	@Bind(R.id.order_new_orderid)
	TextView                             mOrderNewOrderid;
	@Bind(R.id.order_new_createtime)
	TextView                             mOrderNewCreatetime;
	@Bind(R.id.order_new_contact)
	TextView                             mOrderNewContact;
	@Bind(R.id.order_new_phone)
	TextView                             mOrderNewPhone;
	@Bind(R.id.order_new_addressinfo)
	TextView                             mOrderNewAddressinfo;
	@Bind(R.id.order_new_yuyue_time)
	TextView                             mOrderNewYuyueTime;
	@Bind(R.id.order_new_serviced_man)
	TextView                             mOrderNewServicedMan;
	@Bind(R.id.order_new_service_man)
	TextView                             mOrderNewServiceMan;
	@Bind(R.id.order_new_prepay_amount)
	TextView                             mOrderNewPrepayAmount;
	@Bind(R.id.order_new_door_card_pay)
	TextView                             mOrderNewDoorCardPay;
	@Bind(R.id.door_card_layout)
	RelativeLayout                       mDoorCardLayout;
	@Bind(R.id.order_new_total_pay)
	TextView                             mOrderNewTotalPay;
	@Bind(R.id.pay_type_wallet_icon)
	ImageView                            mPayTypeWalletIcon;
	@Bind(R.id.pay_type_wallet_text)
	TextView                             mPayTypeWalletText;
	@Bind(R.id.wallet_money)
	TextView                             mWalletMoney;
	@Bind(R.id.iv_cb_wallet)
	ImageView                            mIvCbWallet;
	@Bind(R.id.pay_type_wallet)
	RelativeLayout                       mPayTypeWallet;
	@Bind(R.id.pay_type_wechat_icon)
	ImageView                            mPayTypeWechatIcon;
	@Bind(R.id.iv_cb_wechat)
	ImageView                            mIvCbWechat;
	@Bind(R.id.pay_type_wechat)
	RelativeLayout                       mPayTypeWechat;
	@Bind(R.id.pay_type_alipay_icon)
	ImageView                            mPayTypeAlipayIcon;
	@Bind(R.id.iv_cb_alipay)
	ImageView                            mIvCbAlipay;
	@Bind(R.id.pay_type_alipay)
	RelativeLayout                       mPayTypeAlipay;
	@Bind(R.id.order_detail_btn_action)
	TextView                             mOrderDetailBtnAction;
	@Bind(R.id.order_detail_cancel)
	TextView                             mOrderDetailCancel;
	@Bind(R.id.order_new_timer)
	TextView                             mOrderNewTimer;
	@Bind(R.id.textView12)
	TextView                             mTextView12;
	@Bind(R.id.pay_layout)
	LinearLayout                         mPayLayout;
	@Bind(R.id.pay_bottom_layout)
	RelativeLayout                       mPayBottomLayout;
	@Bind(R.id.pay_hint)
	TextView                             mPayHint;
	@Bind(R.id.tv_orgno)
	TextView                             mTvOrgno;
	@Bind(R.id.tv_order_start_time)
	TextView                             mTvOrderStartTime;
	@Bind(R.id.address_title)
	TextView                             mAddressTitle;
	@Bind(R.id.tv_orgno_line)
	TextView                             mTvOrgnoLine;

	private UserEngine                   mEngine;
	private String                       mOrderId;
	private OrderModelPROTO.OrderVO      mOrderVO;
	/**
	 * Order status used to style the action button and to gate doActions; 0 is the only status
	 * that can pay or show the cancel button.
	 */
	private int                          mStatus;
	private PayCallback                  mCallback;
	/**
	 * Parsed detail reply; initView, the pay-type handler, the wallet click and
	 * startPaySuccessActivity all read it.
	 */
	private AppInterfaceProto.GetOrderPayDetailRsp mPayDetailRsp;

	/**
	 * These codes are mutable on purpose: onGetPayTypeSuccess overwrites PAY_TYPE_ALIPAY with 30
	 * or 1 and PAY_TYPE_WX with 32 or 3, depending on what the server lists, and later comparisons
	 * against mPayType use the new values.
	 */
	public int PAY_TYPE_WALLET = 6;
	public int PAY_TYPE_WX     = 3;
	public int PAY_TYPE_ALIPAY = 1;
	public int mPayType        = PAY_TYPE_WX;

	/**
	 * One request builder reused for every pay attempt; initView sets the order id and operation,
	 * the click sets the pay type, and pay() and wxPay() read getPayType() to choose an SDK call
	 * style.
	 */
	AppInterfaceProto.DoPayReq.Builder mBuilder = AppInterfaceProto.DoPayReq.newBuilder();
	private WeixinPayEntry             mWeixinPayEntry;
	private AliPayEntry mAliPayEntry;
	private boolean     isWxPay = true;
	/**
	 * The listener is registered before paying so the result reaches onPayResult. With builder
	 * code 30 the prePayId and this activity go to pay(String, activity); with any other code (for
	 * example 1) the id is stored by setModel and the no-argument pay() is used.
	 */
	private void pay(String prePayId) {
		mAliPayEntry.registerListener(listener);
		mAliPayEntry.setModel(prePayId);
		if (mBuilder.getPayType() == 30) {
			mAliPayEntry.pay(prePayId,this);
		} else {
			mAliPayEntry.pay();
		}
	}

	/**
	 * When the app check fails only a toast is shown and no listener is registered. Code 32 hands
	 * the raw prePayId over; otherwise PayUtils.processWxReq turns it into a WeixinPayModel first.
	 */
	private void wxPay(String prePayId) {
		if (WeixinPayEntry.isWeixinAvilible(mContext)) {
			if (mBuilder.getPayType() == 32) {
				mWeixinPayEntry.registerListener(listener);
				mWeixinPayEntry.pay(prePayId,this);
			} else {
				WeixinPayEntry.WeixinPayModel prePayModel = PayUtils.processWxReq(prePayId);
				mWeixinPayEntry.registerListener(listener);
				mWeixinPayEntry.setModel(prePayModel);
				mWeixinPayEntry.pay();
			}

		} else {
			CustomToast.makeAndShow(getString(R.string.please_install_wx_first));
		}
	}
	private TimeCount mTimeCount;
	private static final long SMS_TIME = 1000 * 60 * 60 * 2;
	private List<Integer> mPayTypeListList;
	/**
	 * type 1 results come from AliPayEntry and type 0 from WeixinPayEntry; each branch unregisters
	 * the listener first so the next pay attempt registers it again without duplicates.
	 */
	PayEntry.OnPayListener listener = new PayEntry.OnPayListener() {
		@Override public void onPayResult(int type, int errCode, String resultInfo) {
			if (type == 1) {
				mAliPayEntry.unregisterListener(listener);
				processPayResult(errCode);
			} else if(type == 0){
				mWeixinPayEntry.unregisterListener(listener);
				switch (errCode) {
					// errCode 0 counts as success; -1 and -2 show the same retry toast, and any
					// other code is dropped with no message.
					case 0:
						// For this one brand the success screen is opened only after an 800 ms
						// delay behind the progress dialog; every other brand opens it at once.
						if(Build.BRAND.equals("OPPO")){
							getProgressDlg().show();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									getProgressDlg().dismiss();
									startPaySuccessActivity();
									CustomToast.makeAndShow("支付成功");
								}
							},800);
						}else{
							startPaySuccessActivity();
							CustomToast.makeAndShow("支付成功");
						}
						break;
					case -1:
						CustomToast.makeAndShow("支付取消，请重新支付");
						break;
					case -2:
						CustomToast.makeAndShow("支付取消，请重新支付");
						break;
					default:
						break;
				}
			}
		}
	};

	@Override protected int getLayoutResId() {
		return R.layout.activity_order_detail_new;
	}

	/**
	 * The engine callback is registered before initData sends the first request, so its reply has
	 * a receiver; the title bar's back arrow just finishes, without the event the Back key posts
	 * for status 0.
	 */
	@Override protected void init() {
		ButterKnife.bind(this);
		mEngine = new UserEngine();
		mCallback = new PayCallback();
		mEngine.register(mCallback);
		mWeixinPayEntry = WeixinPayEntry.getInstance();
		mAliPayEntry = AliPayEntry.getInstance();
		mTitleBar.setTitle(R.drawable.ic_title_back, "", "订单详情", 0, "", new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		}, null);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key closes the screen and is consumed. Leaving while the status is 0 also
		// posts OnPayPrepaySuccess.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if(mStatus == 0){
			EventBus.getDefault().post(new OnPayPrepaySuccess());
			finish();
		}else{
			finish();
		}
		return true;
	}

	/**
	 * Pay types are asked for once the order detail is in, as their handler reads it. Both the
	 * success and error paths dismiss the loading dialog.
	 */
	private void initData() {
		// The same order id is later sent with the cancel request and passed on to the success
		// screen.
		mOrderId = getIntent().getStringExtra("orderId");
		getProgressDlg().setMessage(R.string.loading).show();
		mEngine.getPrepayOrderInfo(mOrderId);
	}

	/**
	 * Runs once the detail reply is parsed. CountDownTimer.start calls onFinish at once for a
	 * duration of zero or less, so a negative expire (in milliseconds) goes straight to the
	 * expired state; for example, 7,265,000 counts down from 2 hours, 1 minute, 5 seconds.
	 */
	private void initView() {

		if(mPayDetailRsp.getExpire() < 0L){
			mPayLayout.setVisibility(View.GONE);
			mPayBottomLayout.setVisibility(View.GONE);
		}
		mTimeCount = new TimeCount(mPayDetailRsp.getExpire(), 1000);
		mTimeCount.start();
		if (mOrderVO != null) {
			mStatus = mOrderVO.getStatus();
			initViewItems();
			// The order id and operation go into the shared builder here, so the pay request built
			// later in doActions carries them.
			mBuilder.setOrderId(mOrderVO.getOrderId());
			mBuilder.setOperation("PAY_PREAMOUNT");
			if(mOrderVO.getStatus() == -1){
				mOrderNewTimer.setVisibility(View.GONE);
				mOrderNewStatus.setTextSize(15f);
				mOrderNewStatus.setTextColor(getResources().getColor(R.color.textC4));
				mOrderNewStatus.setText(mOrderVO.getStatusStr());
				mPayLayout.setVisibility(View.GONE);
				mPayBottomLayout.setVisibility(View.GONE);
			}
		} else {
			mStatus = getIntent().getIntExtra("position", -1);
		}
		mPayHint.setText(mPayDetailRsp.getPayHint());
		if(mPayDetailRsp.getHasEntranceFee()){
			mDoorCardLayout.setVisibility(View.VISIBLE);
			mOrderNewDoorCardPay.setText(mPayDetailRsp.getEntranceFee()+"元");
		}else{
			mDoorCardLayout.setVisibility(View.GONE);
		}
		// A usable wallet becomes the default choice; otherwise the second checkbox is ticked and
		// mPayType takes PAY_TYPE_WX while it still holds 3, since the pay-type reply that may
		// change it comes later and repeats this choice.
		if(mPayDetailRsp.getUsePurse()){
			mPayTypeWalletText.setTextColor(getResources().getColor(R.color.textC1));
			mPayTypeWalletIcon.setImageResource(R.drawable.pay_type_wallet);
			mWalletMoney.setText("余额: "+mPayDetailRsp.getPurse()+" 元");
			mIvCbWallet.setImageResource(R.drawable.check_true);
			mPayType = PAY_TYPE_WALLET;
		}else{
			mPayTypeWalletText.setTextColor(getResources().getColor(R.color.textC4));
			mPayTypeWalletIcon.setImageResource(R.drawable.pay_type_wallet_unable);
			mWalletMoney.setText("钱包余额不足");
			mIvCbWechat.setImageResource(R.drawable.check_true);
			mPayType = PAY_TYPE_WX;
		}

		int actionBg, tvColor;
		// Status 0 gets the red style and a visible cancel button; every other status gets the
		// yellow style, and status -1 also forces the grey text colour.
		switch (mStatus) {
			case 0:
				actionBg = R.drawable.item_order_shape_red;
				tvColor = getResources().getColor(R.color.item_order_red);
				mOrderDetailCancel.setVisibility(View.VISIBLE);
				break;
			default:
				actionBg = R.drawable.item_order_shape_yellow;
				tvColor = getResources().getColor(R.color.textC4);
				break;
		}
		if(mOrderVO.getStatus() == -1){
			tvColor = getResources().getColor(R.color.textC4);
		}
		mOrderNewStatus.setText(mOrderVO.getStatusStr());
		mOrderDetailBtnAction.setText(mOrderVO.getActionStr());
		mOrderNewStatus.setTextColor(tvColor);
		mOrderDetailBtnAction.setBackgroundResource(actionBg);
	}
	@Override protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after creation, so AliPayEntry is queried
		// even when no payment has been started.
		mAliPayEntry.getAliPayResult();
	}

	private void initViewItems() {
		mOrderNewServiceName.setText(mOrderVO.getService());

		mOrderNewCreatetime.setText(mOrderVO.getCreateTime());
		mOrderNewOrderid.setText("订单号:  "+mOrderVO.getOrderId());
		mOrderNewCreatetime.setText("下单时间:  "+mOrderVO.getCreateTime());
		mOrderNewPhone.setText(DataUtil.formatHtmlTextStr333("电话  ",mOrderVO.getContactPhone()));
		mTvOrderStartTime.setText(mOrderVO.getOrderStartTime());
		mOrderNewYuyueTime.setText(mOrderVO.getServiceTime());
		// Names longer than four characters are cut to their first four; a six-character name
		// keeps its first four.
		String kinsName = mOrderVO.getKinsName();
		if(kinsName.length() > 4){
			kinsName = kinsName.substring(0,4);
		}
		mOrderNewServicedMan.setText(DataUtil.formatHtmlTextStr333("被服务人  ",kinsName));
		mOrderNewServiceMan.setText(DataUtil.formatHtmlTextStr333("服务人员  ",mOrderVO.getServiceStaff()));
		// Order type 1 shows the hospital, branch, room and bed joined by four spaces plus the
		// org-number row; other types show the location text and the address contact.
		if (mOrderVO.getOrderType() == 1) {
			mOrderNewContact.setText(DataUtil.formatHtmlTextStr333("联系人  ",mOrderVO.getContactName()));
			mTvOrgno.setText("住院号:  " + mOrderVO.getOrgNO());
			mTvOrgno.setVisibility(View.VISIBLE);
			mTvOrgnoLine.setVisibility(View.VISIBLE);
			mOrderNewAddressinfo.setText(mOrderVO.getHospital() + "    " + mOrderVO.getBranch() + "    " + mOrderVO.getRoom() + "    " + mOrderVO.getBed());
			mAddressTitle.setText("医院科室");
		} else {
			mOrderNewAddressinfo.setText(mOrderVO.getLocationMinute());
			mOrderNewContact.setText(DataUtil.formatHtmlTextStr333("联系人  ",mOrderVO.getAddrContacts()));
		}
		// Amounts are shown exactly as the server formats them, with only the currency suffix or
		// label added.
		mOrderNewPrepayAmount.setText(mPayDetailRsp.getPrePayAmount()+"元");
		mOrderNewTotalPay.setText(DataUtil.formatHtmlTextStr("总金额: ",mPayDetailRsp.getNeedPay()));
	}

	/**
	 * The action button stays disabled until the pay-info reply or its error re-enables it; the
	 * wallet row only switches the choice when the detail has arrived and allows the wallet.
	 */
	@OnClick({R.id.order_detail_btn_action, R.id.order_detail_cancel, R.id.pay_type_wallet, R.id.pay_type_wechat, R.id.pay_type_alipay})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_detail_btn_action:
				mOrderDetailBtnAction.setEnabled(false);
				mBuilder.setPayType(mPayType);
				doActions();
				break;
			case R.id.order_detail_cancel:
				//取消
				doCancelOrder();
				break;
			case R.id.pay_type_wallet:
				if(mPayDetailRsp != null && mPayDetailRsp.getUsePurse()){
					mPayType = PAY_TYPE_WALLET;
					mIvCbWallet.setImageResource(R.drawable.check_true);
					mIvCbWechat.setImageResource(R.drawable.check_false);
					mIvCbAlipay.setImageResource(R.drawable.check_false);
				}
				break;
			case R.id.pay_type_wechat:
				mPayType = PAY_TYPE_WX;
				isWxPay = true;
				mIvCbWallet.setImageResource(R.drawable.check_false);
				mIvCbWechat.setImageResource(R.drawable.check_true);
				mIvCbAlipay.setImageResource(R.drawable.check_false);
				break;
			case R.id.pay_type_alipay:
				mPayType = PAY_TYPE_ALIPAY;
				isWxPay = false;
				mIvCbWallet.setImageResource(R.drawable.check_false);
				mIvCbWechat.setImageResource(R.drawable.check_false);
				mIvCbAlipay.setImageResource(R.drawable.check_true);
				break;
		}
	}

	/**
	 * The analytics event is logged for either dialog button; the cancel request is sent only when
	 * the confirm item is chosen, and its reply is handled in onOrderCancelSuccess.
	 */
	private void doCancelOrder() {
		new AlertView("是否取消？", "", "取消", new String[]{"确认"},
				null, this, AlertView.Style.Alert, new OnItemClickListener() {
			public void onItemClick(Object o, int position) {
				UmengUtils.onEvent(mContext,"order_cancel;//,取消订单,0");
				if (position != AlertView.CANCELPOSITION) {
					mEngine.OrderCancelReq(mOrderId);
				}
			}
		}).show();
	}

	/**
	 * Only status 0 sends a request, and ClickUtil.isFastDoubleClick drops taps that come too soon
	 * after the previous one.
	 */
	private void doActions() {
		switch (mStatus) {
			case 0:
				UmengUtils.onEvent(mContext,"order_pay_prepay");
				mBuilder.setPayType(mPayType);
				if(!ClickUtil.isFastDoubleClick())
				{
					getProgressDlg().setMessage(R.string.get_order_info).show();
					mEngine.getPrePayInfo(mBuilder.build());
				}


				break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ButterKnife.bind(this);
	}

	/**
	 * Each handler wraps the raw ResponseItem in a ResponseEngine, which calls onError with the
	 * server's error or onComplete with the body bytes to be parsed.
	 */
	private class PayCallback extends UserCallback.Stub {

		@Override public void onGetPrePayOrderInfoSuccess(InterfaceProto.ResponseItem rsp) {
			super.onGetPrePayOrderInfoSuccess(rsp);
			ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
				@Override public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
					ULog.d(TAG, error);
					getProgressDlg().dismiss();
				}

				@Override public void onComplete(ByteString binBody) {
					getProgressDlg().dismiss();
					try {
						// A parse failure is only printed; the dialog is already dismissed, so the
						// screen stays unfilled and pay types are never requested.
						mPayDetailRsp = AppInterfaceProto.GetOrderPayDetailRsp.parseFrom(binBody);
						if (mPayDetailRsp != null) {
							mOrderVO = mPayDetailRsp.getOrder();
							initView();
							mEngine.getPayType();
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			});
			engine.response(rsp);
		}

		@Override public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
			super.onGetPayInfoSuccess(rsp);
			ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
				@Override public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
					CustomToast.makeAndShow(error);
					getProgressDlg().dismiss();
					mOrderDetailBtnAction.setEnabled(true);

				}

				@Override public void onComplete(ByteString binBody) {
					try {
						mOrderDetailBtnAction.setEnabled(true);
						getProgressDlg().dismiss();
						// Routing compares mPayType with the current codes. For example, if the
						// server listed 32, PAY_TYPE_WX and mPayType are 32, so wxPay runs and,
						// seeing builder code 32, passes the raw prePayId; the wallet choice needs
						// no SDK and goes straight to the success screen.
						AppInterfaceProto.DoPayRsp payRsp = AppInterfaceProto.DoPayRsp.parseFrom(binBody);
						String prePayId = payRsp.getPrePayId();
						if(mPayType == PAY_TYPE_WX){
							wxPay(prePayId);
						}else if (mPayType == PAY_TYPE_ALIPAY){
							pay(prePayId);
						}else if (mPayType == PAY_TYPE_WALLET){
							startPaySuccessActivity();
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			});
			engine.response(rsp);
		}

		@Override public void onOrderCancelSuccess(InterfaceProto.ResponseItem rsp) {
			super.onOrderCancelSuccess(rsp);
			ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
				@Override public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
					ULog.d(TAG, error);
				}

				// A successful cancel posts the same event the Back key posts for status 0, then
				// closes the screen.
				@Override public void onComplete(ByteString binBody) {
					CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "取消订单成功", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new OnPayPrepaySuccess());
					finish();
				}
			});
			engine.response(rsp);
		}

		@Override public void onGetPayTypeSuccess(InterfaceProto.ResponseItem rsp) {
			super.onGetPayTypeSuccess(rsp);
			ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
				@Override public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
					getProgressDlg().dismiss();
					CustomToast.makeAndShow(error);
				}

				@Override public void onComplete(ByteString binBody) {
					getProgressDlg().dismiss();
					try {
						AppInterfaceProto.GetPayTypeRsp payTypeRsp = AppInterfaceProto.GetPayTypeRsp.parseFrom(binBody);
						mPayTypeListList = payTypeRsp.getPayTypeListList();
						boolean p = false;
						// p is reused: after the second assignment it tells whether a WeChat code
						// was listed, and that value later picks the default when the wallet is
						// unusable. With list [30], the WeChat row is hidden, p is false and
						// Alipay code 30 becomes the default.
						if (mPayTypeListList.contains(30) || mPayTypeListList.contains(1)) {
							p = true;
						}
						mPayTypeAlipay.setVisibility(p ? View.VISIBLE : View.GONE);
						p = false;
						if (mPayTypeListList.contains(32) || mPayTypeListList.contains(3)) {
							p = true;
						}
						mPayTypeWechat.setVisibility(p ? View.VISIBLE : View.GONE);
						// Each listed code overwrites the matching constant, so if both 30 and 1
						// appear, whichever comes later in the list is kept.
						for (int i = 0; i < mPayTypeListList.size(); i++) {
							Integer paytype = mPayTypeListList.get(i);
							if (paytype == 30) {
								PAY_TYPE_ALIPAY = 30;
							} else if (paytype == 1) {
								PAY_TYPE_ALIPAY = 1;
							} else if (paytype == 32) {
								PAY_TYPE_WX = 32;
							} else if (paytype == 3) {
								PAY_TYPE_WX = 3;
							}
						}
						// The pay type is cleared and set again on the builder here, so a default
						// chosen now is already in the request even before the action button sets
						// it.
						if(mPayDetailRsp.getUsePurse()){
							mPayTypeWalletText.setTextColor(getResources().getColor(R.color.textC1));
							mPayTypeWalletIcon.setImageResource(R.drawable.pay_type_wallet);
							mWalletMoney.setText("余额: "+mPayDetailRsp.getPurse()+" 元");
							mIvCbWallet.setImageResource(R.drawable.check_true);
							mPayType = PAY_TYPE_WALLET;
						}else{
							if (p) {
								mBuilder.clearPayType();
								mBuilder.setPayType(PAY_TYPE_WX);
								mPayType = PAY_TYPE_WX;
								mIvCbWallet.setImageResource(R.drawable.check_false);
								mIvCbWechat.setImageResource(R.drawable.check_true);
								mIvCbAlipay.setImageResource(R.drawable.check_false);
							}else {
								mBuilder.clearPayType();
								mBuilder.setPayType(PAY_TYPE_ALIPAY);
								mPayType = PAY_TYPE_ALIPAY;
								isWxPay = false;
								mIvCbWallet.setImageResource(R.drawable.check_false);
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
			String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
			CustomToast.makeAndShow(msg);
		}
	}

	/**
	 * A result code of 9000 or 0 opens the success screen; every other code shows the retry toast
	 * and leaves this screen open.
	 */
	private void processPayResult(int errCode) {
		if (errCode == 9000 || errCode == 0) {
			startPaySuccessActivity();
		} else {
			CustomToast.makeAndShow("支付取消，请重新支付");
		}
	}

	/**
	 * finish() follows startActivity so Back from the success screen does not return to this paid
	 * order; the detail reply and its amount are passed along as extras.
	 */
	private void startPaySuccessActivity() {
		Intent intent = new Intent(mContext, OrderPaySuccActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("orderId", mOrderId);
		intent.putExtra("money", mPayDetailRsp.getNeedPay());
		intent.putExtra("item", mPayDetailRsp);
		startActivity(intent);
		finish();
	}
	/**
	 * cancel stops further ticks, then onFinish is called by hand, which writes the expired state
	 * into the views as long as mOrderNewTimer is still bound.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if(mTimeCount!=null){
			mTimeCount.cancel();
			mTimeCount.onFinish();
		}
	}
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的间隔
		}
		@Override public void onTick(long millisUntilFinished) {// 计时过程显示
			// Seconds are split into hours, minutes and seconds; 7,265,000 ms gives value 7265,
			// hour 2, mm (7265 - 7200) / 60 = 1 and ss 5.
			long value = millisUntilFinished/1000;
			long hour = value / 3600;
			long mm = (value - 3600 * hour) / 60;
			long ss = value - 3600 * hour - 60 * mm;
			if (mOrderNewTimer != null) {
				mOrderNewTimer.setText("剩余时间: " + hour + "小时" + mm + "分钟" + ss + "秒");
			}
		}
		@Override public void onFinish() {// 计时完毕时触发
			// The null check skips the view updates once the bound fields are cleared; mOrderVO is
			// read for the status text, so it needs to be set by the detail reply before the timer
			// finishes.
			if (mOrderNewTimer != null) {
				mOrderNewTimer.setText("订单已过期");
				mPayLayout.setVisibility(View.GONE);
				mPayBottomLayout.setVisibility(View.GONE);
				mDoorCardLayout.setVisibility(View.GONE);
				mOrderNewTimer.setVisibility(View.GONE);
				mOrderNewStatus.setTextSize(15f);
				mOrderNewStatus.setTextColor(getResources().getColor(R.color.textC4));
				mOrderNewStatus.setText(mOrderVO.getStatusStr());
				mPayLayout.setVisibility(View.GONE);
				mPayBottomLayout.setVisibility(View.GONE);
			}
		}
	}

}
