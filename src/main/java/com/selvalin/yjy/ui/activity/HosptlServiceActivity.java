/*
 * Collects the details for a hospital-care order on one form and sends them as a create-order
 * request. A single request builder, mBuilder, gathers its fields from click handlers, pickers,
 * activity results and server replies, and is built only when the confirm button passes its
 * checks. In init, the button fields are bound, then the Callback is registered with the
 * UserEngine so that replies for time ranges, the person list, prices, photo recognition and order
 * creation come back to the nested Callback. A price reply, or an intent carrying branch, org and
 * price extras, goes through processDatas, which fills the service list and the door-card and
 * total labels. A camera photo is compressed, uploaded as multipart, and its image id is sent for
 * recognition; a successful result fills the form through initBraInfo.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lindu.volley.NetworkError;
import com.lindu.volley.Response;
import com.lindu.volley.VolleyError;
import com.lindu.volley.toolbox.multipart.MultiPartRequest;
import com.lindu.volley.toolbox.multipart.ProgressListener;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.datas.UploadImgInfo;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.RequestManager;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.MyActionSheet;
import com.selvalin.yjy.ui.widget.OverScrollView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.ui.widget.pickerview.TimePickerView;
import com.selvalin.yjy.ui.widget.pickerview.lib.WheelView;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.DateUtil1;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.ImageManager;
import com.selvalin.yjy.utils.KeyboardChangeListener;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 填写订单页
 */

public class HosptlServiceActivity extends BaseActivity {

    private static final String TAG = "HosptlServiceActivity";
    /**
     * Request code for a result whose data goes straight to processDatas, but only when the result
     * code is RESULT_OK.
     */
    private static final int REQ_CODE_FOR_DARA = 101;
    /**
     * Request code for a result whose "data" extra holds an OrgDistanceModel; its org replaces
     * mOrgModel and its name fills the org field.
     */
    public static final int REQ_CODE_HOSP_FOR_DARA = 103;
    /**
     * Shared by both person screens started from this form. Their result is read only when the
     * result code is 200, not RESULT_OK.
     */
    private static final int REQ_CODE = 102;

    /**
     * Taken from the "bra" extra at start and replaced by each recognition reply. It is the source
     * that initBraInfo copies into the form and the request.
     */
    private ModelPROTO.HospitalBra mBraInfo;
    @Bind(R.id.select_kins)
    TextView mSelectKins;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.rl_camera_layout)
    CardView mRlCameraLayout;
    @Bind(R.id.tv_retake_camera)
    TextView mTvRetakeCamera;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_prepay_tips)
    TextView mTvPrepayTips;
    @Bind(R.id.hosp_service_servedman_layout)
    RelativeLayout mHospServiceServedmanLayout;
    @Bind(R.id.hosp_service_edt_servedman)
    EditText mHospServiceEdtServedman;
    @Bind(R.id.door_card_cb)
    CheckBox mDoorCardCb;
    @Bind(R.id.door_card_text)
    TextView mDoorCardText;
    @Bind(R.id.door_card_price)
    TextView mDoorCardPrice;
    @Bind(R.id.door_card_layout)
    LinearLayout mDoorCardLayout;
    @Bind(R.id.tv_door_card_tips)
    TextView mTvDoorCardTips;
    @Bind(R.id.tv_pay_item_prepay)
    TextView mTvPayItemPrepay;
    @Bind(R.id.ll_pay_items)
    LinearLayout mLlPayItems;
    @Bind(R.id.hosp_service_edt_org)
    EditText mHospServiceEdtOrg;
    @Bind(R.id.hosp_service_edt_branch)
    EditText mHospServiceEdtBranch;
    @Bind(R.id.hosp_service_time_layout)
    RelativeLayout mHospServiceTimeLayout;
    @Bind(R.id.hosp_service_edt_time)
    EditText mHospServiceEdtTime;
    @Bind(R.id.hosp_service_edit)
    ImageView mHospServiceEdit;
    @Bind(R.id.hosp_service_edt_phone)
    EditText mHospServiceEdtPhone;
    @Bind(R.id.book_radiogroup)
    RadioGroup mBookRadiogroup;
    @Bind(R.id.taocan_layout_empty_tips)
    TextView mTaocanEmptyTips;
    @Bind(R.id.order_list_view)
    RecyclerView mOrderListView;
    @Bind(R.id.hosp_service_tv_prepay_money)
    TextView mHospServiceTvPrepayMoney;
    @Bind(R.id.hosp_service_comfirm)
    TextView mHospServiceComfirm;
    @Bind(R.id.bottom_btn)
    LinearLayout mBottomBtn;
    @Bind(R.id.layout_top)
    LinearLayout mLayoutTop;
    @Bind(R.id.taocan_layout)
    LinearLayout mTaocanLayout;
    @Bind(R.id.taocan_rbtn_siren)
    RadioButton mTaocanRbtnSiren;
    @Bind(R.id.taocan_rbtn_normal)
    RadioButton mTaocanRbtnNormal;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.edt_bed_num)
    ClearEditText mEdtBedNum;
    @Bind(R.id.tv_bed_num)
    TextView mTvBedNum;
    @Bind(R.id.edt_age)
    EditText mEdtAge;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.edt_sex)
    EditText mEdtSex;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.edt_name)
    EditText mEdtName;
    @Bind(R.id.tv_hosp_num)
    TextView mTvHospNum;
    @Bind(R.id.edt_hosp_num)
    EditText mEdtHospNum;
    @Bind(R.id.edt_hosp_date)
    EditText mEdtHospDate;
    @Bind(R.id.tv_hosp_date)
    TextView mTvHospDate;
    @Bind(R.id.scrollView)
    OverScrollView mScrollView;
    @Bind(R.id.tv_blank1)
    TextView mTvBlank1;
    @Bind(R.id.tv_blank)
    TextView mTvBlank;
    // 编辑姓名及年龄
    private boolean mCanEdit;

    /**
     * Filled step by step while the screen is open and reused across confirm taps, so a field set
     * once stays set unless a handler clears it, as clearPriceId and clearKinsId do.
     */
    AppInterfaceProto.CreateOrderReq.Builder mBuilder = AppInterfaceProto.CreateOrderReq.newBuilder();
    /**
     * Only initBraInfo sets a branch id here before the price request is sent.
     */
    AppInterfaceProto.GetPriceReq.Builder mPriceBuilder = AppInterfaceProto.GetPriceReq.newBuilder();
    /**
     * Index of the chosen slot in the right-hand list of the time sheet. -1 means none is chosen,
     * and RightAdapter then highlights no row.
     */
    private int mPosition = -1;
    /**
     * Index of the highlighted day in the left-hand list. Each opening of the time sheet resets it
     * to 0.
     */
    private int mLeftPosition = -1;
    /**
     * Whether the door card is included. It starts true and is flipped by the door-card row.
     * processDatas forces it to false when the price reply has no card price, and it then stays
     * false until the user flips it.
     */
    private boolean isSelect = true;
    private String mPhotoPath;
    /**
     * Day text from the time sheet. Confirm in the sheet does nothing while this or the period is
     * empty.
     */
    private String mServicedTime = "";
    /**
     * The slot text after its first colon, shown next to the day in the time field.
     */
    private String mServicedPeriod = "";
    /**
     * Slot selected in the open time sheet. Its times go into the order request only when the
     * sheet is confirmed, together with the time field.
     */
    private OrderModelPROTO.OrderTimeData mServicedData;

    /**
     * The person currently chosen. Whether it is null decides which screen the select_kins row
     * opens.
     */
    private SaasModelPROTO.KinsfolkVO mKinsfolkVO;
    /**
     * Price list shown under the taocan_rbtn_siren button. It keeps its last value when a later
     * intent carries no price.
     */
    private List<SaasModelPROTO.Price> mPList121List;
    /**
     * Price list shown under the taocan_rbtn_normal button.
     */
    private List<SaasModelPROTO.Price> mPList12NList;
    private SaasModelPROTO.OrgVO mOrgModel;
    private SaasModelPROTO.BranchModel mBranchModel;
    private List<SaasModelPROTO.KinsfolkVO> mKinsfolkListList;
    private List<OrderModelPROTO.TimeData> mTimeDateListList;
    /**
     * Shared empty list given to the adapter whenever the list for the chosen button is null or
     * empty, so the rows are cleared rather than left stale.
     */
    private List<SaasModelPROTO.Price> mNullData = new ArrayList<>();
    private TaoTaoAdapter mAdapter;
    /**
     * Row chosen by tapping in the service list, or -1. While it is -1, TaoTaoAdapter treats any
     * row with default status 1 as chosen when binding it.
     */
    private int mTaotaoPosition = -1;
    private ActionSheet mSexActionSheet;
    /**
     * Total price shown while the door card is included.
     */
    private String mTotalPrice = "0.00";
    /**
     * Prepay text of the chosen row. It is shown when the card is off and is passed as "money" to
     * the pay screen.
     */
    private String mPrepayFeeStr = "0.00";
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Held so that onDestroy can cancel an upload that is still running.
     */
    private MultiPartRequest mFileUploadRequest;

    /**
     * Last price reply. Its card price decides whether the door-card amount is added to the total
     * label.
     */
    private AppInterfaceProto.GetPriceRsp mPriceRsp;
    private String mPrepay;
    private UserEngine mEngine;
    private EventBus mEventBus;
    private Callback mCallback;
    /**
     * Set to true just before a price reply from this screen is handed to processDatas.
     */
    private boolean mPriceFlag;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;
    /**
     * Value of the "flag" extra, or -1 when absent. The values 100, 200 and 201 change which views
     * are shown and which fields can be edited.
     */
    private int mFlag;

    // 获取时间控件
    private TimePickerView pvTime;

    @Override
    protected void init() {
        // Binding must come first, because every later step touches the bound views.
        ButterKnife.bind(this);

        mEngine = new UserEngine();
        mCallback = new Callback();
        // The callback is registered before any request is sent, so that replies to the requests
        // that follow reach it.
        mEngine.register(mCallback);
        // 获取预约时间
        mEngine.getOrderTimeRanger(1);

        // Registered so that posted Intent and String events reach the two onEvent methods.
        // onDestroy unregisters it.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        // The extra can be absent. With flag 100 or 200, initBraInfo reads it directly, so callers
        // using those flags are expected to supply it.
        mBraInfo = (ModelPROTO.HospitalBra) getIntent().getSerializableExtra("bra");
        mFlag = getIntent().getIntExtra("flag", -1);
        // With flag 100 or 200 the person comes from mBraInfo, so the saved person list is fetched
        // only for other flags.
        if (mFlag != 100 && mFlag != 200) {
            mEngine.getForksList();
        }

        // initView creates mAdapter. It must run before initdata, whose processDatas fills the
        // adapter, and before initEvent, which attaches the adapter's click listener.
        initView();
        initdata();
        initEvent();
    }

    private void initdata() {
        // With flag 2, the launching intent is expected to carry the branch, org and price extras.
        // It is filled in at once, before initEvent attaches the radio-group listener.
        int flag = getIntent().getIntExtra("flag", -1);
        if (2 == flag) {
            processDatas(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends an analytics event each time the screen comes to the front.
        UmengUtils.onEvent(this, "hospital_reservation_page_enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops late server replies and bus events from updating a destroyed screen.
        mEngine.unregister(mCallback);
        mEventBus.unregister(this);
        if (mFileUploadRequest != null) {
            mFileUploadRequest.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with a "branch" extra are used. processDatas then always replaces the org
        // and branch, whatever mPriceFlag is.
        if (intent != null&&intent.hasExtra("branch")) {
            // 填充数据
            processDatas(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hosptl_service_new;
    }

    @Subscribe
    public void onEvent(Intent intent) {
        processDatas(intent);
    }

    @Subscribe
    public void onEvent(String event) {
        // Only the exact string "close" finishes the screen. Other strings are ignored.
        if (event.equals("close")) finish();
    }

    private void initEvent() {
        // Switching service type clears the tapped row and the price id, so confirm asks for a
        // service again until one is chosen. Because mTaotaoPosition is then -1, a default row in
        // the newly shown list selects itself again while it is being bound.
        mBookRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int Checkid) {
                UmengUtils.onEvent(mContext, "hospital_reservation_page_select_the_service_button_and_click");
                mTaotaoPosition = -1;
                mBuilder.clearPriceId();
                switch (Checkid) {
                    case R.id.taocan_rbtn_siren:
                        if (mPList121List == null || mPList121List.size() == 0) {
                            mAdapter.setNewData(mNullData);
                        } else {
                            mAdapter.setNewData(mPList121List);
                        }
                        break;
                    case R.id.taocan_rbtn_normal:
                        if (mPList12NList == null || mPList12NList.size() == 0) {
                            mAdapter.setNewData(mNullData);
                        } else {
                            mAdapter.setNewData(mPList12NList);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            // Rebinding every row, not only the tapped one, clears the checkbox and colors of the
            // row chosen before.
            @Override
            public void onItemClick(View view, int position) {
                mTaotaoPosition = position;
                mAdapter.notifyItemChanged(mTaotaoPosition);
                mAdapter.notifyDataSetChanged();
                SaasModelPROTO.Price item = mAdapter.getItem(position);
                mBuilder.setPriceId(item.getPriceId());
                mPrepayFeeStr = item.getPrepayFeeStr();
                mTvPayItemPrepay.setText(mPrepayFeeStr + "元");
                mTotalPrice = item.getTotalPrice();
                // The full total is shown only when the card is included and the reply has a card
                // price above 0. Otherwise the prepay fee is shown. For example, a total of 320.00
                // and a prepay of 100.00 show 320.00 with the card and 100.00 without it.
                if (isSelect && mPriceRsp.getEntranceCardPrice() > 0) {
                    mHospServiceTvPrepayMoney.setText("总金额" + item.getTotalPrice() + "元");
                } else {
                    mHospServiceTvPrepayMoney.setText("总金额" + mPrepayFeeStr + "元");
                }
            }
        });

        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // The cursor of the hospital-number field is shown only while the soft keyboard is up, so
        // the field does not look active after the keyboard closes.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                ULog.d(TAG, "is Show ================" + isShow);
                if (isShow) {
                    mEdtHospNum.setCursorVisible(true);
                } else {
                    mEdtHospNum.setCursorVisible(false);
                }
            }
        });
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        int[] ids = {R.id.edt_hosp_num};
        return ids;
    }

    private void initView() {
        // Flag 201 marks the hospital number as optional in its label and hides the photo card
        // with its spacer views.
        if (mFlag == 201) {
            mTvHospNum.setText("住院号（没有可不填）: ");
            mRlCameraLayout.setVisibility(View.GONE);
            mTvBlank1.setVisibility(View.GONE);
            mTvBlank.setVisibility(View.GONE);
        }
        mScrollView.scrollTo(0, 0);
        mHospServiceEdtOrg.setCompoundDrawables(null, null, null, null);

        // Any "orgNO" extra prefills the hospital-number field. initBraInfo may overwrite it
        // later.
        String orgNO = getIntent().getStringExtra("orgNO");

        mEdtHospNum.setText(orgNO);

        mHospServiceEdtOrg.setFocusable(true);
        mEdtHospNum.setCursorVisible(false);
        // Name and age start locked. A person reply with no entries, or initBraInfo, unlocks them.
        setEdtFocusable(false);
        // 标题
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "住院护理", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);
        mOrderListView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TaoTaoAdapter(R.layout.item_taocan, null);
        mOrderListView.setAdapter(mAdapter);

        // Prefilled with the account phone, with the cursor placed after its last character.
        String phone = AccountManager.getInstance().getPhone();
        mHospServiceEdtPhone.setText(phone);
        mHospServiceEdtPhone.setSelection(phone.length());

        mOrgModel = (SaasModelPROTO.OrgVO) getIntent().getSerializableExtra("org");

        if (mOrgModel != null && !TextUtils.isEmpty(mOrgModel.getOrgName()))
            mHospServiceEdtOrg.setText(mOrgModel.getOrgName());

        // The admission date defaults to today in yyyy-MM-dd form, written both to the field and
        // to the request. A date from the picker or from mBraInfo replaces it.
        String time = DateUtil1.formatShowTime(new Date(), "yyyy-MM-dd");
        mEdtHospDate.setText(time);
        mBuilder.setAdmissionDate(time);
        // Flag 200 sets isHis to 1 and hides the photo card, the person selector and their
        // spacers.
        if (mFlag == 200) {
            mBuilder.setIsHis(1);
            mRlCameraLayout.setVisibility(View.GONE);
            mSelectKins.setVisibility(View.GONE);
            mTvBlank.setVisibility(View.GONE);
            mTvBlank1.setVisibility(View.GONE);
            mHospServiceEdtOrg.setCompoundDrawables(null, null, null, null);
        }
        // With flag 200 and a known branch, the branch field loses its drawable. The branch click
        // handler also ignores taps in that case.
        if (mFlag == 200 && mBraInfo != null && mBraInfo.getBranchId() > 0) {
            mHospServiceEdtBranch.setCompoundDrawables(null, null, null, null);
        }
        if (mFlag == 100 || mFlag == 200) {
            initBraInfo();
        }
    }

    /**
     * Copies mBraInfo into the fields and the request. It runs at start for flag 100 or 200 and
     * after a recognition reply that has both a name and a hospital number. With flag 200, name,
     * age and the hospital number stay locked.
     */
    private void initBraInfo() {
        setEdtFocusable(true);
        if (mFlag == 200) {
            setEdtFocusable(false);
            mEdtHospNum.setFocusable(false);
        }
        mHospServiceEdtOrg.setText(mBraInfo.getOrgName());
        mEdtName.setText(mBraInfo.getName());
        // The sex code goes into the request unchanged, and DataUtil turns it into the shown text.
        String s = DataUtil.getGenderStr(mBraInfo.getSex());
        mEdtSex.setText(s);
        mEdtAge.setText(mBraInfo.getAge() + "");
        mEdtHospNum.setText(mBraInfo.getOrgNO() + "");
        mEdtHospDate.setText(mBraInfo.getAdmissionDate());
        mBuilder.setSex(mBraInfo.getSex());
        mBuilder.setAdmissionDate(mBraInfo.getAdmissionDate());
        mBuilder.setOrgId(mBraInfo.getOrgId());
        mBuilder.setBranchId(mBraInfo.getBranchId());
        mBuilder.setKinsId(mBraInfo.getKinsId());
        mBuilder.setBedNO(mBraInfo.getBedNO());
        // The bed number is filled and locked only for flag 200. Otherwise the field keeps what
        // the user typed.
        if (!TextUtils.isEmpty(mBraInfo.getBedNO()) && mFlag == 200) {
            mEdtBedNum.setFocusable(false);
            mEdtBedNum.setText(mBraInfo.getBedNO());
        }
        // Builds an org holding only its id and name, so that the branch picker can be given an
        // "org" extra.
        if (!TextUtils.isEmpty(mBraInfo.getOrgName())) {
            SaasModelPROTO.OrgVO.Builder orgBuilder = SaasModelPROTO.OrgVO.newBuilder();
            orgBuilder.setOrgId(mBraInfo.getOrgId());
            orgBuilder.setOrgName(mBraInfo.getOrgName());
            mOrgModel = orgBuilder.build();
        }
        // A known branch triggers a price request. Its reply comes back through onGetPriceSuccess
        // and then processDatas, which fills the service list.
        if (mBraInfo.getBranchId() > 0) {
            mPriceBuilder.setBranchId(mBraInfo.getBranchId());
            mEngine.getPriceReq(mPriceBuilder);
            mHospServiceEdtBranch.setText(mBraInfo.getBranchName());
        }
        // The recognized image id is attached to the order as its first picture.
        mBuilder.setPic1(mBraInfo.getImgId());
    }

    private String getEdtValue(EditText edt) {
        // Trimmed, so text made only of spaces counts as empty in the confirm checks.
        return edt.getText().toString().trim();
    }


    @OnClick({R.id.hosp_service_time_layout, R.id.hosp_service_edt_time, R.id.hosp_service_edit,
            R.id.hosp_service_servedman_layout, R.id.hosp_service_edt_servedman, R.id.hosp_service_comfirm,
            R.id.rl_camera_layout, R.id.select_kins, R.id.edt_sex, R.id.edt_hosp_date, R.id.door_card_layout,
            R.id.hosp_service_edt_org, R.id.hosp_service_edt_branch})
    public void onClick(View view) {
        // Built for every click but used only by the branch case.
        Intent intentBranch = new Intent();
        switch (view.getId()) {
            // 选择时间
            case R.id.hosp_service_time_layout:
            case R.id.hosp_service_edt_time:
                UmengUtils.onEvent(this, "hospital_reservation_page_select_begin_time_select_time");
                // Closes the keyboard of the hospital-number field before the time sheet opens
                // over it.
                hideKeyBoard(mEdtHospNum);
                showSelectTimeDialog();
                break;
            // 编辑电话
            case R.id.hosp_service_edit:
                UmengUtils.onEvent(this, "hospital_reservation_page_modify_phone_click");
                // The phone field becomes editable only after this tap, and gets focus so typing
                // can start at once.
                mHospServiceEdtPhone.setEnabled(true);
                mHospServiceEdtPhone.setFocusableInTouchMode(true);
                mHospServiceEdtPhone.requestFocus();
                break;

            case R.id.hosp_service_servedman_layout:
            case R.id.hosp_service_edt_servedman:
                UmengUtils.onEvent(this, "hospital_reservation_page_add_servant_click");// 被陪护人管理
                // Flag 200 disables this row. Otherwise a filled summary opens the picker of saved
                // people and an empty one opens the add-person form. Both answer under REQ_CODE.
                if (mFlag != 200) {
                    String contents = mHospServiceEdtServedman.getText().toString().trim();
                    // 若为空，则跳去被陪护人页
                    if (!TextUtils.isEmpty(contents)) {
                        // 跳转至选择被陪护人页面
                        Intent intent = new Intent(mContext, HealthPlanActivity.class);
                        intent.putExtra("jump_health", 1);
                        startActivityForResult(intent, REQ_CODE);
                    } else {
                        Intent intent = new Intent(mContext, AddOrEditForksActivity.class);
                        intent.putExtra("flag", AddOrEditForksActivity.FLAG_ADD_FOR_BOOKING);
                        startActivityForResult(intent, REQ_CODE);
                    }
                }
                break;

            case R.id.select_kins:
                // Unlike the summary row, this one decides by whether a person object is held, not
                // by the text shown.
                if (mFlag != 200) {
                    UmengUtils.onEvent(this, "hospital_reservation_page_add_servant_click");
                    if (mKinsfolkVO != null) {
                        // 跳转至选择被陪护人页面
                        Intent intent = new Intent(mContext, HealthPlanActivity.class);
                        intent.putExtra("jump_health", 1);
                        startActivityForResult(intent, REQ_CODE);
                    } else {
                        Intent intent = new Intent(mContext, AddOrEditForksActivity.class);
                        intent.putExtra("flag", AddOrEditForksActivity.FLAG_ADD_FOR_BOOKING);
                        startActivityForResult(intent, REQ_CODE);
                    }
                }
                break;

            case R.id.rl_camera_layout:
                retakePhoto();
                break;
            case R.id.hosp_service_comfirm:
                // Name, age, hospital number and bed number are copied into the request before any
                // check, so they stay set even when a check stops this tap.
                String kins = getEdtValue(mEdtName);
                String age = getEdtValue(mEdtAge);
                String num = getEdtValue(mEdtHospNum);
                String bedNum = getEdtValue(mEdtBedNum);
                mBuilder.setBedNO(bedNum);
                if (!TextUtils.isEmpty(age)) {
                    mBuilder.setAge(Integer.valueOf(age));
                }
                mBuilder.setOrgNO(num);
                mBuilder.setKinsName(kins);
                mBuilder.setOrderType(1);
                // The checks run in order: start time, then service, then age. A missing time also
                // opens the time sheet.
                if (TextUtils.isEmpty(mHospServiceEdtTime.getText().toString().trim())) {
                    CustomToast.makeAndShow("请选择服务开始时间");
                    showSelectTimeDialog();
                    break;
                }
                // 0 is the protobuf default for the unset id; clearPriceId on a type switch
                // returns it to 0.
                if (mBuilder.getPriceId() == 0) {
                    CustomToast.makeAndShow("请选择服务");
                    break;
                }
                if (TextUtils.isEmpty(age)) {
                    CustomToast.makeAndShow("请输入年龄");
                    break;
                }
                // Confirm stays disabled until the create-order reply arrives. Its error branch
                // and a failed request enable it again, and success finishes the screen.
                mHospServiceComfirm.setEnabled(false);
                getProgressDlg().setMessage(R.string.loading).show();
                // 创建订单
                mEngine.createOrderReq(mBuilder.build());
                UmengUtils.onEvent(this, "hospital_reservation_page_appointment_button_click");
                break;
            case R.id.edt_sex:
                // The sex sheet opens only while name and age are unlocked; setEdtFocusable sets
                // this flag.
                if (mCanEdit) {
                    selectGender().show();
                }
                break;
            case R.id.edt_hosp_date:
                // With flag 200 the admission date comes from mBraInfo and cannot be changed here.
                if (mFlag != 200) {
                    selectTime();
                }
                break;
            case R.id.door_card_layout:
                // Flipped before the call, because toggleDoorCard only draws the current value and
                // writes it to the request.
                isSelect = !isSelect;
                toggleDoorCard();
                break;
            case R.id.hosp_service_edt_org:
                if (mFlag != 200) {
                }
                break;
            case R.id.hosp_service_edt_branch:
                if (mFlag != 200) {
                    // With an org known, the branch list opens with that org and any current
                    // branch id. Otherwise the hospital list opens with flag 3 so an org can be
                    // chosen first.
                    if (mOrgModel != null) {
                        UmengUtils.onEvent(this, "hospital_reservation_page_select_department_information_click");
                        intentBranch.putExtra("jump_to select_hosp", 0);
                        if (mOrgModel != null)
                            intentBranch.putExtra("org", mOrgModel);
                        if (mBraInfo != null)
                            intentBranch.putExtra("branchId", mBraInfo.getBranchId());
                        intentBranch.setClass(mContext, BranchListActivity.class);
                        startActivity(intentBranch);
                    } else {
                        UmengUtils.onEvent(this, "hospital_reservation_page_select_hospital_click");
                        intentBranch.setClass(mContext, HosptlListActivity.class);
                        intentBranch.putExtra("flag", 3);
                        startActivity(intentBranch);
                    }
                } else {
                    // With flag 200, the pickers open only when the recognized data has no branch.
                    if (mFlag == 200 && mBraInfo != null && mBraInfo.getBranchId() <= 0) {
                        if (mOrgModel != null) {
                            UmengUtils.onEvent(this, "hospital_reservation_page_select_department_information_click");
                            intentBranch.putExtra("jump_to select_hosp", 0);
                            if (mOrgModel != null)
                                intentBranch.putExtra("org", mOrgModel);
                            if (mBraInfo != null)
                                intentBranch.putExtra("branchId", mBraInfo.getBranchId());
                            intentBranch.setClass(mContext, BranchListActivity.class);
                            startActivity(intentBranch);
                        } else {
                            UmengUtils.onEvent(this, "hospital_reservation_page_select_hospital_click");
                            intentBranch.setClass(mContext, HosptlListActivity.class);
                            intentBranch.putExtra("flag", 3);
                            startActivity(intentBranch);
                        }
                    }
                }
                break;
        }
    }

    private void toggleDoorCard() {
        // Keeps the checkbox, the needExtra field of the request, the text colors and the total
        // label in step with isSelect.
        mDoorCardCb.setChecked(isSelect);
        mBuilder.setNeedExtra(isSelect);
        if (isSelect) {
            mHospServiceTvPrepayMoney.setText("总金额" + mTotalPrice + "元");
            mDoorCardText.setTextColor(getResources().getColor(R.color.app_color));
            mDoorCardPrice.setTextColor(getResources().getColor(R.color.app_color));
        } else {
            mDoorCardText.setTextColor(getResources().getColor(R.color.textC1));
            mDoorCardPrice.setTextColor(getResources().getColor(R.color.textC1));
            mHospServiceTvPrepayMoney.setText("总金额" + mPrepayFeeStr + "元");
        }
    }

    @Override
    protected void onCameraPermissionSuccess() {
        // Runs after the base class has the camera permission. The photo returns through
        // mOnHanlderResultCallback.
        GalleryFinal.openCamera(112, mOnHanlderResultCallback);
    }

    private void retakePhoto() {
        // Only asks the base class for the camera permission. The camera itself opens in
        // onCameraPermissionSuccess.
        checkCameraPomission();
    }

    /**
     * 选择入院时间
     */
    private void selectTime() {
        // 时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The range runs from a fixed early start date to twenty years after today, and the wheel
        // opens on today.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1870, 0, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 20);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked day is formatted the same way as the default date and written to both
                // the field and the request.
                String s = DateUtil1.formatShowTime(date, "yyyy-MM-dd");
                mEdtHospDate.setText(s);
                mBuilder.setAdmissionDate(s);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCyclic(false)
                .setLabel("", "", "", "", "", "")
                .setTitleText("选择入院时间")
                .setTitleColor(getResources().getColor(R.color.textC2))
                .setCancelColor(getResources().getColor(R.color.textC2))
                .setSubmitColor(getResources().getColor(R.color.textC2))
                .setTitleSize(12)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(0)
                .setTextColorCenter(getResources().getColor(R.color.textC2))
                .build();
        pvTime.show();
    }

    /**
     * 显示选择性别开窗
     */
    protected ActionSheet selectGender() {
        // The sheet is built once and reused. Button 0 sets sex 1, button 1 sets sex 2, and cancel
        // changes nothing but still closes the sheet.
        if (mSexActionSheet == null) {
            mSexActionSheet = ActionSheet.createMenuSheet(this);
            mSexActionSheet.addButton(R.string.person_info_sex_man);
            mSexActionSheet.addButton(R.string.person_info_sex_woman);
            mSexActionSheet.addCancelButton(R.string.person_info_sex_cancel);
            mSexActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View clickedView, int which) {
                    if (which == 0) {
                        mBuilder.setSex(1);
                        mEdtSex.setText("男");
                    } else if (which == 1) {
                        mBuilder.setSex(2);
                        mEdtSex.setText("女");
                    }
                    mSexActionSheet.dismiss();
                }
            });
        }
        return mSexActionSheet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes need RESULT_OK. A null data would fail on its extras here.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_HOSP_FOR_DARA) {
                SaasModelPROTO.OrgDistanceModel model = (SaasModelPROTO.OrgDistanceModel) data.getSerializableExtra("data");
                mOrgModel = model.getOrgVO();
                String orgName = model.getOrgVO().getOrgName();
                mHospServiceEdtOrg.setText(orgName);
            }
            if (requestCode == REQ_CODE_FOR_DARA) {
                processDatas(data);
            }
        }
        // The person screens answer with result code 200. With data, the returned person fills
        // name, age and sex and locks them. Without data, the saved list is fetched again and its
        // first entry is used.
        if (resultCode == 200 && REQ_CODE == requestCode) {
            if (data != null) {
                SaasModelPROTO.KinsfolkVO kinsfolkVO = (SaasModelPROTO.KinsfolkVO) data.getSerializableExtra("forks");
                mKinsfolkVO = kinsfolkVO;
                mBuilder.setKinsId(kinsfolkVO.getKinsId());
                mEdtName.setText(kinsfolkVO.getName());
                mEdtAge.setText(kinsfolkVO.getAge() + "");
                String gender = "";
                // Any sex code other than 1 is shown as the second gender.
                if (kinsfolkVO.getSex() == 1) {
                    gender = "男";
                } else {
                    gender = "女";
                }
                mEdtSex.setText(gender);
                setEdtFocusable(false);
                // Joins name, gender and age with wide spacing into one summary line in the
                // servedman field.
                String content = kinsfolkVO.getName() + "          " + gender + "          " + kinsfolkVO.getAge() + "岁";
                mHospServiceEdtServedman.setText(content);
                mSelectKins.setText("选择已有被陪护人    " + kinsfolkVO.getName());
            } else {
                mEngine.getForksList();
            }
        }

    }


    private void setEdtFocusable(boolean can) {
        // Also gates the sex sheet through mCanEdit, so the three person fields lock and unlock
        // together.
        mCanEdit = can;
        mEdtName.setFocusableInTouchMode(can);
        mEdtAge.setFocusableInTouchMode(can);
    }

    /**
     * 获取到套餐等信息后，填充数据
     */
    private void processDatas(Intent data) {
        // mPriceFlag becomes true once a price response from this screen has been handled. After
        // that, an intent with only "price" leaves org and branch as already set; the picker's
        // answer carries "branch" and "org" and always sets them.
        if (!mPriceFlag || data.hasExtra("branch")) {
            // Both extras are cast and read without null checks, so an intent that reaches this
            // block must carry both branch and org.
            mBranchModel = (SaasModelPROTO.BranchModel) data.getSerializableExtra("branch");
            mOrgModel = (SaasModelPROTO.OrgVO) data.getSerializableExtra("org");
            mBuilder.setOrgId(mOrgModel.getOrgId());
            mBuilder.setBranchId(mBranchModel.getId());
            mHospServiceEdtOrg.setText(mOrgModel.getOrgName());
            mHospServiceEdtBranch.setText(mBranchModel.getBranchName());
        }
        // The price extra may be absent. The two lists then keep their earlier values, and only
        // the rows and buttons are rebuilt from them.
        mTaocanLayout.setVisibility(View.VISIBLE);
        // 获取当前服务价格方案列表
        mPriceRsp = (AppInterfaceProto.GetPriceRsp) data.getSerializableExtra("price");
        // The rows and the tapped position are reset before a list is chosen, so stale rows never
        // stay selected.
        mAdapter.setNewData(mNullData);
        mTaotaoPosition = -1;
        if (mPriceRsp != null) {
            mPList121List = mPriceRsp.getPList121List();
            mPList12NList = mPriceRsp.getPList12NList();
        }
        boolean hasSirenDefault = false;
        boolean hasNormalDefault = false;
        // When both lists have entries, the final button is normal if its list has a default row,
        // otherwise siren if its list has one, otherwise normal. When neither list has entries,
        // both buttons are hidden and siren ends checked. Once initEvent has attached the group
        // listener, each change of the checked button also reloads the adapter and clears the
        // price id.
        if (mPList121List == null || mPList121List.size() == 0) {
            mTaocanRbtnSiren.setVisibility(View.GONE);
            mTaocanRbtnNormal.setChecked(true);
        } else {
            mAdapter.setNewData(mPList121List);
            mTaocanRbtnSiren.setVisibility(View.VISIBLE);
            mTaocanRbtnSiren.setChecked(true);

            // The loop stops at the first row with default status 1; only whether such a row
            // exists matters.
            for (int i = 0; i < mPList121List.size(); i++) {
                SaasModelPROTO.Price p = mPList121List.get(i);
                if (p.getDefaultStatus() == 1) {
                    hasSirenDefault = true;
                    break;
                }
            }
        }

        if (mPList12NList == null || mPList12NList.size() == 0) {
            mTaocanRbtnNormal.setVisibility(View.GONE);
            mTaocanRbtnSiren.setChecked(true);
        } else {
            mAdapter.setNewData(mPList12NList);
            mTaocanRbtnNormal.setVisibility(View.VISIBLE);
            mTaocanRbtnNormal.setChecked(true);

            for (int i = 0; i < mPList12NList.size(); i++) {
                SaasModelPROTO.Price p = mPList12NList.get(i);
                if (p.getDefaultStatus() == 1) {
                    hasNormalDefault = true;
                    break;
                }
            }
        }

        if (hasSirenDefault) {
            mTaocanRbtnSiren.setChecked(true);
        }
        if (hasNormalDefault) {
            mTaocanRbtnNormal.setChecked(true);
        }

        if (mPriceRsp != null) {
            // 门卡价格
            mDoorCardPrice.setText(mPriceRsp.getEntranceCardPriceStr() + "元");
            // 订金
            mPrepay = mPriceRsp.getPrepayAmount();

            mTvPayItemPrepay.setText(mPrepayFeeStr + "元");
        }

        // A card price above 0 keeps the user's current choice and shows the card row. Otherwise
        // the card is forced off and its row hidden, so the total label shows only the prepay.
        if (mPriceRsp.getEntranceCardPrice() > 0) {
            // 门卡是否选择
            toggleDoorCard();
            mDoorCardLayout.setVisibility(View.VISIBLE);
            mTvDoorCardTips.setVisibility(View.VISIBLE);
        } else {
            isSelect = false;
            toggleDoorCard();
            mDoorCardLayout.setVisibility(View.GONE);
        }
        // A default row bound later by the adapter may replace this text with its own amount.
        mHospServiceTvPrepayMoney.setText("总金额" + mTotalPrice + "元");

        mLlPayItems.setVisibility(View.VISIBLE);
    }

    private class TaoTaoAdapter extends BaseQuickAdapter<SaasModelPROTO.Price> {

        public TaoTaoAdapter(int layoutResId, List<SaasModelPROTO.Price> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SaasModelPROTO.Price item) {
            int position = helper.getPosition();
            CheckBox checkBox = helper.getView(R.id.item_taocan_checkbox);
            TextView name = helper.getView(R.id.item_taocan_name);
            TextView price = helper.getView(R.id.item_taocan_price);
            LinearLayout itemLayout = helper.getView(R.id.item_taocan);
            // The checkbox and colors follow mTaotaoPosition, so one rebind of all rows moves the
            // selection.
            checkBox.setChecked(mTaotaoPosition == position);
            ImageView arrows = helper.getView(R.id.right_arrow);

            if (mTaotaoPosition == position) {
                name.setTextColor(getResources().getColor(R.color.app_color));
                price.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                name.setTextColor(getResources().getColor(R.color.textC1));
                price.setTextColor(getResources().getColor(R.color.textC1));
            }
            int flag = item.getDefaultStatus();
            if (mTaotaoPosition == -1 && flag == 1) {
                name.setTextColor(getResources().getColor(R.color.app_color));
                price.setTextColor(getResources().getColor(R.color.app_color));
                mBuilder.setPriceId(item.getPriceId());
                checkBox.setChecked(true);
                mTotalPrice = item.getTotalPrice();
                mPrepayFeeStr = item.getPrepayFeeStr();
                mTvPayItemPrepay.setText(mPrepayFeeStr + "元");
                if (isSelect && mPriceRsp.getEntranceCardPrice() > 0) {
                    mHospServiceTvPrepayMoney.setText("总金额" + item.getTotalPrice() + "元");
                } else {
                    mHospServiceTvPrepayMoney.setText("总金额" + mPrepayFeeStr + "元");
                }
            }

            helper.setText(R.id.item_taocan_name, item.getServiceItem());
            // The price text and the arrow open the service detail screen with flag 2 and this
            // row's price. A tap elsewhere on the row goes to the item click listener instead.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HosptlServiceActivity.this, TaoCanDetailActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("item", item);
                    startActivity(intent);
                    UmengUtils.onEvent(mContext, "hospital_reservation_page_view_the_service_details_button_and_click");
                }
            };
            price.setOnClickListener(listener);
            arrows.setOnClickListener(listener);
            helper.setText(R.id.item_taocan_price, item.getPriceStr());
        }
    }

    private void showSelectTimeDialog() {
        // The sheet and both adapters are built anew on each call from mTimeDateListList, which
        // the time-range reply fills.
        final MyActionSheet sheet = MyActionSheet.create(mContext);
        View content = View.inflate(mContext, R.layout.dialog_service_select_time, null);
        RecyclerView recyclerLeft = (RecyclerView) content.findViewById(R.id.dialog_recycler_left);
        RecyclerView recyclerRight = (RecyclerView) content.findViewById(R.id.dialog_recycler_right);
        TextView ivCancel = (TextView) content.findViewById(R.id.dialog_time_cancel);
        TextView ivComfirm = (TextView) content.findViewById(R.id.dialog_time_comfirm);

        // Each time the sheet opens, the first day is preselected. The slot index and period are
        // then set from that day's list, not from any earlier choice.
        mLeftPosition = 0;
        mServicedPeriod = "";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes on either button, whatever the state of the choice.
                sheet.dismiss();
                switch (v.getId()) {
                    case R.id.dialog_time_cancel:
                        UmengUtils.onEvent(mContext, "hospital_reservation_page_select_begin_time_cancel_button_click");
                        break;
                    case R.id.dialog_time_comfirm:
                        UmengUtils.onEvent(mContext, "hospital_reservation_page_select_begin_time_sure_button_click");
                        if (TextUtils.isEmpty(mServicedTime) || TextUtils.isEmpty(mServicedPeriod)) {
                            return;
                        }
                        mHospServiceEdtTime.setText("预约时间:  " + "" + mServicedTime + "    " + mServicedPeriod);
                        // Start and end times come from the slot object, not from the shown text.
                        // The default time set from the time-range reply stays in place until a
                        // confirm with a chosen slot.
                        mBuilder.setServiceStartTime(mServicedData.getServiceStartTime());
                        mBuilder.setServiceEndTime(mServicedData.getServiceEndTime());

                        break;
                }
            }
        };
        ivCancel.setOnClickListener(listener);
        ivComfirm.setOnClickListener(listener);

        recyclerLeft.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRight.setLayoutManager(new LinearLayoutManager(mContext));
        // If the time-range reply has not arrived or holds no days, the method returns before
        // show, so no sheet appears.
        if (mTimeDateListList == null || mTimeDateListList.size() == 0) return;
        mLeftAdapter = new LeftAdapter(R.layout.item_dialog_daylist, null);
        mRightAdapter = new RightAdapter(R.layout.item_dialog_timelist, null);
        mLeftAdapter.setNewData(mTimeDateListList);
        List<OrderModelPROTO.OrderTimeData> list = mTimeDateListList.get(0).getDayTimeData().getMListList();
        // Picks the first slot whose status is true and takes its period and slot. If none is
        // available, mPosition stays -1 and mServicedPeriod stays empty.
        for (int i = 0; i < list.size(); i++) {
            OrderModelPROTO.OrderTimeData orderTimeData = list.get(i);
            if (!orderTimeData.getStatus()) {
                mPosition = -1;
            } else {
                mPosition = i;
                // 默认选中第一个可选时间，并给表单赋值
                String time = list.get(i).getTime();
                // Only the text after the first colon is kept: a slot "Morning:8-12" gives "8-12".
                // A slot with no colon gives indexOf -1, so the whole text is kept.
                mServicedPeriod = time.substring(time.indexOf(":") + 1, time.length());
                mServicedData = orderTimeData;
                break;
            }
        }
        mRightAdapter.setNewData(list);
        // The first day is the preselected day, matching mLeftPosition 0.
        mServicedTime = mTimeDateListList.get(0).getDayStr();
        mLeftAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a day changes the shown day and its slot list, and leaves mServicedData
                // on the slot chosen before.
                OrderModelPROTO.TimeData item = mLeftAdapter.getItem(position);
                mServicedTime = item.getDayStr();
                mLeftPosition = position;
                mLeftAdapter.notifyItemChanged(mLeftPosition);
                mLeftAdapter.notifyDataSetChanged();
                // The period is cleared with the slot, so confirm changes nothing until a slot of
                // the new day is tapped.
                mPosition = -1;
                mServicedPeriod = "";
                mRightAdapter.setNewData(item.getDayTimeData().getMListList());
            }
        });
        recyclerLeft.setAdapter(mLeftAdapter);

        mRightAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the same after-colon rule as the default pick and records the slot whose
                // times confirm will send.
                OrderModelPROTO.OrderTimeData item = mRightAdapter.getItem(position);
                String time = item.getTime();
                mServicedPeriod = time.substring(time.indexOf(":") + 1, time.length());
                mPosition = position;
                mRightAdapter.notifyItemChanged(mPosition);
                mRightAdapter.notifyDataSetChanged();
                mServicedData = item;
            }
        });
        recyclerRight.setAdapter(mRightAdapter);


        sheet.addView(content);
        sheet.show();
    }

    private class LeftAdapter extends BaseQuickAdapter<OrderModelPROTO.TimeData> {

        public LeftAdapter(int layoutResId, List<OrderModelPROTO.TimeData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.TimeData item) {
            int position = helper.getPosition();
            TextView date = (TextView) helper.getView(R.id.date);
            TextView alias = (TextView) helper.getView(R.id.today);

            if (!TextUtils.isEmpty(item.getAlias())) {
                alias.setVisibility(View.VISIBLE);
                alias.setText(item.getAlias());
            } else {
                alias.setVisibility(View.INVISIBLE);
            }
            date.setText(item.getDayStr());
            if (mLeftPosition == position) {
                date.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                date.setTextColor(getResources().getColor(R.color.textC3));
            }
        }
    }

    private class RightAdapter extends BaseQuickAdapter<OrderModelPROTO.OrderTimeData> {

        public RightAdapter(int layoutResId, List<OrderModelPROTO.OrderTimeData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.OrderTimeData item) {
            int position = helper.getPosition();
            TextView time = (TextView) helper.getView(R.id.time);
            time.setText(item.getTime());
            ULog.d("tag: " + item.getStatus());
            if (item.getStatus()) {
                time.setTextColor(getResources().getColor(R.color.textC3));
                time.setClickable(true);
                if (mPosition == position) {
                    time.setTextColor(getResources().getColor(R.color.app_color));
                } else {
                    time.setTextColor(getResources().getColor(R.color.textC3));
                }
            } else {
                time.setTextColor(getResources().getColor(R.color.textC4));
                time.setClickable(false);
            }
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used. Its path is replaced by the compressed copy, and that
            // copy is the file uploaded.
            if (resultList != null) {
                ULog.d(TAG, resultList.toString());
                mPhotoPath = resultList.get(0).getPhotoPath();
                File file = ImageManager.compressBiamp(mPhotoPath, 300);
                mPhotoPath = file.getAbsolutePath();
                if (!TextUtils.isEmpty(mPhotoPath)) {
                    uploadPhoto();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private void uploadPhoto() {
        // A missing file ends the method silently, with no dialog and no request.
        File photoFile = new File(mPhotoPath);
        if (photoFile.exists()) {
            getProgressDlg().setMessage(R.string.loading_upload_img).show();
            mFileUploadRequest = new MultiPartRequest(Global.getCgiUpload(0), new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    ULog.d(TAG, "upload file success: " + response);
                    getProgressDlg().dismiss();
                    // The reply body is read as JSON. Code 0 sends its image id for recognition,
                    // and the answer comes back in onOrgNoRecognizeSuccess.
                    String input1 = new String(response);
                    Gson gson = new Gson();
                    UploadImgInfo info = gson.fromJson(input1, UploadImgInfo.class);
                    System.out.println("lin: " + input1);
                    if (info.getCode() == 0) {
                        getTipsProgressDlg().setMessage(R.string.loading_process).show();
                        mEngine.orgNoRecognize(info.getImageId());
                    }else {
                        getProgressDlg().dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getProgressDlg().dismiss();
                    // Only network errors and a timeout message get a toast. Any other upload
                    // error is only logged.
                    if (error instanceof NetworkError) {
                        CustomToast.makeText(mContext, R.string.error_network_unavaiable, Toast.LENGTH_SHORT).show();
                    } else if (SocketTimeoutException.class.getName().equals(error.getMessage())) {
                        CustomToast.makeText(mContext, R.string.code_http_connect_timeOut_up, Toast.LENGTH_SHORT).show();
                    }
                    ULog.e(TAG, "upload file error: " + mPhotoPath, error);
                }
            });
            mFileUploadRequest.addFile(photoFile.getName(), mPhotoPath);
            mFileUploadRequest.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(long transferredBytes, long totalSize) {
                    // Percent of bytes sent, used only for logging: 512 of 2048 bytes gives 25.
                    int progress = (int) (transferredBytes * 100 / totalSize);
                    ULog.d(TAG, "upload file progress: " + progress);
                }
            });
            // Goes on the separate upload queue from RequestManager.
            RequestManager.getUploadRequestQueue().add(mFileUploadRequest);
        }
    }


    /**
     * Every handler passes the reply item to a ResponseEngine, which calls onError or onComplete
     * with the binary body, which is then parsed into the matching protobuf reply.
     */
    private class Callback extends UserCallback.Stub {

        /**
         * @param rsp 价格方案列表返回
         */
        @Override
        public void onGetPriceSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPriceSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        // Set before processDatas, so that this intent, which carries only
                        // "price", skips the block that reads branch and org.
                        mPriceFlag = true;
                        Intent intent = new Intent();
                        AppInterfaceProto.GetPriceRsp rsp = AppInterfaceProto.GetPriceRsp.parseFrom(binBody);
                        intent.putExtra("price", rsp);
                        processDatas(intent);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        /**
         * 获取预约时间
         */
        @Override
        public void onGetOrderTimeRangeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrderTimeRangeSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d("tag: " + error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetOrderTimeRsp rsp = AppInterfaceProto.GetOrderTimeRsp.parseFrom(binBody);
                        // The day list is kept for the time sheet. The default slot goes straight
                        // into the request and the time field, so the time check in confirm can
                        // pass without the sheet ever opening.
                        mTimeDateListList = rsp.getTimeDateListList();

                        OrderModelPROTO.OrderTimeData time = rsp.getDefaultTimeData();
                        mBuilder.setServiceStartTime(time.getServiceStartTime());
                        mBuilder.setServiceEndTime(time.getServiceEndTime());
                        mHospServiceEdtTime.setText("预约时间:  " + "" + time.getDateTime() + "    " + time.getTimeStr());

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        /**
         * @param rsp 下单成功
         */
        @Override
        public void onCreateOrderSucessce(InterfaceProto.ResponseItem rsp) {
            super.onCreateOrderSucessce(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    // Re-enabling the button lets the user change the form and send again after a
                    // server-side error.
                    mHospServiceComfirm.setEnabled(true);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.CreateOrderRsp rsp = AppInterfaceProto.CreateOrderRsp.parseFrom(binBody);
                        String orderId = rsp.getOrderId();
                        ULog.d(orderId + "");
                        mHospServiceTvPrepayMoney.getText().toString().trim();
                        // doPay 1 opens the prepay screen with the order id and the prepay text.
                        // Otherwise a success toast shows. In both cases the success event is
                        // posted and the screen closes.
                        if (rsp.getDoPay() == 1) {
                            Intent intent = new Intent(mContext, PayPreMoneyActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("money", mPrepayFeeStr);
                            startActivity(intent);
                        } else {
                            CustomToast.makeText(HosptlServiceActivity.this, CustomToast.ICON_SUCCESS, R.string.create_order_success, Toast.LENGTH_SHORT).show();
                        }
                        EventBus.getDefault().post(new OnPayPrepaySuccess());
                        finish();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetForksListSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.ListKinsfolkRsp rsp = AppInterfaceProto.ListKinsfolkRsp.parseFrom(binBody);
                        // With no saved people, the person id is cleared and name and age are
                        // unlocked for typing. Otherwise the first entry fills the form and locks
                        // it.
                        if (rsp.getKinsfolkListCount() == 0) {

                            mBuilder.clearKinsId();
                            mHospServiceEdtServedman.setText("");
                            setEdtFocusable(true);
                        } else {
                            mKinsfolkListList = rsp.getKinsfolkListList();
                            SaasModelPROTO.KinsfolkVO kinsfolkVO = mKinsfolkListList.get(0);
                            mKinsfolkVO = kinsfolkVO;
                            mBuilder.setKinsId(kinsfolkVO.getKinsId());
                            mEdtName.setText(kinsfolkVO.getName());
                            mEdtAge.setText(kinsfolkVO.getAge() + "");
                            String gender = "";
                            if (kinsfolkVO.getSex() == 1) {
                                gender = "男";
                            } else {
                                gender = "女";
                            }
                            mEdtSex.setText(gender);
                            mSelectKins.setText("选择已有被陪护人    " + kinsfolkVO.getName());
                            setEdtFocusable(false);
                        }

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onOrgNoRecognizeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onOrgNoRecognizeSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    getTipsProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    getTipsProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.OrgNORecognizeRsp rsp = AppInterfaceProto.OrgNORecognizeRsp.parseFrom(binBody);
                        ModelPROTO.HospitalBra bra = rsp.getHospitalBra();
                        String name = bra.getName();
                        String orgNo = bra.getOrgNO();
                        int age = bra.getAge();
                        String branchName = bra.getBranchName();
                        String orgName = bra.getOrgName();
                        String phone = bra.getPhone();
                        String admissionDate = bra.getAdmissionDate();

                        // The reply is stored even when recognition fails, so the branch click
                        // handler sees its branch id.
                        mBraInfo = bra;
                        ULog.d(TAG, "admissionDate:  " + admissionDate + "  name: " + name + "  orgNo: " + orgNo + "  age: " + age + "  branchName: " + branchName + "  orgName: " + orgName + "  phone: " + phone);
                        // A reply missing the name or the hospital number offers a retake and
                        // leaves the form unchanged.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(orgNo)) {
                            new AlertView("图片识别失败，是否手工输入？", "",
                                    "取消", new String[]{"重新拍照"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position != AlertView.CANCELPOSITION) {
                                        // Opens the camera again directly, with the same request
                                        // code and callback used after the permission check.
                                        GalleryFinal.openCamera(112, mOnHanlderResultCallback);
                                    }
                                }
                            })
                                    .show();
                        } else {
                            initBraInfo();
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
            getTipsProgressDlg().dismiss();
            mHospServiceComfirm.setEnabled(true);
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }
}
