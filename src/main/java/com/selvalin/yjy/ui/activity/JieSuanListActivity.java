/*
 * Shows the detail of one order whose id comes from the "orderId" intent extra. The detail is
 * requested through UserEngine on every resume, on pull-to-refresh and on a PaySuccessEvent.
 * Callback parses the reply into mSettlementRsp, and refreshUI rebuilds the screen from it. The
 * inner JieSuanAdapter lists the settlement items and fills mMap with row positions and settle
 * dates, which onClick passes to JieSuanOrderActivity for an order in status 4. The numeric order
 * status picks the button text, colours, visible sections and the action of the bottom button.
 * init registers the engine callback and the EventBus subscriber, and onDestroy unregisters both.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.event.PaySuccessEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.FullyLinearLayoutManager;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.PhoneUtils;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JieSuanListActivity extends BaseActivity {
	/**
	 * Log tag used by the adapter when it prints mMap.
	 */
	private String TAG = "JieSuanListActivity";
	@Bind(R.id.title_bar)
	TitleBar mTitleBar;
	@Bind(R.id.title_bar_root_1)
	LinearLayout mTitleBarRoot1;
	@Bind(R.id.jiesuan_total_ammount)
	TextView mJiesuanTotalAmmount;
	@Bind(R.id.jiesuan_prepay_ammount)
	TextView mJiesuanPrepayAmmount;
	@Bind(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.springview)
	SpringView mSpringview;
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
	@Bind(R.id.jiesuan_butie)
	TextView mJiesuanButie;
	@Bind(R.id.jiesuan_see_butie_detail)
	TextView mJiesuanSeeButieDetail;
	@Bind(R.id.jiesuan_butie_layout)
	RelativeLayout mJiesuanButieLayout;
	/**
	 * Row position to settle date for the items that will be paid. JieSuanAdapter.convert fills
	 * it, onClick reads it for status 4, and only a PaySuccessEvent clears it.
	 */
	private HashMap<Integer, String> mMap = new HashMap<Integer, String>();
	@Bind(R.id.tv_adjust_time)
	TextView mTvAdjustTime;
	@Bind(R.id.tv_adjust_count)
	TextView mTvAdjustCount;
	@Bind(R.id.rl_adjust_see_more)
	RelativeLayout mRlAdjustSeeMore;
	@Bind(R.id.adjust_layout)
	CardView mAdjustLayout;
	private UserEngine mEngine;
	private Callback mCallback;
	private EventBus mEventBus;
	/**
	 * Null until the first order detail parses; onClick returns at once while it is null.
	 */
	private AppInterfaceProto.GetOrderDetailRsp mSettlementRsp;
	private BaseQuickAdapter mAdapter;
	@Bind(R.id.tv_orgno)
	TextView mTvOrgno;
	@Bind(R.id.tv_order_start_time)
	TextView mTvOrderStartTime;
	@Bind(R.id.ll_order_start_time)
	LinearLayout mLlOrderStartTime;
	@Bind(R.id.tv_address_title)
	TextView mTvAddressTitle;
	@Bind(R.id.jiesuan_list_textbtn)
	TextView mJiesuanListTextbtn;
	@Bind(R.id.ll_ammount)
	LinearLayout mLlAmmount;
	@Bind(R.id.tv_tip)
	TextView mTvTip;
	@Bind(R.id.tv_feedback)
	TextView mTvFeedback;
	@Bind(R.id.rl_tips_layout)
	RelativeLayout mRlTipsLayout;
	/**
	 * Customer-service number copied from the order in refreshUI and dialled by the bottom button
	 * for status 1 to 3.
	 */
	private String mKfPhone;

	/**
	 * Order matters: views must be bound before initView uses them, and the callback must be
	 * registered before any request. The first request is not sent here but from onResume through
	 * initData.
	 */
	@Override
	protected void init() {
		ButterKnife.bind(this);
		mEngine = new UserEngine();
		mCallback = new Callback();
		mEngine.register(mCallback);
		mEventBus = EventBus.getDefault();
		mEventBus.register(this);
		initView();
		initEvent();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_jiesuan_list;
	}

	/**
	 * The adapter starts with no data; refreshUI fills it through setNewData once a detail
	 * arrives.
	 */
	private void initView() {
		mTitleBar.setTitle(R.drawable.ic_title_back, "", "订单详情", 0, "", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, null);
		// 设置RecyclerView 类型
		mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
		mRecyclerView.setNestedScrollingEnabled(false);
		// Each settlement item is drawn with item_jiesuan_list_new by JieSuanAdapter.convert.
		mAdapter = new JieSuanAdapter(R.layout.item_jiesuan_list_new, null);
		mRecyclerView.setAdapter(mAdapter);
		mSpringview.setHeader(new DefaultHeader(mContext));
		View emptyView = View.inflate(mContext, R.layout.add_empty_view, null);
		TextView empty = (TextView) findViewById(emptyView, R.id.empty_text_desc);
		empty.setText("暂无数据");

	}

	/**
	 * Shows the blocking progress dialog. Every reply path (onError, onComplete and
	 * onUniversalRequestFail) dismisses it.
	 */
	private void initData() {
		getProgressDlg().setMessage(R.string.loading).show();
		initAndRefreshData();
	}

	/**
	 * Reads orderId from the intent on each call and sends no dialog, so pull-to-refresh shows
	 * only the SpringView header, which the reply stops with onFinishFreshAndLoad.
	 */
	private void initAndRefreshData() {
		String orderId = getIntent().getStringExtra("orderId");
		mEngine.getOrderDetail(orderId);
	}


	/**
	 * Item clicks and load-more do nothing; the list only reloads as a whole through refresh.
	 */
	private void initEvent() {
		mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		});
		mSpringview.setListener(new SpringView.OnFreshListener() {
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
	 * After a payment the detail is requested again and the chosen settle dates are dropped, so
	 * the next settlement is built from the new list.
	 */
	@Subscribe
	public void onEvent(PaySuccessEvent event) {
		initAndRefreshData();

		mMap.clear();

	}

	/**
	 * Reloads with the progress dialog each time the screen returns to the foreground, for example
	 * after the settlement or feedback screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Any posted String equal to "close" closes this screen; other strings are ignored.
	 */
	@Subscribe
	public void onEvent(String event) {
		if (event.equals("close")) {
			finish();
		}
	}

	/**
	 * Handles the four views wired in the binder. Nothing happens until a detail has been parsed,
	 * because every branch reads mSettlementRsp.
	 */
	@OnClick({R.id.jiesuan_list_textbtn, R.id.jiesuan_see_butie_detail, R.id.rl_tips_layout, R.id.rl_adjust_see_more})
	public void onClick(View view) {
		Intent intent = new Intent();
		if (mSettlementRsp == null) {
			return;
		}
		OrderModelPROTO.OrderVO data = mSettlementRsp.getOrder();
		switch (view.getId()) {
			case R.id.rl_tips_layout:
				// Feedback opens only from status 3 up; a tap on a lower status does nothing.
				if (mSettlementRsp.getOrder().getStatus() >= 3) {
					startActivity(FeedBackActivity.class);
				}
				break;
			case R.id.jiesuan_see_butie_detail:
				UmengUtils.onEvent(mContext, "order_long_insure_allwance");
				intent.setClass(mContext, CHInsureDetailActivity.class);
				intent.putExtra("orderId", data.getOrderId());
				startActivity(intent);
				break;
			case R.id.rl_adjust_see_more:
				//查看更多调整
				Bundle bundle = new Bundle();
				bundle.putString("orderId", mSettlementRsp.getOrder().getOrderId());
				startActivity(AdditionalServiceAdjustmentDetailsActivity.class, bundle);
				break;
			// Status 5 opens rating with flag 1, status 6 with flag 2, status 1 to 3 dials
			// customer service, and status 4 starts settlement; any other status does nothing.
			case R.id.jiesuan_list_textbtn:
				int status1 = data.getStatus();
				if (status1 == 5) {
					//去评价
					startPraiseAct(1, data.getOrderId());
				} else if (status1 == 6) {
					startPraiseAct(2, data.getOrderId());
				} else if (status1 == 1 || status1 == 2 || status1 == 3) {
					//拨打客服电话
					PhoneUtils.dial(mKfPhone);
				} else if (status1 == 4) {
					//结算
					intent.setClass(mContext, JieSuanOrderActivity.class);
					intent.putExtra("orderId", data.getOrderId());
					intent.putExtra("flag", data.getStatus());
					// Only the first settlement item's payState decides: 0 sends the chosen dates,
					// any other value shows "no amount due". With an empty list nothing happens;
					// refreshUI also disables the button in that case.
					if (mSettlementRsp.getVoListCount() != 0) {
						OrderModelPROTO.SettlementVO rsp1 = mSettlementRsp.getVoList(0);
						if (rsp1.getPayState() == 0) {
							ArrayList<String> date = new ArrayList<>();
							// Nothing selected means nothing to pay, so the user is asked to tick
							// items ("请勾选收款项") and no screen opens.
							if (mMap.size() == 0) {
								CustomToast.makeAndShow("请勾选收款项");
								return;
							}
							// Copies each selected settle date into the list in the HashMap's
							// iteration order. For example {0:"a", 1:"b"} gives a two-date list
							// holding "a" and "b".
							Set set2 = mMap.keySet();
							Iterator iterator2 = set2.iterator();
							while (iterator2.hasNext()) {
								int key = (int) iterator2.next();
								date.add(mMap.get(key));
							}
							intent.putExtra("date", date);
							startActivity(intent);
							UmengUtils.onEvent(mContext, "order_pay_order");
						} else {
							CustomToast.makeAndShow("暂无待缴金额");
						}
					}

				}
				break;
		}
	}

	/**
	 * Runs only after a successful parse. Several status checks overlap and the later one wins;
	 * for status 5 the status label ends as "去评价" instead of getStatusStr().
	 */
	private void refreshUI() {
		int status = mSettlementRsp.getOrder().getStatus();
		if (status == 5) {
			mJiesuanListTextbtn.setText("去评价");
		}
		// Status 4 first shows the adjustment card; later in this method it is hidden again when
		// reviseFee is empty.
		if (status == 4) {
			mAdjustLayout.setVisibility(View.VISIBLE);
		}
		OrderModelPROTO.OrderVO data = mSettlementRsp.getOrder();
		mKfPhone = data.getKfPhone();
		if (status >= 3) {
			mTvTip.setVisibility(View.VISIBLE);
			mTvFeedback.setVisibility(View.VISIBLE);
		}
		mTvAdjustTime.setText("服务调整时间:  " + data.getUpdateTime());
		mTvAdjustCount.setText("附加服务:  " + data.getReviseFee() + "元");
		Spanned spanned = DataUtil.formatHtmlTextStr666("消费总额 ", mSettlementRsp.getConfirmCost());
		mJiesuanTotalAmmount.setText(spanned);
		// The prepay line stays in the layout (INVISIBLE, not GONE) when there is no prepay
		// amount, so the space is kept.
		if (!TextUtils.isEmpty(mSettlementRsp.getOrder().getPrepayAmount())) {
			mJiesuanPrepayAmmount.setVisibility(View.VISIBLE);

			Spanned spanned1 = DataUtil.formatHtmlTextStr666("预付款 ", mSettlementRsp.getOrder().getPrepayAmount());
			mJiesuanPrepayAmmount.setText(spanned1);
		} else {
			mJiesuanPrepayAmmount.setVisibility(View.INVISIBLE);
		}
		// The subsidy row is removed when the order has no insure account; its text is still set
		// below.
		if (TextUtils.isEmpty(mSettlementRsp.getInsureAccount())) {
			mJiesuanButieLayout.setVisibility(View.GONE);
		} else {
			mJiesuanButieLayout.setVisibility(View.VISIBLE);
		}
		mJiesuanButie.setText(DataUtil.formatHtmlTextStr666("补贴余额: ", mSettlementRsp.getInsureAccount()));
		List<OrderModelPROTO.SettlementVO> voListList = mSettlementRsp.getVoListList();
		// A null or empty list leaves the adapter's current rows in place, so a refresh that
		// returns no items still shows the earlier ones.
		if (!checkList(voListList)) {
			mAdapter.setNewData(voListList);
		}

		mOrderNewOrderid.setText("订单号: " + data.getOrderId());
		// Order type 1 shows the hospital, department, room and bed joined by four spaces, plus
		// the admission number and the contact name. Other types show the location and the address
		// contact.
		if (data.getOrderType() == 1) {
			mTvOrgno.setText(DataUtil.formatHtmlTextStr333("住院号  ", data.getOrgNO()));
			mTvOrgno.setVisibility(View.VISIBLE);
			mOrderNewAddressinfo.setText(data.getHospital() + "    " + data.getBranch() + "    " +
					data.getRoom() + "    " +
					data.getBed());
			mTvAddressTitle.setText("医院科室");
			mOrderNewContact.setText(DataUtil.formatHtmlTextStr333("联系人  ", data.getContactName()));
		} else {
			mOrderNewAddressinfo.setText(data.getLocationMinute());
			mOrderNewContact.setText(DataUtil.formatHtmlTextStr333("联系人  ", data.getAddrContacts()));
		}
		mOrderNewStatus.setText(data.getStatusStr());
		if (status == 3) {
			mOrderNewStatus.setText(data.getStatusStr());
			mJiesuanListTextbtn.setText("客服电话");
		} else if (status == 4) {
			// For status 4 the settle button is enabled only when there is at least one item to
			// settle.
			if (mSettlementRsp.getVoListList().size() == 0) {
				mJiesuanListTextbtn.setEnabled(false);
			} else {
				mJiesuanListTextbtn.setEnabled(true);
			}
			if (TextUtils.isEmpty(data.getReviseFee())) {
				mAdjustLayout.setVisibility(View.GONE);
			} else {
				mAdjustLayout.setVisibility(View.VISIBLE);
			}
			mOrderNewStatus.setText(data.getStatusStr());
			mJiesuanListTextbtn.setText("结  算");
		}
		if (status == 5) {
			//去评价订单状态
			mJiesuanListTextbtn.setText("去评价");
			mOrderNewStatus.setText("去评价");
		}
		if (status == 6) {
			//查看评价订单状态
			mJiesuanListTextbtn.setText("查看评价");
		}
		//电话催单状态
		if (status == 1 || status == 2) {
			mJiesuanListTextbtn.setText("电话催单");
		}
		int color;
		// Colour of the status label; -1 and any unlisted status share textC4.
		switch (status) {
			case 0:
				color = getResources().getColor(R.color.item_order_red);
				break;
			case 1:
				color = getResources().getColor(R.color.item_order_yellow);
				break;
			case 2:
				color = getResources().getColor(R.color.item_order_yellow);
				break;
			case 3:
				color = getResources().getColor(R.color.app_color);
				break;
			case 4:
				// 待结算
				color = getResources().getColor(R.color.red);
				break;
			case 5:
				// 待评价
				color = getResources().getColor(R.color.item_order_yellow);
				break;
			case 6:
				color = getResources().getColor(R.color.black_color);
				break;
			case -1:
				color = getResources().getColor(R.color.textC4);
				break;
			default:
				color = getResources().getColor(R.color.textC4);
				break;
		}
		mOrderNewStatus.setTextColor(color);
		mOrderNewServiceName.setText(data.getService());
		mOrderNewPhone.setText(DataUtil.formatHtmlTextStr333("电话  ", data.getContactPhone()));
		mOrderNewServiceName.setText(data.getService());
		mOrderNewCreatetime.setText(data.getCreateTime());
		mOrderNewOrderid.setText("订单号: " + data.getOrderId());
		mOrderNewCreatetime.setText("下单时间: " + data.getCreateTime());
		mTvOrderStartTime.setText(data.getOrderStartTime());
		mOrderNewYuyueTime.setText(data.getServiceTime());
		// The service start time row appears only from status 3 upward.
		if (data.getStatus() >= 3) {
			mLlOrderStartTime.setVisibility(View.VISIBLE);
		}
		mOrderNewServicedMan.setText(DataUtil.formatHtmlTextStr333("被服务人  ", data.getKinsName()));
		mOrderNewServiceMan.setText(DataUtil.formatHtmlTextStr333("服务人员  ", data.getServiceStaff()));
	}

	/**
	 * flag is 1 for status 5 and 2 for status 6. This screen finishes after starting rating, so
	 * back does not return to it.
	 */
	private void startPraiseAct(int flag, String orderId) {
		Intent intent = new Intent();
        /* 此处需要传一个订单Id  */
		intent.putExtra("orderId", orderId);
		intent.putExtra("flag", flag);
		intent.setClass(this, PraiseOrderActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns true when the list is null or empty.
	 */
	private boolean checkList(List<OrderModelPROTO.SettlementVO> voListList) {
		if (voListList == null || voListList.size() == 0) return true;
		return false;
	}

	/**
	 * Draws one SettlementVO per row and keeps mMap in step with the rows it binds.
	 */
	private class JieSuanAdapter extends BaseQuickAdapter<OrderModelPROTO.SettlementVO> {
		public JieSuanAdapter(int layoutResId, List<OrderModelPROTO.SettlementVO> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, final OrderModelPROTO.SettlementVO item) {
			CheckBox checkBox = helper.getView(R.id.item_jiesuan_list_cb);
			TextView tvTime = helper.getView(R.id.item_jiesuan_list_time);// 日期
			TextView tvConsume = helper.getView(R.id.item_jiesuan_consume);// 消费金额
			TextView tvHadPay = helper.getView(R.id.item_jiesuan_hadpay);// 已支付金额
			TextView tvNeedPay = helper.getView(R.id.item_jiesuan_needpay);// 待支付金额
			ImageView ivBanner = helper.getView(R.id.item_jiesuan_left_banner);// 图标
			final RelativeLayout rlMore = helper.getView(R.id.item_jiesuan_see_more);// 查看更多
			final LinearLayout rlLeft = helper.getView(R.id.item_jiesuan_left);
			tvTime.setText("服务时间: " + item.getServiceTime());// 设置时间
			tvNeedPay.setText("待缴金额: " + item.getNeedPayStr() + "元");
			tvHadPay.setText("已缴金额: " + item.getPaidFeeStr() + "元");
			tvConsume.setText("消费金额: " + item.getConfirmCostStr() + "元");
			// The row's adapter position; it is the key used in mMap and mPayMap.
			int position = helper.getPosition();
			if (mPayMap.containsKey(position)) {
				mPayMap.put(position, item.getPayState() + "");
			}
			// payState 0 disables the checkbox and the left area and hides the banner; payState 1
			// does the reverse. Any other value keeps whatever state a recycled view had.
			if (item.getPayState() == 0) {
				// 设置不可选状态
				checkBox.setEnabled(false);
				rlLeft.setEnabled(false);
				rlLeft.setClickable(false);
				checkBox.setVisibility(View.VISIBLE);
				ivBanner.setVisibility(View.INVISIBLE);
			} else if (item.getPayState() == 1) {
				checkBox.setEnabled(true);
				checkBox.setVisibility(View.INVISIBLE);
				ivBanner.setVisibility(View.VISIBLE);
				rlLeft.setEnabled(true);
				rlLeft.setClickable(true);
			}
			// Reset first, because recycled rows may keep an earlier checked state.
			checkBox.setChecked(false);// 先置为未选中，需要选中的再根据mMap设置
			// A row is checked when its position is at or below any key in mMap, and its date is
			// then added. For example, with mMap {2:"d2"}, binding row 0 checks it and adds {0:
			// its settle date}. Exceptions are swallowed.
			try {
				Set set = mMap.keySet();
				for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
					int key = (int) iterator.next();
					if (position <= key) {
						checkBox.setChecked(true);
						if (!mMap.containsKey(position)) {
							mMap.put(position, item.getSettleDate());
						}
					}
				}
			} catch (Exception e) {
			}
			ULog.d(TAG, mMap.toString());
			// For status 4 each bound row adds its own position and date, so after binding, mMap
			// holds every bound row, and onClick sends all of them.
			if (mSettlementRsp.getOrder().getStatus() == 4) {
				checkBox.setVisibility(View.INVISIBLE);
				if (!mMap.containsKey(position)) {
					mMap.put(position, item.getSettleDate());
				}
			}
			if (mSettlementRsp.getOrder().getStatus() > 4) {
				checkBox.setVisibility(View.INVISIBLE);
			}
			// Whatever the branches above chose, the checkbox ends invisible.
			checkBox.setVisibility(View.INVISIBLE);
			// "See more" opens the daily detail with the order id and this row's SettlementVO.
			rlMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String orderId = mSettlementRsp.getOrder().getOrderId();
					Intent intent = new Intent(mContext, DailyDetailActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("item", item);
					startActivity(intent);
				}
			});
		}


	}

	private Map<Integer, String> mPayMap = new HashMap();

	/**
	 * Registered with mEngine in init. Each reply goes through a ResponseEngine, which calls
	 * onError or onComplete.
	 */
	private class Callback extends UserCallback.Stub {

		@Override
		public void onGetSettlementListSuccess(InterfaceProto.ResponseItem rsp) {
			super.onGetSettlementListSuccess(rsp);
			ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
				@Override
				public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
					ULog.d(error);
					mSpringview.onFinishFreshAndLoad();
					getProgressDlg().dismiss();
				}

				@Override
				public void onComplete(ByteString binBody) {
					getProgressDlg().dismiss();
					mSpringview.onFinishFreshAndLoad();
				}
			});
			engine.response(rsp);
		}

		@Override
		public void onGetOrderDetailSuccess(InterfaceProto.ResponseItem rsp) {
			super.onGetOrderDetailSuccess(rsp);
			ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
				@Override
				public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
					getProgressDlg().dismiss();
					mSpringview.onFinishFreshAndLoad();
					int errValue = err.getNumber();
					// An order timeout gets a non-cancelable dialog that closes the screen; other
					// errors only show a toast.
					if (errValue == ErrProto.APP_ERROR_CODE.AEC_ORDER_TIMEOUT_VALUE) {
						showOrderTimeoutDialog(error);
					} else {
						CustomToast.makeAndShow(error);
					}
				}

				@Override
				public void onComplete(ByteString binBody) {
					getProgressDlg().dismiss();
					mSpringview.onFinishFreshAndLoad();
					try {
						// A parse failure only prints the trace; mSettlementRsp and the screen
						// keep their earlier values.
						mSettlementRsp = AppInterfaceProto.GetOrderDetailRsp.parseFrom(binBody);
						mSettlementRsp.getVoListList();
						refreshUI();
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
			mSpringview.onFinishFreshAndLoad();
			final String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
			com.selvalin.yjy.utils.CustomToast.makeAndShow(msg);
		}
	}

	/**
	 * The layout has one confirm button, and it is the only view given the listener, so the switch
	 * always reaches tv_confirm.
	 */
	private void showOrderTimeoutDialog(String error) {
		View dialogView = View.inflate(this, R.layout.dialog_confirm_button_only, null);
		final Dialog dialog = DialogUtil.getNormalCustomDialog(this, dialogView);
		TextView tvDialogMsg = (TextView) findViewById(dialogView, R.id.tv_dialog_msg);
		TextView tvConfirm = (TextView) findViewById(dialogView, R.id.tv_confirm);
		tvDialogMsg.setText(error);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				switch (view.getId()) {
					case R.id.tv_confirm:
						JieSuanListActivity.this.finish();
						break;
				}
			}
		};
		tvConfirm.setOnClickListener(listener);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Unregistering stops engine replies and EventBus events from reaching a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.unregister(mCallback);
		mEventBus.unregister(this);
	}


}
