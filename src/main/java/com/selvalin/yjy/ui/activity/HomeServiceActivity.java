/*
 * Lets the user book a home-care visit by choosing a service package, an address, a person to be
 * served, a phone number and a start slot, then submitting one create-order request. init
 * registers a single Callback on UserEngine and sends the time-range, served-person, address and
 * price requests. Each reply reaches Callback, which fills a view and the shared mBuilder. Taps
 * and results from other screens also change mBuilder, so it holds the latest choice for each part
 * until confirm builds it. The slot sheet reads the time list kept from the time-range reply and
 * writes a slot into mBuilder only when the sheet's own confirm is tapped.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.MyActionSheet;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
* 居家
* */
public class HomeServiceActivity extends BaseActivity {

    /**
     * The bound fields are filled by HomeServiceActivity$$ViewBinder when ButterKnife.bind runs
     * and are cleared by its unbind, so none can be used before binding.
     */
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.hosp_service_not_completed_layout)
    RelativeLayout mHospServiceNotCompletedLayout;
    @Bind(R.id.hosp_service_org_name)
    TextView mHospServiceOrgName;
    @Bind(R.id.hosp_service_org_name_init)
    TextView mHospServiceOrgNameInit;
    @Bind(R.id.hosp_service_branch)
    TextView mHospServiceBranch;
    @Bind(R.id.hosp_service_completed_layout)
    LinearLayout mHospServiceCompletedLayout;
    @Bind(R.id.hosp_service_edt_time)
    EditText mHospServiceEdtTime;
    @Bind(R.id.hosp_service_time_layout)
    RelativeLayout mHospServiceTimeLayout;
    @Bind(R.id.hosp_service_edt_phone)
    EditText mHospServiceEdtPhone;
    @Bind(R.id.hosp_service_edit)
    ImageView mHospServiceEdit;
    @Bind(R.id.hosp_service_edt_servedman)
    EditText mHospServiceEdtServedman;
    @Bind(R.id.hosp_service_servedman_layout)
    RelativeLayout mHospServiceServedmanLayout;
    @Bind(R.id.order_list_view)
    RecyclerView mOrderListView;
    @Bind(R.id.hosp_service_tv_prepay_money)
    TextView mHospServiceTvPrepayMoney;
    @Bind(R.id.hosp_service_comfirm)
    TextView mHospServiceComfirm;
    @Bind(R.id.bottom_btn)
    LinearLayout mBottomBtn;
    /**
     * Sends every request of this screen. Replies reach mCallback, which is registered in init
     * before the first request and unregistered in onDestroy.
     */
    private UserEngine mEngine;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;
    /**
     * Index of the package the user tapped, or -1 before any tap. While it is -1, TaoTaoAdapter
     * checks the package marked as default instead.
     */
    private int mTaotaoPosition = -1;
    /**
     * Highlighted day in the sheet's left list. It is reset to 0 each time the sheet opens.
     */
    private int mLeftPosition = 0;
    private TaoTaoAdapter mAdapter;
    private SaasModelPROTO.UserAddressVO mAddrDetail;
    /**
     * Days with their morning and afternoon slots, taken from the time-range reply. It stays null
     * until that reply arrives, and while it is null or empty the sheet is never shown.
     */
    private List<OrderModelPROTO.TimeData> mTimeDateListList;
    private RightPmAdapter mRightPmAdapter;
    /**
     * Index of the chosen morning slot, or -1 for none; mPMPosition does the same for the
     * afternoon list. Each slot tap handler clears the other index, so after a tap at most one of
     * the two is set.
     */
    private int mPosition = -1;
    /**
     * Day text and slot text of the current choice. The sheet's confirm copies them into the time
     * field only when both are non-empty.
     */
    private String mServicedTime;
    private String mServicedPeriod = "";
    private int mPMPosition = -1;
    /**
     * Slot selected in the open sheet. Its times go into the order request only when the sheet is
     * confirmed, together with the time field.
     */
    private OrderModelPROTO.OrderTimeData mServicedData;
    /**
     * Collects the order: package and company from the package list, address, served person, slot
     * times, and the phone and order type set at confirm. It lives for the whole screen, so each
     * field keeps its last value until it is overwritten or cleared.
     */
    AppInterfaceProto.CreateOrderReq.Builder mBuilder = AppInterfaceProto.CreateOrderReq.newBuilder();
    /**
     * Price query, filled once in initData from the intent and the location.
     */
    AppInterfaceProto.GetPriceReq.Builder mPriceBuilder = AppInterfaceProto.GetPriceReq.newBuilder();
    private List<SaasModelPROTO.KinsfolkVO> mKinsfolkListList;
    private Callback mCallback;
    /**
     * Request code for both served-person screens. onActivityResult expects result code 200 for
     * it, not RESULT_OK.
     */
    private static final int REQ_CODE = 102;
    /**
     * Request code for both address screens. onActivityResult expects RESULT_OK for it.
     */
    private static final int REQ_CODE_FOR_DARA = 101;
    private static final int REQ_CODE_FOR_DARA_ADD = 103;
    /**
     * Prepay amount of the tapped package, or of the package checked by default, passed to
     * PayPreMoneyActivity as "money".
     */
    private String mChangeF2Y;

    /**
     * The order of these steps matters. The callback is registered before any request so that no
     * reply is missed. initView creates mAdapter before initEvent sets a listener on it, which
     * would fail on a null adapter otherwise. The progress dialog shown here is closed by the
     * address reply or the price reply, whichever is handled first.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mEngine.getOrderTimeRanger(2);
        getProgressDlg().show();
        mEngine.getForksList();
        mEngine.getUserAddressList();
        initView();
        initData();


        initEvent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_service;
    }

    /**
     * Logs the analytics event each time the screen comes to the foreground, not only when it
     * first opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onEvent(this, "home_care_appointment_page_enter");
    }

    /**
     * Fills the price query from the launching intent and the current location, then sends it; the
     * reply fills the package list. The intent must carry an "item" extra, or the
     * item.getNativeUrl() call fails on null.
     */
    private void initData() {
        SaasModelPROTO.IndexServiceItem item = (SaasModelPROTO.IndexServiceItem) getIntent().getSerializableExtra("item");
        int flag = getIntent().getIntExtra("flag", -1);
        // A flag of 1 sets islti to true. A missing flag reads as -1, so it gives false.
        if (flag == 1) {
            mPriceBuilder.setIslti(true);
        } else {
            mPriceBuilder.setIslti(false);
        }
        mPriceBuilder.setAdcode(AMapLBSEngine.getInstance().getLbsData().getLocation().getAdCode());
        // The service type is the text after the first '=' and before any second '='. For example,
        // a native url ending in "?st=3" splits into "...?st" and "3", which gives 3. A url
        // without '=' throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String st = item.getNativeUrl().split("=")[1];
        mPriceBuilder.setSt(Integer.valueOf(st));
        mEngine.getPriceReq(mPriceBuilder);

    }

    /**
     * A package tap replaces the default choice. It records the index, redraws the list so only
     * that row is checked, and writes the price id, company id and prepay amount into mBuilder and
     * the prepay label. Once mTaotaoPosition is set, TaoTaoAdapter stops applying the default.
     */
    private void initEvent() {
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UmengUtils.onEvent(mContext, "home_care_appointment_page_select_the_service_button_and_click");
                mTaotaoPosition = position;
                mAdapter.notifyItemChanged(mTaotaoPosition);
                mAdapter.notifyDataSetChanged();
                final SaasModelPROTO.CompanyPriceVO item = mAdapter.getItem(position);
                mBuilder.setPriceId(item.getPrice().getPriceId());
                mBuilder.setCompanyId(item.getPrice().getCompanyId());
                mChangeF2Y = item.getPrepayAmount();
                mHospServiceTvPrepayMoney.setText("预付款" + item.getPrepayAmount() + "元");
            }
        });
    }

    /**
     * Sets up the title bar, the package list with an empty adapter that the price reply fills
     * later, and the phone field prefilled with the account phone.
     */
    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "预约", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mOrderListView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TaoTaoAdapter(R.layout.item_taocan, null);
        mOrderListView.setAdapter(mAdapter);
        final String phone = AccountManager.getInstance().getPhone();
        mHospServiceEdtPhone.setText(phone);
        // Puts the cursor after the last character; an 11-character phone places it at 11.
        mHospServiceEdtPhone.setSelection(phone.length());
        // A title from the intent replaces the "预约" title set above. An empty or missing title
        // keeps it.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            mTitleBar.setTitle("预约");
        } else {
            mTitleBar.setTitle(title);
        }

        // This placeholder stays in the address row until an address arrives, either from the
        // address-list reply or from an address screen.
        mHospServiceOrgNameInit.setTextColor(getResources().getColor(R.color.app_color));
        mHospServiceOrgNameInit.setText("请填写服务地址");


    }

    @OnClick({R.id.hosp_service_time_layout, R.id.hosp_service_edit, R.id.hosp_service_servedman_layout,
            R.id.hosp_service_comfirm, R.id.hosp_service_not_completed_layout, R.id.hosp_service_completed_layout,
            R.id.hosp_service_edt_time, R.id.hosp_service_edt_servedman})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hosp_service_edt_time:
            case R.id.hosp_service_time_layout:
                UmengUtils.onEvent(mContext, "home_care_appointment_page_select_begin_time_select_time");
                showSelectTimeDialog();
                break;
            case R.id.hosp_service_edit:
                UmengUtils.onEvent(mContext, "home_care_appointment_page_modify_phone_click");
                // Turns on editing and focus for the phone field. Its text is read again when
                // confirm is tapped.
                mHospServiceEdtPhone.setEnabled(true);
                mHospServiceEdtPhone.setFocusableInTouchMode(true);
                mHospServiceEdtPhone.requestFocus();
                break;
            case R.id.hosp_service_edt_servedman:
            case R.id.hosp_service_servedman_layout:
                UmengUtils.onEvent(mContext, "home_care_appointment_page_add_servant_click");
                // A non-empty served-person field means someone is already chosen, so the
                // pick-list screen opens; otherwise the add screen opens. Both results come back
                // through REQ_CODE.
                String name = mHospServiceEdtServedman.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent(mContext, HealthPlanActivity.class);
                    intent.putExtra("jump_health", 1);
                    startActivityForResult(intent, REQ_CODE);
                } else {
                    Intent intent = new Intent(mContext, AddOrEditForksActivity.class);
                    intent.putExtra("flag", AddOrEditForksActivity.FLAG_ADD_FOR_BOOKING);
                    startActivityForResult(intent, REQ_CODE);
                }
                break;
            case R.id.hosp_service_comfirm:
                UmengUtils.onEvent(mContext, "home_care_appointment_page_appointment_button_click");
                final String phone = mHospServiceEdtPhone.getText().toString().trim();
                // Order type and phone go into mBuilder before validation, because
                // checkDataIsRight reads the phone from mBuilder, not from the field.
                mBuilder.setOrderType(2);
                mBuilder.setPhone(phone);

                String time = mHospServiceEdtTime.getText().toString().trim();
                // The start time is checked on the field's text. An empty field reopens the sheet
                // instead of submitting.
                if (TextUtils.isEmpty(time)) {
                    CustomToast.makeAndShow("请选择服务开始时间");
                    showSelectTimeDialog();
                } else {
                    if (checkDataIsRight()) {
                        // Blocks repeat submits while the order is being created. The
                        // create-order onError and a failed request enable the button again; on
                        // success the screen finishes.
                        mHospServiceComfirm.setEnabled(false);
                        getProgressDlg().setMessage(R.string.loading).show();
                        mEngine.createOrderReq(mBuilder.build());
                    }
                }
                break;
            case R.id.hosp_service_not_completed_layout:
            case R.id.hosp_service_completed_layout:
                UmengUtils.onEvent(mContext, "home_care_appointment_page_select_service_address_click");
                // mAddrDetail is set by the address reply or by an address screen's result. When
                // one is known, the list screen opens; otherwise the add screen opens.
                if (mAddrDetail != null) {
                    Intent intent = new Intent();
                    intent.putExtra("jump_health", 1);
                    intent.setClass(mContext, AddressListActivity.class);
                    startActivityForResult(intent, REQ_CODE_FOR_DARA);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("key_flag", 0);
                    intent.setClass(mContext, AddOrEditAddressActivity.class);
                    startActivityForResult(intent, REQ_CODE_FOR_DARA);
                }
                break;
        }
    }

    /**
     * Checks in a fixed order and shows only the toast for the first missing part: phone, then
     * served person, then package. A priceId of 0, the proto default when no package has been
     * tapped or defaulted, fails the third check.
     */
    private boolean checkDataIsRight() {
        boolean b = false;
        if (TextUtils.isEmpty(mBuilder.getPhone())) {
            CustomToast.makeAndShow("请输入手机号");
            b = false;
        } else if (TextUtils.isEmpty(mHospServiceEdtServedman.getText().toString().trim())) {
            CustomToast.makeAndShow("请选择或添加被服务人");
            b = false;
        } else if (mBuilder.getPriceId() <= 0) {
            CustomToast.makeAndShow("请选择服务");
            b = false;
        } else {
            b = true;
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two branches are keyed by request code. A result that matches neither, or comes back
        // with another result code, changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_FOR_DARA) {
            SaasModelPROTO.UserAddressVO address = null;
            // With no data, the address list is fetched again and its reply updates the row and
            // mBuilder. With data, the "address" extra replaces mAddrDetail even when that extra
            // is absent, leaving mAddrDetail null and the row unchanged.
            if (data == null) {
                mEngine.getUserAddressList();

            } else {
                address = (SaasModelPROTO.UserAddressVO) data.getSerializableExtra("address");
                mAddrDetail = address;
            }
            if (address != null) {
                mHospServiceNotCompletedLayout.setVisibility(View.GONE);
                mHospServiceCompletedLayout.setVisibility(View.VISIBLE);
                mHospServiceOrgName.setText(address.getContacts() + "    " + address.getPhone());
                mHospServiceBranch.setText(address.getAddressInfo());
                mBuilder.setAddrId(address.getAddrId());
            }
        }

        if (resultCode == 200 && REQ_CODE == requestCode) {
            // With data, the "forks" extra is read without a null check and that person becomes
            // the served person. Without data, the list is fetched again and the reply uses its
            // first person.
            if (data != null) {
                final SaasModelPROTO.KinsfolkVO kinsfolkVO = (SaasModelPROTO.KinsfolkVO) data.getSerializableExtra("forks");
                mBuilder.setKinsId(kinsfolkVO.getKinsId());
                String s = DataUtil.getGenderStr(kinsfolkVO.getSex());
                // Same layout as the served-person reply: name, gender and age followed by 岁,
                // separated by six spaces.
                String str = kinsfolkVO.getName() + "      " + s + "      " + kinsfolkVO.getAge() + "岁";
                mHospServiceEdtServedman.setText(str);
            } else {
                mEngine.getForksList();
            }
        }

    }

    /**
     * Builds a bottom sheet with a day list and morning and afternoon slot lists. It preselects
     * the first free slot of the first day and lets taps change the day and the slot. The
     * selection state lives in activity fields, which the three adapters read while drawing rows.
     */
    private void showSelectTimeDialog() {
        final MyActionSheet sheet = MyActionSheet.create(mContext);
        View view = View.inflate(mContext, R.layout.dialog_service_select_time_home, null);
        RecyclerView recyclerLeft = (RecyclerView) view.findViewById(R.id.dialog_recycler_left);
        RecyclerView recyclerRight = (RecyclerView) view.findViewById(R.id.dialog_recycler_right);
        RecyclerView recyclerRightPm = (RecyclerView) view.findViewById(R.id.dialog_recycler_right_pm);
        TextView ivCancel = (TextView) view.findViewById(R.id.dialog_time_cancel);
        TextView ivComfirm = (TextView) view.findViewById(R.id.dialog_time_comfirm);
        // Reset on every open so the first day is highlighted, matching the default chosen from
        // day 0 below, and no slot of an earlier open stays selected.
        mLeftPosition = 0;
        mPosition = -1;
        mPMPosition = -1;
        mServicedPeriod = "";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes on either button before the choice is handled. Cancel keeps the
                // previous time field and the slot times already in mBuilder.
                sheet.dismiss();
                switch (v.getId()) {
                    case R.id.dialog_time_cancel:
                        UmengUtils.onEvent(mContext, "home_care_appointment_page_select_begin_time_cancel_button_click");
                        break;
                    case R.id.dialog_time_comfirm:
                        UmengUtils.onEvent(mContext, "home_care_appointment_page_select_begin_time_sure_button_click");
                        if (!TextUtils.isEmpty(mServicedTime) && !TextUtils.isEmpty(mServicedPeriod)) {
                            mHospServiceEdtTime.setText(mServicedTime + "      " + mServicedPeriod);
                            // mServicedData is the slot object behind mServicedPeriod, so the
                            // order gets that slot's own start and end times rather than the
                            // displayed text.
                            mBuilder.setServiceStartTime(mServicedData.getServiceStartTime());
                            mBuilder.setServiceEndTime(mServicedData.getServiceEndTime());
                        }
                        break;
                }
            }
        };
        ivCancel.setOnClickListener(listener);
        ivComfirm.setOnClickListener(listener);
        recyclerLeft.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRight.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRightPm.setLayoutManager(new LinearLayoutManager(mContext));
        // Without time data the sheet built above is never shown, so tapping the time field does
        // nothing visible until the time-range reply has arrived.
        if (mTimeDateListList == null || mTimeDateListList.size() == 0) {
            return;
        }
        mLeftAdapter = new LeftAdapter(R.layout.item_dialog_daylist, null);
        mRightAdapter = new RightAdapter(R.layout.item_dialog_timelist_home, null);
        mRightPmAdapter = new RightPmAdapter(R.layout.item_dialog_timelist_home, null);
        mLeftAdapter.setNewData(mTimeDateListList);
        OrderModelPROTO.DayTimeData dayTimeData = mTimeDateListList.get(0).getDayTimeData();
        List<OrderModelPROTO.OrderTimeData> amList = dayTimeData.getAmListList();
        List<OrderModelPROTO.OrderTimeData> pmListList = dayTimeData.getPmListList();
        List<OrderModelPROTO.OrderTimeData> timeList = new ArrayList<>();
        //        设置状态
        for (int i = 0; i < amList.size(); i++) {
            // Default choice: the first morning slot whose status is true. For example, statuses
            // false, true, true give mPosition 1. Only when no morning slot is free is the first
            // free afternoon slot taken; with none free at all, both indices stay -1.
            if (amList.get(i).getStatus() == true) {
                mPosition = i;
                break;
            }
        }
        if (mPosition == -1) {
            for (int i = 0; i < pmListList.size(); i++) {
                if (pmListList.get(i).getStatus() == true) {
                    mPMPosition = i;
                    break;
                }
            }
        }
        // The first day's text is taken even when that day has no free slot, but confirm still
        // needs a non-empty period.
        mServicedTime = mTimeDateListList.get(0).getDayStr();
        // A morning index wins over an afternoon one. If neither is set, the period stays empty.
        if (mPMPosition != -1) {
            if (mPosition != -1) {

                OrderModelPROTO.OrderTimeData data = amList.get(mPosition);
                mServicedPeriod = data.getTime();
                mServicedData = data;
            } else {
                OrderModelPROTO.OrderTimeData data = pmListList.get(mPMPosition);
                mServicedPeriod = data.getTime();
                mServicedData = data;
            }

        } else {
            if (mPosition != -1) {
                OrderModelPROTO.OrderTimeData data = amList.get(mPosition);
                mServicedPeriod = data.getTime();
                mServicedData = data;
            }
        }
        // The first slot lists shown belong to day 0, which matches the mLeftPosition of 0 set
        // above.
        mRightAdapter.setNewData(amList);
        mRightPmAdapter.setNewData(pmListList);
        // A day tap clears both slot highlights and the period, and loads that day's lists, so
        // confirm changes nothing until a slot of that day is tapped.
        mLeftAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final OrderModelPROTO.TimeData item = mLeftAdapter.getItem(position);
                mServicedTime = item.getDayStr();
                mLeftPosition = position;
                mLeftAdapter.notifyItemChanged(mLeftPosition);
                mLeftAdapter.notifyDataSetChanged();
                mPosition = -1;
                mPMPosition = -1;
                mServicedPeriod = "";
                mRightAdapter.setNewData(item.getDayTimeData().getAmListList());
                mRightPmAdapter.setNewData(item.getDayTimeData().getPmListList());

            }
        });
        recyclerLeft.setAdapter(mLeftAdapter);
        mRightAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A morning tap makes that slot the only choice. The afternoon index is cleared
                // and that list redrawn, so its highlight goes away.
                final OrderModelPROTO.OrderTimeData item = mRightAdapter.getItem(position);
                mServicedPeriod = item.getTime();
                mPosition = position;
                mRightAdapter.notifyItemChanged(mPosition);
                mRightAdapter.notifyDataSetChanged();
                mPMPosition = -1;
                mRightPmAdapter.notifyDataSetChanged();
                mServicedData = item;
            }
        });
        mRightPmAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Works like the morning handler: the afternoon slot becomes the choice and the
                // morning highlight is cleared.
                final OrderModelPROTO.OrderTimeData item = mRightPmAdapter.getItem(position);
                mServicedPeriod = item.getTime();
                mPMPosition = position;
                mRightPmAdapter.notifyItemChanged(mPMPosition);
                mRightPmAdapter.notifyDataSetChanged();
                mPosition = -1;
                mRightAdapter.notifyDataSetChanged();
                mServicedData = item;
            }
        });
        recyclerRightPm.setAdapter(mRightPmAdapter);
        recyclerRight.setAdapter(mRightAdapter);
        sheet.addView(view);
        sheet.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so this screen's callback is detached when the
        // screen is destroyed.
        mEngine.unregister(mCallback);
    }

    /**
     * Each success method passes the raw reply to a new ResponseEngine, which reports either to
     * onError with the server's message or to onComplete with the body to parse.
     */
    private class Callback extends UserCallback.Stub {
        @Override
        public void onCreateOrderSucessce(InterfaceProto.ResponseItem rsp) {
            super.onCreateOrderSucessce(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    mHospServiceComfirm.setEnabled(true);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // The dialog closes before parsing. A body that fails to parse only prints a
                    // stack trace, which leaves the screen open with the confirm button still
                    // disabled.
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.CreateOrderRsp createOrderRsp = AppInterfaceProto.CreateOrderRsp.parseFrom(binBody);
                        final String orderId = createOrderRsp.getOrderId();
                        ULog.d(orderId + "");
                        final String price = mHospServiceTvPrepayMoney.getText().toString().trim();
                        // A doPay of 1 opens the prepay screen with the chosen package's amount
                        // and the new order id; any other value shows a success toast instead. In
                        // both cases the event is posted and the screen closes.
                        if (createOrderRsp.getDoPay() == 1) {
                            Intent intent = new Intent(mContext, PayPreMoneyActivity.class);
                            intent.putExtra("money", mChangeF2Y);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        } else {
                            CustomToast.makeText(HomeServiceActivity.this, CustomToast.ICON_SUCCESS, R.string.create_order_success, Toast.LENGTH_SHORT).show();

                        }
                        EventBus.getDefault().post(new OnPayPrepaySuccess());
                        finish();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            mHospServiceComfirm.setEnabled(true);
            // Turns the failure code into a readable message through ResultMessage before showing
            // it.
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }

        @Override
        public void onGetUserAddrListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserAddrListSuccess(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.ListUserAddressRsp listUserAddressRsp = AppInterfaceProto.ListUserAddressRsp.parseFrom(binBody);
                        final List<SaasModelPROTO.UserAddressVO> userAddressVOList = listUserAddressRsp.getUserAddressVOList();
                        // With no saved address, addrId and mAddrDetail are cleared, so the next
                        // address tap opens the add screen. Otherwise the first address in the
                        // list becomes the order address.
                        if (listUserAddressRsp.getUserAddressVOCount() == 0) {
                            mBuilder.clearAddrId();
                            mHospServiceNotCompletedLayout.setVisibility(View.VISIBLE);
                            mHospServiceCompletedLayout.setVisibility(View.GONE);
                            mAddrDetail = null;
                        } else {
                            mAddrDetail = userAddressVOList.get(0);
                            mHospServiceNotCompletedLayout.setVisibility(View.GONE);
                            mHospServiceCompletedLayout.setVisibility(View.VISIBLE);
                            mHospServiceOrgName.setText(mAddrDetail.getContacts() + "    " + mAddrDetail.getPhone());
                            mHospServiceBranch.setText(mAddrDetail.getAddressInfo());
                            mBuilder.setAddrId(mAddrDetail.getAddrId());
                        }

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                }
            });
            responseEngine.response(rsp);
        }

        @Override
        public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetForksListSuccess(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                // Errors in this reply are ignored, and the served-person field keeps its text.
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {

                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.ListKinsfolkRsp listKinsfolkRsp = AppInterfaceProto.ListKinsfolkRsp.parseFrom(binBody);
                        // An empty list clears kinsId and the field. checkDataIsRight then stops
                        // at the served-person check, and the next served-person tap opens the add
                        // screen.
                        if (listKinsfolkRsp.getKinsfolkListCount() == 0) {
                            mBuilder.clearKinsId();
                            mHospServiceEdtServedman.setText("");
                        } else {
                            mKinsfolkListList = listKinsfolkRsp.getKinsfolkListList();
                            final SaasModelPROTO.KinsfolkVO kinsfolkVO = mKinsfolkListList.get(0);
                            mBuilder.setKinsId(kinsfolkVO.getKinsId());
                            // Gender is 男 only for sex 1 and 女 for any other value.
                            String s = kinsfolkVO.getSex() == 1 ? "男" : "女";
                            String str = kinsfolkVO.getName() + "      " + s + "      " + kinsfolkVO.getAge() + "岁";
                            mHospServiceEdtServedman.setText(str);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);
        }

        @Override
        public void onGetPriceSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPriceSuccess(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // Only a successful price reply closes the dialog; an error only logs.
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetPriceRsp getPriceRsp = AppInterfaceProto.GetPriceRsp.parseFrom(binBody);
                        // An empty package list leaves the adapter without rows, so no default is
                        // applied and confirm fails at the package check.
                        if (getPriceRsp.getFamilyPriceVOListCount() != 0) {
                            List<SaasModelPROTO.CompanyPriceVO> companyPriceVOList = getPriceRsp.getFamilyPriceVOListList();
                            mAdapter.setNewData(companyPriceVOList);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);

        }

        @Override
        public void onGetOrderTimeRangeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrderTimeRangeSuccess(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d("tag: " + error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetOrderTimeRsp orderTimeRsp = AppInterfaceProto.GetOrderTimeRsp.parseFrom(binBody);
                        // Stored for the sheet, which reads it each time it opens, so a later
                        // reply takes effect from the next open.
                        mTimeDateListList = orderTimeRsp.getTimeDateListList();
                        OrderModelPROTO.OrderTimeData defaultTimeData = orderTimeRsp.getDefaultTimeData();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);

        }
    }

    /**
     * Draws each package row. A row is checked and shown in the app colour when it is the tapped
     * one, and also, while nothing has been tapped, when the server marks it as default.
     */
    private class TaoTaoAdapter extends BaseQuickAdapter<SaasModelPROTO.CompanyPriceVO> {

        public TaoTaoAdapter(int layoutResId, List<SaasModelPROTO.CompanyPriceVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SaasModelPROTO.CompanyPriceVO item) {
            final int position = helper.getPosition();
            final CheckBox view = helper.getView(R.id.item_taocan_checkbox);
            final TextView tvName = helper.getView(R.id.item_taocan_name);
            final TextView tvPrice = helper.getView(R.id.item_taocan_price);
            final ImageView ivRight = helper.getView(R.id.right_arrow);
            view.setChecked((mTaotaoPosition == position));
            if (mTaotaoPosition == position) {
                tvName.setTextColor(getResources().getColor(R.color.app_color));
                tvPrice.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.textC1));
                tvPrice.setTextColor(getResources().getColor(R.color.textC1));
            }

            final int defaultStatus = item.getPrice().getDefaultStatus();
            //        未选择时选中默认套餐
            if (mTaotaoPosition == -1 && defaultStatus == 1) {
                tvName.setTextColor(getResources().getColor(R.color.app_color));
                tvPrice.setTextColor(getResources().getColor(R.color.app_color));
                mBuilder.setPriceId(item.getPrice().getPriceId());
                mBuilder.setCompanyId(item.getPrice().getCompanyId());
                mChangeF2Y = item.getPrepayAmount();
                view.setChecked(true);
                mHospServiceTvPrepayMoney.setText("预付款" + item.getPrepayAmount() + "元");
            }
            helper.setText(R.id.item_taocan_name, item.getPrice().getServiceItem());
            // The arrow opens the package's detail screen without changing the selection.
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TaoCanDetailActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("item", item);
                    startActivity(intent);
                    UmengUtils.onEvent(mContext, "home_care_appointment_page_view_the_service_details_button_and_click");
                }
            });
            helper.setText(R.id.item_taocan_price, item.getPrice().getPriceStr());


        }
    }


    /**
     * Day row: only the day at mLeftPosition gets the app colour, and the today label is hidden on
     * every drawn row.
     */
    private class LeftAdapter extends BaseQuickAdapter<OrderModelPROTO.TimeData> {

        public LeftAdapter(int layoutResId, List<OrderModelPROTO.TimeData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.TimeData item) {
            final int position = helper.getPosition();
            final TextView tvDate = helper.getView(R.id.date);
            final TextView tvToday = helper.getView(R.id.today);
            tvToday.setVisibility(View.GONE);

            tvDate.setText(item.getDayStr());
            if (mLeftPosition == position) {
                tvDate.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                tvDate.setTextColor(getResources().getColor(R.color.textC3));

            }
        }
    }

    /**
     * Morning slot row: a slot with status false is greyed out and made unclickable. A free slot
     * gets the app colour only when its index equals mPosition.
     */
    private class RightAdapter extends BaseQuickAdapter<OrderModelPROTO.OrderTimeData> {

        public RightAdapter(int layoutResId, List<OrderModelPROTO.OrderTimeData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.OrderTimeData item) {
            final int position = helper.getPosition();
            final TextView tvTime = helper.getView(R.id.time);
            tvTime.setText(item.getTime());
            ULog.d("tag: " + item.getStatus());
            if (item.getStatus() == true) {
                tvTime.setTextColor(getResources().getColor(R.color.textC3));
                tvTime.setClickable(true);
                if (mPosition == position) {
                    tvTime.setTextColor(getResources().getColor(R.color.app_color));
                } else {
                    tvTime.setTextColor(getResources().getColor(R.color.textC3));
                }
            } else {
                tvTime.setTextColor(getResources().getColor(R.color.textC4));
                tvTime.setClickable(false);

            }


        }
    }

    /**
     * Afternoon slot row, drawn the same way as the morning rows but compared against mPMPosition.
     */
    private class RightPmAdapter extends BaseQuickAdapter<OrderModelPROTO.OrderTimeData> {

        public RightPmAdapter(int layoutResId, List<OrderModelPROTO.OrderTimeData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.OrderTimeData item) {
            final int position = helper.getPosition();
            final TextView tvTime = helper.getView(R.id.time);
            tvTime.setText(item.getTime());
            ULog.d("tag: " + item.getStatus());
            if (item.getStatus() == true) {
                tvTime.setTextColor(getResources().getColor(R.color.textC3));
                tvTime.setClickable(true);
                if (mPMPosition == position) {
                    tvTime.setTextColor(getResources().getColor(R.color.app_color));
                } else {
                    tvTime.setTextColor(getResources().getColor(R.color.textC3));
                }
            } else {
                tvTime.setTextColor(getResources().getColor(R.color.textC4));
                tvTime.setClickable(false);

            }
        }
    }


}
