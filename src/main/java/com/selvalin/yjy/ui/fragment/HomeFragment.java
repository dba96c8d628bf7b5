/*
 * Drives the home tab screen. A settings reply fills the banner, the service grid, the nearby
 * hospital name and a horizontal row of information cards, while a current-order reply expands the
 * header into an order panel. Settings come from a local cache when present and otherwise from
 * SystemEngine; its replies arrive in HomeCallback, are parsed, applied and stored back in the
 * cache. View fields are bound when the view is created and cleared in onDestroyView, but the
 * EventBus subscription and engine callbacks live from onCreate to onDestroy, so event handlers
 * check a field for null before touching the view. Taps on grid items, banners and header entries
 * open other activities, most of them after a login check.
 */
package com.selvalin.yjy.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.GridAdapter;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.datas.CardBean;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.event.LoginSuccessEvent;
import com.selvalin.yjy.event.LogoutEvent;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.ShareModel;
import com.selvalin.yjy.ui.activity.HomeServeIntroActivity;
import com.selvalin.yjy.ui.activity.HomeServiceActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.HosptlListActivity;
import com.selvalin.yjy.ui.activity.HosptlServiceActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.MyApplicationListActivity;
import com.selvalin.yjy.ui.activity.NearByHosptlActivity;
import com.selvalin.yjy.ui.activity.NewsDetailActivity;
import com.selvalin.yjy.ui.widget.AcFunHeader;
import com.selvalin.yjy.ui.widget.LoopView;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.banner.BGABanner;
import com.selvalin.yjy.ui.widget.pickerview.OptionsPickerView;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.NetworkUtils;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;
import com.selvalin.yjy.utils.XPermissionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends HomeTabFragment {

    public static final String TAG = "HomeFragment";

    /**
     * Fields marked with Bind are filled by the view binder on ButterKnife.bind and set to null on
     * unbind, so every id must exist in the inflated layout.
     */
    @Bind(R.id.gridview)
    GridView mGridview;
    @Bind(R.id.home_item2_yuyue)
    RelativeLayout mHomeItem2Yuyue;
    @Bind(R.id.textView8)
    TextView mTextView8;
    @Bind(R.id.home_item2_nearby_hosp)
    RelativeLayout mHomeItem2NearbyHosp;
    @Bind(R.id.home_nearby_hosp)
    TextView mHomeNearbyHosp;
    @Bind(R.id.horizontal_container)
    LinearLayout mHorizontalContainer;
    @Bind(R.id.changhu_divider)
    TextView mChanghuDivider;
    @Bind(R.id.bg_white_bg)
    TextView mWhiteBg;
    @Bind(R.id.loop_view)
    LoopView mLoopView;
    @Bind(R.id.top_layout)
    RelativeLayout mTopLayout;
    @Bind(R.id.my_order_layout)
    LinearLayout mMyOrderLayout;
    @Bind(R.id.home_curorder_info)
    TextView mCurOrderLayout;
    @Bind(R.id.title_jujia)
    LinearLayout mTitleJujia;
    @Bind(R.id.title_zixun)
    LinearLayout mTitleZixun;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.water_left)
    RelativeLayout mWaterLeft;
    @Bind(R.id.water_right)
    RelativeLayout mWaterRight;
    @Bind(R.id.home_curorder_info_location)
    TextView mHomeCurorderInfoLocation;
    @Bind(R.id.home_ch_applicate)
    LinearLayout mHomeChApplicate;
    @Bind(R.id.home_ch_see_application)
    LinearLayout mHomeChSeeApplication;
    @Bind(R.id.imageView5)
    ImageView mImageView5;
    @Bind(R.id.home_nearby_tvhosp)
    LinearLayout mHomeNearbyTvhosp;
    private boolean isChanghu;

    List<CardBean> cardItem = new ArrayList<>();

    /**
     * One Intent is reused for the application list and the intro page, so extras put on it for
     * one launch remain on it for later launches.
     */
    private Intent mCHIntent;
    private EditText mHosptalName;
    private OptionsPickerView pvOptions;
    private OptionsPickerView<CardBean> pvCustomOptions;
    private boolean curflag;

    /**
     * Holds the latest parsed current-order reply and stays null until the first successful parse.
     * onRefresh refetches only while it is null, and the order panel tap reads its order id.
     */
    private AppInterfaceProto.IndexRsp mOrderInfo;
    /**
     * Holds the grid item tapped last, so that startHomeServiceActivity and UserCallback can pass
     * it on.
     */
    private SaasModelPROTO.IndexServiceItem mItemTaotao;
    /**
     * Holds the insure description url from the settings reply, sent as the url extra to the intro
     * page. It is null until settings load.
     */
    private String mJujiaDescUrl;

    @Bind(R.id.home_curorder_taotao)
    TextView mHomeCurorderTaotao;
    @Bind(R.id.textView10)
    TextView mTextView10;

    private String mHushiDescUrl;
    private String mHuliDescUrl;
    private BGABanner mBanner;
    private List<ModelPROTO.Information> mInforListList;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    private static final int REQUEST_CODE = 101;
    /**
     * Holds the settings reply from the cache or the network. Null means neither has succeeded
     * yet, which onRefresh uses to decide whether to fetch again.
     */
    private AppInterfaceProto.GetSettingRsp mSetting;
    /**
     * Holds the hospital passed to the appointment list. It is set from settings only when the org
     * name is non-empty, or from a posted OrgVO event.
     */
    private SaasModelPROTO.OrgVO mOrgModel;
    private SaasModelPROTO.IndexServiceItem kangFuItem;
    private SaasModelPROTO.IndexServiceItem juJiaItem;
    private SaasModelPROTO.IndexServiceItem huShiItem;


    private UserEngine mUserEngine;
    private UserCallback mUserCallback;
    AppInterfaceProto.GetPriceReq.Builder mPriceBuilder = AppInterfaceProto.GetPriceReq.newBuilder();
    private SystemEngine mSystemEngine;
    private HomeCallback mHomeCallback;
    private boolean mNeedOrder;
    private EventBus mEventBus1;
    private EventBus mEventBus;

    /**
     * Inflates only the first time and reuses mView afterwards, but binds on every call so the
     * fields point at that view again after an unbind.
     */
    @Override
    protected View inflateView(LayoutInflater inflater) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), null);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public int tabIndex() {
        return HomeTabActivity.TAB_IDX_HOME;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public String tag() {
        return TAG;
    }

    /**
     * After unbind the view fields are null while the fragment stays registered for events until
     * onDestroy. Location updates started in onCreate, or restarted by a nearby-hospital tap, stop
     * here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        AMapLBSEngine.getInstance().stopLocation();
    }

    /**
     * Engines, callbacks and the EventBus subscription are registered here and released in
     * onDestroy. They therefore outlive each view instance rather than being tied to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMapLBSEngine.getInstance().startLocation();
        AMapLBSEngine.getInstance().getLbsData().getAddrInfo().getCity();
        mSystemEngine = new SystemEngine();
        mUserEngine = new UserEngine();
        mUserCallback = new UserCallback();
        mHomeCallback = new HomeCallback();
        mUserEngine.register(mUserCallback);
        mSystemEngine.register(mHomeCallback);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        String carrier = Build.MANUFACTURER;
        String brand = Build.BRAND;
        ULog.d(TAG, "carrier  " + carrier + "brand ==" + brand);
    }

    /**
     * While logged in, every resume asks for the current order again. This keeps the header in
     * step with an order placed or finished on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isLogined()) {
            getCurOrder();
            curflag = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        mSystemEngine.unregister(mHomeCallback);
    }

    /**
     * Runs after onCreateView has bound the fields. initView and initEvent dereference those
     * fields, so this order must hold.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initEvent();
    }

    private void init() {
        mCHIntent = new Intent();
    }

    private void initView() {

        // The banner lives inside mLoopView and must be fetched before initBanner or the drafting
        // listener use it.
        mBanner = mLoopView.getBanner();
        // The header starts in its collapsed, no-order state until a current-order reply says
        // otherwise.
        NoOrderStatus();
        mSpringview.setGive(SpringView.Give.NONE);
        mSpringview.setType(SpringView.Type.OVERLAP);
        mSpringview.setHeader(new AcFunHeader(getContext(), R.drawable.normal_gradient_bg));
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh refetches only what is still missing. That is the current order
                // when logged in and none has been loaded, and the settings when neither the cache
                // nor the network supplied them. Without an order request the header closes at once.
                if (AccountManager.getInstance().isLogined() && mOrderInfo == null) {
                    mSystemEngine.getCurOrder();
                } else {
                    mSpringview.onFinishFreshAndLoad();
                }
                if (mSetting == null) {
                    mSystemEngine.getHomeGridItems();
                }
            }

            @Override
            public void onLoadmore() {

            }
        });
        // Banner auto-play pauses while the user drags the refresh header and resumes when the
        // drag ends.
        mSpringview.setDraftingListener(new SpringView.DraftingListener() {
            @Override
            public void isDrafting(boolean isDrafting) {
                if (isDrafting) {
                    mBanner.stopAutoPlay();
                } else {
                    mBanner.startAutoPlay();
                }
            }
        });

        // Cached settings are shown at once. Without a cache they are fetched, then saved and
        // shown in onGetHomeGridItemsSuccess. mNeedOrder is set once settings are loaded, and it
        // gates the nearby-hospital entry in onClick.
        mSetting = loadSettingFromDb();
        if (mSetting != null) {
            initSettingDatas(mSetting);
            mNeedOrder = true;
            mJujiaDescUrl = mSetting.getInsureDescUrl();
        } else {
            curflag = false;
            mSystemEngine.getHomeGridItems();
        }
    }

    /**
     * Fills every settings-driven part of the screen from one reply. An empty org name shows a
     * placeholder and leaves mOrgModel as it was. An empty grid list hides the mTitleJujia section
     * and an empty information list hides mTitleZixun; otherwise each section is shown and filled.
     */
    private void initSettingDatas(AppInterfaceProto.GetSettingRsp setting) {
        List<ModelPROTO.BannerModel> bannerListList = setting.getBannerListList();
        List<SaasModelPROTO.IndexServiceItem> itemsList = setting.getItemsList();
        SaasModelPROTO.OrgVO org = setting.getOrgVO();
        if (TextUtils.isEmpty(org.getOrgName())) {
            mHomeNearbyHosp.setText("暂未找到附近医院");
        } else {
            this.mOrgModel = org;
            mHomeNearbyHosp.setText(org.getOrgName());
        }
        initBanner(bannerListList);
        if (itemsList == null || itemsList.size() == 0) {
            mTitleJujia.setVisibility(View.GONE);
        } else {
            mTitleJujia.setVisibility(View.VISIBLE);
            mGridview.setAdapter(new GridAdapter(itemsList));
            mGridview.setFocusable(false);
            mScrollView.scrollTo(0, 0);
        }
        mInforListList = setting.getInforListList();
        if (mInforListList == null || mInforListList.size() == 0) {
            mTitleZixun.setVisibility(View.GONE);
        } else {
            mTitleZixun.setVisibility(View.VISIBLE);
            initHealthInfoLayout();
        }
    }

    /**
     * Grid taps within ClickUtil's fast double-click window are ignored. An item with no native
     * url shows a not-yet-open toast. A native url containing yjy: leads to a login check, an
     * analytics event and HomeServiceActivity. Any other url does nothing.
     */
    private void initEvent() {
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(!ClickUtil.isFastDoubleClick()){
                    mItemTaotao = (SaasModelPROTO.IndexServiceItem) adapterView.getItemAtPosition(position);
                    if(TextUtils.isEmpty(mItemTaotao.getNativeUrl())){
                        CustomToast.makeAndShow("该服务暂未开通");
                    } else if(mItemTaotao.getNativeUrl().contains("yjy:")){
                        if(AccountManager.getInstance().isLogined()){
                            String eventStr = "";
                            // st codes 101 to 110 map to fixed event names; for example, 103 sends
                            // index_home_care_rehabilitation_nursing_click. Any other code leaves
                            // eventStr empty, and that empty name is still passed to
                            // UmengUtils.onEvent.
                            switch (mItemTaotao.getSt()) {
                                case 101:
                                    eventStr = "index_home_care_home_look_after_click";
                                    break;
                                case 102:
                                    eventStr = "index_home_care_family_nurse_click";
                                    break;
                                case 103:
                                    eventStr = "index_home_care_rehabilitation_nursing_click";
                                    break;
                                case 104:
                                    eventStr = "index_home_care_chinese_medicine_click";
                                    break;
                                case 105:
                                    eventStr = "index_home_care_gold_yuesao_click";
                                    break;
                                case 106:
                                    eventStr = "index_home_care_medical_escort_click";
                                    break;
                                case 107:
                                    eventStr = "index_home_care_psychological_consolation_click";
                                    break;
                                case 108:
                                    eventStr = "index_home_care_postpartum_repair_click";
                                    break;
                                case 109:
                                    eventStr = "index_home_care_preschool_education_click";
                                    break;
                                case 110:
                                    eventStr = "index_home_care_deathbed_care_click";
                                    break;
                            }
                            UmengUtils.onEvent(getContext(), eventStr);
                            // startHomeServiceActivity repeats the login check that has already
                            // passed here.
                            startHomeServiceActivity();
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                    }
            }
            }
        });
    }



    /**
     * 健康资讯横向列表
     */
    private void initHealthInfoLayout() {

        // One card per information item is inflated and appended to mHorizontalContainer in list
        // order. The container is not emptied first, so each call adds to the cards already
        // present.
        for (int i = 0; i < mInforListList.size(); i++) {
            final ModelPROTO.Information information = mInforListList.get(i);
            // The MM-dd pattern renders the creation time as month and day only; a time on 5 March
            // gives 03-05. format receives the value as an Object, so it must be a Date or a
            // number of epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String format = sdf.format(information.getCreateTime());
            ULog.d(TAG, information.getImgUrl());

            View view = View.inflate(getActivity(), R.layout.layout_horizontal_item, null);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.ll_root);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
            // The first card gets a 12 dp left margin and the last a 12 dp right margin, insetting
            // the row from both edges. With a single item, both branches apply to the same card.
            if (i == mInforListList.size() - 1) {
                params.rightMargin = UIUtil.dip2px(getContext(), 12);
                root.setLayoutParams(params);
            }
            if (i == 0) {
                params.leftMargin = UIUtil.dip2px(getContext(), 12);
                root.setLayoutParams(params);
            }
            ImageView imgview = (ImageView) view.findViewById(R.id.horizontal_health_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.horizontal_health_title);
            TextView tvDesc = (TextView) view.findViewById(R.id.horizontal_health_desc);
            TextView tvTime = (TextView) view.findViewById(R.id.horizontal_health_time);
            GlideUtils.loadImageViewLoding(getContext(), information.getImgUrl(), imgview, R.drawable.icon_honz, R.drawable.icon_honz);


            // An empty title leaves whatever text the item layout already shows.
            if (!TextUtils.isEmpty(information.getTitle())) {
                tvTitle.setText(information.getTitle());
            }
            tvDesc.setText(information.getSketch());
            tvTime.setText(format);
            // Tapping a card opens NewsDetailActivity with a ShareModel built from the item, with
            // its url as actionUrl. Unlike banner taps, no separate url or flag extra is added.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    ShareModel shareModel = new ShareModel();
                    shareModel.title = information.getTitle();
                    shareModel.actionUrl = information.getUrl();
                    shareModel.text = information.getSketch();
                    shareModel.imageUrl = information.getImgUrl();
                    intent.putExtra("share", shareModel);
                    startActivity(intent);
                }
            });
            mHorizontalContainer.addView(view);
        }
    }

    /**
     * 根据是否有订单的数据刷新头部视图
     */
    private void initAndRefreshOrderLayout() {
        // With a current order, the header grows from 210 dp to 270 dp and shows the divider,
        // order panel and both water views. Without one, it collapses through NoOrderStatus.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();

        if (mOrderInfo.hasOrderCur()) {
            mChanghuDivider.setVisibility(View.VISIBLE);
            params.height = UIUtil.dip2px(getContext(), 270);
            mTopLayout.setLayoutParams(params);
            mMyOrderLayout.setVisibility(View.VISIBLE);
            mWaterRight.setVisibility(View.VISIBLE);
            mWaterLeft.setVisibility(View.VISIBLE);
            initOrderLayout();
        } else {
            NoOrderStatus();
        }
    }

    /**
     * Collapses the header to 210 dp and hides the divider, the order panel and both water views.
     * It is called at view setup, when a reply has no current order, and on logout.
     */
    private void NoOrderStatus() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
        params.height = UIUtil.dip2px(getContext(), 210);
        mTopLayout.setLayoutParams(params);
        mChanghuDivider.setVisibility(View.GONE);
        mMyOrderLayout.setVisibility(View.GONE);
        mWaterRight.setVisibility(View.GONE);
        mWaterLeft.setVisibility(View.GONE);
    }

    private boolean hasOrder() {
        return mOrderInfo != null && mOrderInfo.getOrderCur() != null;
    }

    /**
     * 初始化我的订单
     */
    private void initOrderLayout() {
        StringBuilder sb = new StringBuilder();

        // Address and service name go to their own views, while duration and fee share one
        // two-line text. For example, dayNum 3 and fee string 120.00 show 服务时长: 3天, a line break,
        // then 消费金额: 120.00元.
        OrderModelPROTO.OrderCurrent order = mOrderInfo.getOrderCur();
        mHomeCurorderInfoLocation.setText("服务地点: " + order.getServiceAddr());
        mHomeCurorderTaotao.setText("服务项目: " + order.getServiceName());
        sb.append("服务时长: ")
                .append(order.getDayNum() + "天").append("\n")
                .append("消费金额: ")
        .append(order.getTotalFeeStr() + "元");
        mCurOrderLayout.setText(sb.toString());
    }

    /**
     * Builds one CENTER_CROP ImageView per banner model, in list order, so a click position
     * indexes bannerListList directly. The first image starts with a local placeholder, and every
     * image is requested at screen width by 200 dp.
     */
    private void initBanner(final List<ModelPROTO.BannerModel> bannerListList) {

        List<View> ivs = new ArrayList<>();
        for (int i = 0; i < bannerListList.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setMaxHeight(mLoopView.getMeasuredHeight());
            iv.setMaxWidth(mLoopView.getMeasuredWidth());
            if (i == 0) {
                iv.setImageResource(R.mipmap.banner_def);
            }
            ULog.d(TAG, "width: " + mLoopView.getMeasuredWidth() + "  height: " + mLoopView.getMeasuredHeight());
            GlideUtils.loadImageViewSize(getActivity(), bannerListList.get(i).getImgUrl(), UIUtil.getScreenWidth(getActivity()), UIUtil.dip2px(getActivity(), 200), iv);
            ivs.add(iv);
        }

        mBanner.setAutoPlayAble(true); //开启广告栏轮播功能
        mBanner.setData(ivs);
        mBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                ModelPROTO.BannerModel item = bannerListList.get(position);
                HomeTabActivity activity = (HomeTabActivity) getActivity();
                if (!TextUtils.isEmpty(item.getUrl())) {
                    if (item.getUrl().contains("yjy:")) {
                        if (item.getUrl().contains("my")) {
                            //跳转我的页面
                            activity.setCurrentTab(HomeTabActivity.TAB_IDX_PROFILE);
                        } else if (item.getUrl().contains("order")) {
                            //跳转订单列表页面
                            activity.setCurrentTab(HomeTabActivity.TAB_IDX_ORDER);
                        } else if (item.getUrl().contains("yjy://insureInfo")) {
                            startChInfoActivity();
                        }
                    } else if (item.getUrl().contains("https:") || item.getUrl().contains("http:")) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("flag", 1);
                        ShareModel shareModel = new ShareModel();
                        shareModel.title = item.getName();
                        shareModel.actionUrl = item.getUrl();
                        shareModel.text = item.getDesc();
                        shareModel.imageUrl = item.getImgUrl();
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("share", shareModel);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Shared handler for the six header entries wired by the view binder. Each case that needs a
     * login checks for it itself.
     */
    @OnClick({R.id.home_item2_yuyue, R.id.home_item2_nearby_hosp, R.id.home_nearby_tvhosp,R.id.my_order_layout,R.id.home_ch_applicate, R.id.home_ch_see_application})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_ch_applicate:
                UmengUtils.onEvent(getContext(), "index_long_insurance_apply_click");
                startChInfoActivity();
                break;

            // Because mCHIntent is reused, url and flag extras left by an earlier
            // startChInfoActivity travel along to MyApplicationListActivity.
            case R.id.home_ch_see_application:
                if(AccountManager.getInstance().isLogined()){
                    mCHIntent.setClass(getActivity(), MyApplicationListActivity.class);
                    startActivity(mCHIntent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            // Passes mOrgModel with flag 100; it stays null when settings had no org name and no
            // OrgVO event arrived. The nearby_hosp entry instead opens the same list with flag 1
            // and no org.
            case R.id.home_item2_yuyue:
                if(AccountManager.getInstance().isLogined()){
                    UmengUtils.onEvent(getActivity(), "index_inpatient_care_hospital_appointment_click");
                    Intent intent = new Intent(getActivity(), HosptlListActivity.class);
                    intent.putExtra("org", mOrgModel);
                    intent.putExtra("flag", 100);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;


            case R.id.home_item2_nearby_hosp:
                startHosptlListActivity();
                break;
            case R.id.home_nearby_tvhosp:
                // The nearby-hospital list is offered only once settings were loaded. Otherwise a
                // "not yet open" toast is shown, throttled against double taps.
                if(mNeedOrder){
                    // Asks at once for network, wifi, storage, coarse location and phone state.
                    // When granted with a connection, location restarts and NearByHosptlActivity
                    // opens. When granted without a connection, the permission manager dialog for
                    // 定位 is shown.
                    XPermissionUtils.requestPermissions(getActivity(), 1, new String[]{"android.permission.ACCESS_NETWORK_STATE",
                                    "android.permission.ACCESS_WIFI_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.ACCESS_COARSE_LOCATION","android.permission.READ_PHONE_STATE"},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    if(NetworkUtils.isConnected()){
                                        AMapLBSEngine.getInstance().startLocation();
                                        startActivity(new Intent(getActivity(), NearByHosptlActivity.class));
                                        UmengUtils.onEvent(getActivity(), "index_inpatient_care_check_out_the_nearby_hospital_click");
                                    }else{
                                        DialogUtil.showPermissionManagerDialog(getActivity(), "定位");
                                    }
                                }

                                @Override
                                public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                                    // A permanent denial goes straight to the permission manager
                                    // dialog. Otherwise an explanation dialog offers to ask again
                                    // for just the denied permissions. If building or showing that
                                    // dialog throws, the permission manager dialog is shown
                                    // instead.
                                    if(alwaysDenied){
                                        DialogUtil.showPermissionManagerDialog(getActivity(), "定位");
                                    }else{
                                        try {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("温馨提示:").setMessage("我们需要定位权限才能正常使用该功能")
                                                    .setNegativeButton(R.string.btn_cancel, null)
                                                    .setPositiveButton(R.string.verify_permission, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            XPermissionUtils.requestPermissionsAgain(getActivity(), deniedPermissions, 1);
                                                        }
                                                    })
                                                    .show();
                                        }catch (Exception e){
                                            DialogUtil.showPermissionManagerDialog(getActivity(), "定位");
                                        }
                                    }
                                }
                            });
                } else {
                    if (!ClickUtil.isFastDoubleClick()) {
                        CustomToast.makeAndShow("该服务暂未开通");
                    }
                }
                break;
            case R.id.my_order_layout:
                // my_order_layout becomes visible only after initAndRefreshOrderLayout has found a
                // current order, so mOrderInfo is set whenever this tap can happen.
                // JieSuanListActivity receives that order id with flag 2.
                String orderId = mOrderInfo.getOrderCur().getOrderId();
                Intent intent = new Intent(getActivity(), JieSuanListActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    private void startChInfoActivity() {
        if(AccountManager.getInstance().isLogined()){
            mCHIntent.putExtra("url", mJujiaDescUrl);
            mCHIntent.putExtra("flag", 1);
            mCHIntent.setClass(getActivity(), HomeServeIntroActivity.class);
            startActivity(mCHIntent);
        }else{
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    /**
     * Replaces the hospital used for appointments with the posted one. mOrgModel is updated either
     * way, but the name is shown only while the view is bound.
     */
    @Subscribe
    public void onEvent(SaasModelPROTO.OrgVO orgVO) {
        mOrgModel = orgVO;
        String orgName = orgVO.getOrgName();
        if (mHomeNearbyHosp != null) {
            mHomeNearbyHosp.setText(orgName);
        }
        ULog.d(TAG, orgName);
    }

    /**
     * A login refetches the current order only while the view is bound, because the reply redraws
     * header views.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        if (mSpringview != null) {
            getCurOrder();
        }
    }
    /**
     * On logout the header collapses if the view is bound; mOrderInfo is left as it was.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        if (mTopLayout != null) {
            NoOrderStatus();
        }
    }

    private void getCurOrder() {
        mSystemEngine.getCurOrder();
    }

    /**
     * A successful prepay refetches the current order under the same bound-view condition as a
     * login.
     */
    @Subscribe
    public void onEvent(OnPayPrepaySuccess event) {
        if (mSpringview != null) {
            getCurOrder();
        }
    }


    /**
     * Hands the tapped grid item, with its icon description as the title, to HomeServiceActivity.
     * mItemTaotao must already have been set by a grid tap.
     */
    private void startHomeServiceActivity() {
        if(AccountManager.getInstance().isLogined()){
            Intent intent = new Intent();
            intent.putExtra("title", mItemTaotao.getIconDesc());
            intent.putExtra("item", mItemTaotao);
            intent.setClass(getActivity(), HomeServiceActivity.class);
            startActivity(intent);
        }else{
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void startHosptlListActivity() {
        Intent intent = new Intent(getActivity(), HosptlListActivity.class);
        intent.putExtra("flag", 1);
        getActivity().startActivity(intent);
    }

    private void startBookOrderActivity() {
        Intent intent = new Intent(getActivity(), HosptlServiceActivity.class);
        intent.putExtra("org", mOrgModel);
        getActivity().startActivity(intent);
    }


    /**
     * Inflates a new fragment_home_new on every call and binds it. super.onCreateView is not
     * called, and this path neither reads nor sets mView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_home_new, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 获取价格接口回调
     */
    private class UserCallback extends com.selvalin.yjy.protocol.UserCallback.Stub {
        /**
         * A price reply that passes ResponseEngine opens HomeServeIntroActivity through mCHIntent
         * when isChanghu is true, or HomeServiceActivity for mItemTaotao otherwise. A reply
         * carrying an error shows its message as a toast.
         */
        @Override
        public void onGetPriceSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPriceSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    if (isChanghu) {
                        mCHIntent.putExtra("flag", 1);
                        mCHIntent.setClass(getActivity(), HomeServeIntroActivity.class);
                        startActivity(mCHIntent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("title", mItemTaotao.getIconDesc());
                        intent.putExtra("item", mItemTaotao);
                        intent.setClass(getActivity(), HomeServiceActivity.class);
                        startActivity(intent);
                    }
                }
            });
            engine.response(rsp);
        }

        /**
         * A request failure dismisses the progress dialog and shows the message ResultMessage maps
         * errCode to.
         */
        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(getContext(), errCode);
            CustomToast.makeAndShow(msg);
        }
    }


    private class HomeCallback extends SystemCallback.Stub {
        /**
         * Both outcomes finish the refresh animation, so a pull started in onRefresh always
         * closes. On success the body becomes mOrderInfo and the header is redrawn. A body that
         * fails to parse keeps the old mOrderInfo and layout.
         */
        @Override
        public void onGetCurOrderSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetCurOrderSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                    mSpringview.onFinishFreshAndLoad();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        mSpringview.onFinishFreshAndLoad();
                        mOrderInfo = AppInterfaceProto.IndexRsp.parseFrom(binBody);
                        initAndRefreshOrderLayout();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        /**
         * An error is only logged, leaving mSetting null so the next pull-to-refresh asks again.
         * On success the reply is kept and mNeedOrder opens the nearby-hospital entry. The grid
         * and banner are filled, and the bytes are saved so the next initView reads them from the
         * cache. initSettingDatas then fills grid, banner, hospital name and information cards
         * from the same reply.
         */
        @Override
        public void onGetHomeGridItemsSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetHomeGridItemsSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    Log.d(TAG, error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        mSetting = AppInterfaceProto.GetSettingRsp.parseFrom(binBody);
                        mJujiaDescUrl = mSetting.getInsureDescUrl();
                        mNeedOrder = true;
                        List<SaasModelPROTO.IndexServiceItem> itemsList = mSetting.getItemsList();
                        List<ModelPROTO.BannerModel> bannerListList = mSetting.getBannerListList();
                        mGridview.setAdapter(new GridAdapter(itemsList));
                        mGridview.setFocusable(false);
                        mScrollView.scrollTo(0, 0);
                        initBanner(bannerListList);
                        // 存储
                        saveSettingRsp(mSetting);
                        initSettingDatas(mSetting);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }

    /**
     * Stores the serialized reply under the APPGetSettings command name. loadSettingFromDb reads
     * the same key, so the two must keep agreeing on it.
     */
    private void saveSettingRsp(AppInterfaceProto.GetSettingRsp itemRsp) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSettings.toString(), itemRsp.toByteArray());
    }


    /**
     * Returns null when nothing is stored or the stored bytes do not parse. In either case
     * initView fetches the settings from the network.
     */
    private AppInterfaceProto.GetSettingRsp loadSettingFromDb() {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        AppInterfaceProto.GetSettingRsp rsp = null;
        byte[] data = db.getItem(CMDProto.APP_COMMAND.APPGetSettings.toString());
        if (null == data) {
            return null;
        }

        try {
            rsp = AppInterfaceProto.GetSettingRsp.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ULog.d(TAG, "reloadSplash, parse GetSplashRsp ex.", e);
        }
        return rsp;
    }

}
