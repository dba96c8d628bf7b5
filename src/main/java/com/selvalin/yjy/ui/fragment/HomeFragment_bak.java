/*
 * Drives the home tab. Views are bound through ButterKnife, and a settings response read back from
 * the local database fills the service grid, the banner, the nearby-hospital label and the news
 * cards. A network request fetches fresh settings when no readable cache exists and on every
 * pull-to-refresh. Server replies arrive through HomeCallback and UserCallback, registered on
 * SystemEngine and UserEngine in onCreate; they parse protobuf bodies and either update the
 * current-order panel or open the next screen. Service clicks first send a price request, and the
 * isChanghu flag, mCHIntent and mItemTaotao set before that request decide which activity opens
 * when the reply completes. EventBus events for an organization, a login or a prepay success
 * update the hospital label or reload the current order.
 */
package com.selvalin.yjy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.activity.HomeServeIntroActivity;
import com.selvalin.yjy.ui.activity.HomeServiceActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.HosptlListActivity;
import com.selvalin.yjy.ui.activity.HosptlServiceActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.NearByHosptlActivity;
import com.selvalin.yjy.ui.activity.NewsDetailActivity;
import com.selvalin.yjy.ui.widget.AcFunHeader;
import com.selvalin.yjy.ui.widget.LoopView;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.banner.BGABanner;
import com.selvalin.yjy.ui.widget.pickerview.OptionsPickerView;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment_bak extends HomeTabFragment {

    /**
     * Returned by tag() and used as the log tag.
     */
    public static final String TAG = "HomeFragment";
    @Bind(R.id.gridview)
    GridView mGridview;
    @Bind(R.id.home_item1_jujia)
    RelativeLayout mHomeItem1Jujia;
    @Bind(R.id.home_item1_hushi)
    RelativeLayout mHomeItem1Hushi;
    @Bind(R.id.home_item1_huli)
    RelativeLayout mHomeItem1Huli;
    @Bind(R.id.imageView5)
    ImageView mImageView5;
    @Bind(R.id.textView10)
    TextView mTextView10;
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
    List<CardBean> cardItem = new ArrayList<>();
    private BGABanner mBanner;
    /**
     * News items from the last settings response applied. initHealthInfoLayout builds one card per
     * element.
     */
    private List<ModelPROTO.Information> mInforListList;
    private SystemEngine mSystemEngine;
    private UserEngine mUserEngine;
    private UserCallback mUserCallback;
    private HomeCallback mHomeCallback;
    private EventBus mEventBus;
    private EventBus mEventBus1;
    /**
     * Last parsed current-order reply. It is null until the first successful reply and is read by
     * the my_order_layout click.
     */
    private AppInterfaceProto.IndexRsp mOrderInfo;
    /**
     * kangFuItem, huShiItem and juJiaItem are picked from the settings items by their st query
     * values 103, 102 and 101. Each stays null when no item matches, and onClick passes it as the
     * item extra.
     */
    private SaasModelPROTO.IndexServiceItem kangFuItem;
    private SaasModelPROTO.IndexServiceItem huShiItem;
    private SaasModelPROTO.IndexServiceItem juJiaItem;
    private String mHuliDescUrl;
    private String mHushiDescUrl;
    /**
     * Filled from the settings insure description URL and passed as the url extra for the 101
     * entry.
     */
    private String mJujiaDescUrl;
    /**
     * Grid item from the last grid click. UserCallback reads it when a price reply completes with
     * isChanghu false.
     */
    private SaasModelPROTO.IndexServiceItem mItemTaotao;
    /**
     * One builder is reused for every price request. Each request sets st, adcode and islti before
     * sending, so those three fields always reflect the latest click.
     */
    AppInterfaceProto.GetPriceReq.Builder mPriceBuilder = AppInterfaceProto.GetPriceReq.newBuilder();
    /**
     * Built in onClick for the fixed service entries. The price reply adds the class and the flag
     * before starting it.
     */
    private Intent mCHIntent;
    /**
     * True when the pending price request came from a fixed service entry and false when it came
     * from the grid. UserCallback uses it to pick the target activity.
     */
    private boolean isChanghu;
    /**
     * Nearby organization taken from settings (only when its name is non-empty) or from an OrgVO
     * event. It is passed to the booking screen and is null if neither has arrived.
     */
    private SaasModelPROTO.OrgVO mOrgModel;
    private EditText mHosptalName;
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvCustomOptions;

    @Override
    public int tabIndex() {
        return HomeTabActivity.TAB_IDX_HOME;
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // mView is kept across calls, so the layout is inflated only once. Binding is still
        // repeated, because onDestroyView unbinds the fields.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), null);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null until the view is bound again. Location updates
        // are stopped together with the view.
        ButterKnife.unbind(this);
        AMapLBSEngine.getInstance().stopLocation();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMapLBSEngine.getInstance().getLbsData().getAddrInfo().getCity();
        mSystemEngine = new SystemEngine();
        mUserEngine = new UserEngine();
        mUserCallback = new UserCallback();
        // Both callbacks are registered before any request is sent, so the reply to the initial
        // current-order request below can be delivered.
        mUserEngine.register(mUserCallback);
        mHomeCallback = new HomeCallback();
        mSystemEngine.register(mHomeCallback);

        //EventBus注册
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        // The current order is requested only for a logged-in user; a later login triggers it
        // through the LoginSuccessEvent handler.
        if (AccountManager.getInstance().isLogined()) {
            getCurOrder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SystemEngine callback is registered again on each resume and removed on pause. The
        // UserEngine callback stays registered from onCreate onward.
        mSystemEngine.register(mHomeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSystemEngine.unregister(mHomeCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        mEventBus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These three steps run after the view exists; initView needs mLoopView and mSpringview
        // already bound.
        init();
        initView();
        initEvent();
    }

    private void init() {

    }

    private void initView() {
        mBanner = mLoopView.getBanner();
        // The screen starts in the no-order layout until a current-order reply says otherwise.
        NoOrderStatus();
        //刷新事件监听
        mSpringview.setGive(SpringView.Give.NONE);
        mSpringview.setType(SpringView.Type.OVERLAP);
        mSpringview.setHeader(new AcFunHeader(getContext(),R.drawable.normal_gradient_bg));
        // Pull-to-refresh reloads the current order (only when logged in) and the settings. The
        // refresh indicator is finished when the current-order request completes or fails, or at
        // once when logged out.
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (AccountManager.getInstance().isLogined()) {
                    // The refresh indicator is finished by HomeCallback when this reply completes
                    // or fails.
                    mSystemEngine.getCurOrder();
                } else {
                    mSpringview.onFinishFreshAndLoad();
                }
                // Settings are reloaded on every refresh, whether or not the user is logged in.
                mSystemEngine.getHomeGridItems();
            }

            @Override
            public void onLoadmore() {

            }
        });
        // The banner's auto-play is stopped while the refresh view is being dragged and resumes
        // when dragging ends.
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

        // The value is null when nothing is cached or the cache fails to parse; only then is the
        // server asked for settings.
        AppInterfaceProto.GetSettingRsp setting = loadSettingFromDb();
        if (setting != null) {
            initSettingDatas(setting);
        }else {
            mSystemEngine.getHomeGridItems();
        }

    }

    /**
     * Applies one settings response to the screen. It picks out the three fixed service items,
     * sets the hospital label, and rebuilds the banner, the grid and the news cards. An empty item
     * or news list hides that section's title; for items, the previous grid adapter is also kept.
     */
    private void initSettingDatas(AppInterfaceProto.GetSettingRsp setting) {
        mJujiaDescUrl = setting.getInsureDescUrl();
        List<ModelPROTO.BannerModel> bannerListList = setting.getBannerListList();
        List<SaasModelPROTO.IndexServiceItem> itemsList = setting.getItemsList();
        for (SaasModelPROTO.IndexServiceItem item : itemsList) {
            String nativeUrl = item.getNativeUrl();
            // Only native links containing yjy: are considered, and the text after the first ?
            // must equal st=101, st=102 or st=103. For example, a link ending in ?st=102 assigns
            // huShiItem, while any other query changes none of the three.
            if (nativeUrl == null || !nativeUrl.contains("yjy:")) {
                continue;
            }
            String st = nativeUrl.split("\\?")[1];
            if (st.equals("st=101")) {
                juJiaItem = item;
            } else if (st.equals("st=102")) {
                huShiItem = item;
            } else if (st.equals("st=103")) {
                kangFuItem = item;
            }
        }

        SaasModelPROTO.OrgVO org = setting.getOrgVO();

        // With an empty name the placeholder text is shown and mOrgModel keeps its earlier value.
        if (TextUtils.isEmpty(org.getOrgName())) {
            mHomeNearbyHosp.setText("暂未找到附近医院");
        } else {
            mOrgModel = org;
            mHomeNearbyHosp.setText(org.getOrgName());
        }
        initBanner(bannerListList);
        if (itemsList == null || itemsList.size() == 0) {
            mTitleJujia.setVisibility(View.GONE);
        } else {
            mTitleJujia.setVisibility(View.VISIBLE);
            mGridview.setAdapter(new GridAdapter(itemsList));
        }

        mInforListList = setting.getInforListList();
        if (mInforListList == null || mInforListList.size() == 0) {
            mTitleZixun.setVisibility(View.GONE);
        } else {
            mTitleZixun.setVisibility(View.VISIBLE);
            // Cards are appended to mHorizontalContainer after the container is cleared.
            mHorizontalContainer.removeAllViews();
            initHealthInfoLayout();
        }
    }

    private void initEvent() {
        // Grid clicks act only on items whose nativeUrl contains "yjy:"; an empty one shows a toast.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mItemTaotao = (SaasModelPROTO.IndexServiceItem) adapterView.getItemAtPosition(position);
                if (TextUtils.isEmpty(mItemTaotao.getNativeUrl())){
                    CustomToast.makeAndShow("服务暂未开通");
                } else if (mItemTaotao.getNativeUrl().contains("yjy:")){
                    if (AccountManager.getInstance().isLogined()){
                        String nativeUrl = mItemTaotao.getNativeUrl();
                        isChanghu = false;
                        // The st value is the text after the first '=', so a link ending in st=101
                        // yields 101 through Integer.valueOf. isChanghu false makes the price
                        // reply open this grid item's service screen.
                        String st = nativeUrl.split("=")[1];
                        mPriceBuilder.setSt(Integer.valueOf(st));
                        mPriceBuilder.setAdcode(AMapLBSEngine.getInstance().getLbsData().getLocation().getAdCode());
                        mPriceBuilder.setIslti(false);
                        // No screen opens yet. UserCallback starts it once the price reply
                        // completes.
                        mUserEngine.getPriceReq(mPriceBuilder);
                    }else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Inflates one card per news item and appends it to mHorizontalContainer. The first card gets
     * a 12dp left margin and the last a 12dp right margin, so with a single item that card gets
     * both.
     */
    private void initHealthInfoLayout() {
        for (int i = 0; i < mInforListList.size(); i++) {
            ModelPROTO.Information information = mInforListList.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            // getCreateTime goes to DateFormat.format(Object), which accepts a Date or a Number of
            // epoch milliseconds. Only the month and day appear, as two digits each joined by a
            // dash.
            String format = sdf.format(information.getCreateTime());
            View view = View.inflate(getActivity(), R.layout.layout_horizontal_item, null);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.ll_root);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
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
            tvTitle.setText(information.getTitle());
            tvDesc.setText(information.getSketch());
            tvTime.setText(format);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    // Each card's listener captures its own information item, so a click opens the
                    // detail screen for that card with a fixed page address.
                    intent.putExtra("bean", information);
                    intent.putExtra("url", "http://news.example/newweb/dist/index.jsp");
                    startActivity(intent);
                }
            });
            mHorizontalContainer.addView(view);
        }
    }

    /**
     * Requires mOrderInfo to be non-null. With a current order, the top area grows to 270dp and
     * shows the divider, the order panel and both side views; otherwise it goes back to the 210dp
     * no-order state.
     */
    private void initAndRefreshOrderLayout() {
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
     * Resets the top area to 210dp and hides the divider, the order panel and both side views.
     * initAndRefreshOrderLayout reverses each of these when an order exists.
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
        return (mOrderInfo != null && mOrderInfo.getOrderCur() != null);
    }

    /**
     * Builds a four-line summary of address, service name, day count and amount. The total fee is
     * converted with DataUtil.changeF2Y; if that throws, the amount is left empty before the unit
     * text.
     */
    private void initOrderLayout() {
        StringBuilder sb = new StringBuilder();
        OrderModelPROTO.OrderCurrent order = mOrderInfo.getOrderCur();
        String totalFee = "";
        try {
            totalFee = DataUtil.changeF2Y(order.getTotalFee() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("服务地点: ").append(order.getServiceAddr()).append("\n")
                .append("服务项目: ").append(order.getServiceName()).append("\n")
                .append("服务时长: ").append(order.getDayNum() + "天").append("\n")
                .append("消费金额: ").append(totalFee + "元");
        mCurOrderLayout.setText(sb.toString());
    }

    /**
     * Creates one FIT_XY ImageView per banner entry and loads its image. Click positions index
     * bannerListList, so both lists must stay in the same order.
     */
    private void initBanner(final List<ModelPROTO.BannerModel> bannerListList) {
        List<View> ivs = new ArrayList<>();
        for (int i = 0; i < bannerListList.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadImageView(getActivity(), bannerListList.get(i).getImgUrl(), iv);
            ivs.add(iv);
        }
        mBanner.setData(ivs);
        mBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                ModelPROTO.BannerModel item = bannerListList.get(position);
                // The cast requires the host activity to be a HomeTabActivity.
                HomeTabActivity activity = (HomeTabActivity) getActivity();
                if (item.getUrl() == null && item.getUrl().equals("")) {
                    CustomToast.makeAndShow("服务暂未开通");
                } else {
                    // A yjy: link containing my opens the profile tab; otherwise, one containing
                    // order opens the order tab, and a yjy: link with neither does nothing. http:
                    // and https: links open the detail screen, and anything else shows the
                    // not-available toast.
                    if (item.getUrl().contains("yjy:")) {
                        if (item.getUrl().contains("my")) {
                            activity.setCurrentTab(HomeTabActivity.TAB_IDX_PROFILE);
                        } else if (item.getUrl().contains("order")) {
                            activity.setCurrentTab(HomeTabActivity.TAB_IDX_ORDER);
                        }
                    } else if (item.getUrl().contains("http:") || item.getUrl().contains("https:")) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("url", item.getUrl());
                        startActivity(intent);
                    } else {
                        CustomToast.makeAndShow("服务暂未开通");
                    }

                }
            }
        });
    }

    /**
     * Dispatches every bound click by view id. The three fixed service entries fill mCHIntent and
     * send a price request with st 101, 102 or 103; the other entries open screens directly, some
     * only for a logged-in user.
     */
    @OnClick({R.id.home_item1_jujia, R.id.home_item1_hushi, R.id.home_item1_huli, R.id.home_item2_yuyue, R.id.home_item2_nearby_hosp, R.id.home_nearby_tvhosp, R.id.my_order_layout})
    public void onClick(View view) {
        // A fresh intent on each click keeps extras from an earlier click from carrying over.
        // Because the pending price reply starts this same object, a second click before the reply
        // replaces what it will start.
        mCHIntent = new Intent();
        switch (view.getId()) {
            case R.id.home_item1_jujia:
                //居家照护
                mCHIntent.putExtra("title", "居家照护");
                // This extra is null when the settings contained no st=101 item.
                mCHIntent.putExtra("item", juJiaItem);
                mCHIntent.putExtra("url", mJujiaDescUrl);
                startHomeServiceActivity(101);
                break;
            case R.id.home_item1_hushi:
                //家庭护士
                mCHIntent.putExtra("title", "家庭护士");
                mCHIntent.putExtra("item", huShiItem);
                mCHIntent.putExtra("url", mHushiDescUrl);
                startHomeServiceActivity(102);

                break;
            case R.id.home_item1_huli:
                //康复护理
                mCHIntent.putExtra("title", "康复护理");
                mCHIntent.putExtra("url", mHuliDescUrl);
                mCHIntent.putExtra("item", kangFuItem);
                startHomeServiceActivity(103);
                break;
            case R.id.home_item2_yuyue:
                // Booking requires login; otherwise the login screen opens instead.
                if (AccountManager.getInstance().isLogined()) {
                    startBookOrderActivity();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.home_item2_nearby_hosp:
                startHosptlListActivity();
                break;
            case R.id.home_nearby_tvhosp:
                startActivity(new Intent(getActivity(), NearByHosptlActivity.class));
                break;
            case R.id.my_order_layout:
                // Reached only while the order panel is visible, and initAndRefreshOrderLayout
                // shows it only when mOrderInfo has a current order. Flag 2 and the order id go to
                // the settlement list.
                String orderId = mOrderInfo.getOrderCur().getOrderId();
                Intent intent = new Intent(getActivity(), JieSuanListActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("orderId",orderId);
                startActivity(intent);

                break;
        }
    }

    @Subscribe
    public void onEvent(SaasModelPROTO.OrgVO orgVO) {
        // The model is stored even while the view is unbound, when the label field is null and
        // only the log entry is written.
        mOrgModel = orgVO;
        String orgName = orgVO.getOrgName();
        if (mHomeNearbyHosp != null) {
            mHomeNearbyHosp.setText(orgName);
        }
        ULog.d(TAG, orgName);
    }

    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        // A login reloads the current order so the order panel matches the new account.
        getCurOrder();
    }

    private void getCurOrder() {
        mSystemEngine.getCurOrder();
    }

    @Subscribe
    public void onEvent(OnPayPrepaySuccess event) {
        // A prepay success reloads the current order so the panel shows the updated order.
        getCurOrder();
    }

    /**
     * For a logged-in user this opens no screen itself. It sends a price request with islti true
     * and the given st, and the reply in UserCallback starts mCHIntent. A logged-out user is sent
     * to login instead, and mCHIntent is not started.
     */
    private void startHomeServiceActivity(int st) {
        if (AccountManager.getInstance().isLogined()) {
            isChanghu = true;
            mPriceBuilder.setIslti(true);
            mPriceBuilder.setSt(st);
            mPriceBuilder.setAdcode(AMapLBSEngine.getInstance().getLbsData().getLocation().getAdCode());
            mUserEngine.getPriceReq(mPriceBuilder);
        } else {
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
        // mOrgModel is null here if no organization has been received yet.
        intent.putExtra("org", mOrgModel);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the home layout afresh on each call and binds the fields to this new root,
        // which becomes the fragment's view.
        View rootView = View.inflate(getActivity(), R.layout.fragment_home_new, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Handles SystemEngine replies. Each reply goes through a ResponseEngine, which calls back
     * onError or onComplete with the body bytes.
     */
    private class HomeCallback extends SystemCallback.Stub {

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
                        // Finishing before the parse stops the indicator even when parsing fails.
                        // The onError path finishes it too.
                        mSpringview.onFinishFreshAndLoad();
                        // The reply is stored before the layout reads it. A malformed body leaves
                        // mOrderInfo and the layout unchanged.
                        mOrderInfo = AppInterfaceProto.IndexRsp.parseFrom(binBody);
                        initAndRefreshOrderLayout();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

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
                        // On success the grid and banner are set, the reply is cached for the next
                        // start, the city flag is stored, and initSettingDatas then applies the
                        // same reply to every section.
                        AppInterfaceProto.GetSettingRsp itemRsp = AppInterfaceProto.GetSettingRsp.parseFrom(binBody);
                        List<SaasModelPROTO.IndexServiceItem> itemsList = itemRsp.getItemsList();
                        final List<ModelPROTO.BannerModel> bannerListList = itemRsp.getBannerListList();
                        mGridview.setAdapter(new GridAdapter(itemsList));
                        initBanner(bannerListList);
                        // Stored under the APPGetSettings command name, which is the key
                        // loadSettingFromDb reads.
                        saveSettingRsp(itemRsp);
                        boolean isValidCity = itemRsp.getIsValidCity();
                        AccountManager.getInstance().setIsValideCity(isValidCity);
                        initSettingDatas(itemRsp);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }

    /**
     * Handles price replies. A failure shows the error text, and a success opens the screen chosen
     * by isChanghu.
     */
    private class UserCallback extends com.selvalin.yjy.protocol.UserCallback.Stub {
        @Override
        public void onGetPriceSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPriceSuccess(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    if (isChanghu){
                        // mCHIntent already carries title, item and url from onClick; flag 1 and
                        // the intro activity class are added here.
                        mCHIntent.putExtra("flag", 1);
                        mCHIntent.setClass(getActivity(), HomeServeIntroActivity.class);
                        startActivity(mCHIntent);
                    }else {
                        Intent intent = new Intent();
                        // For a grid item the title comes from the item's icon description, and
                        // the item itself is passed along.
                        intent.putExtra("title",mItemTaotao.getIconDesc());
                        intent.putExtra("item", mItemTaotao);
                        intent.setClass(getActivity(), HomeServiceActivity.class);
                        startActivity(intent);
                    }
                }
            });
            responseEngine.response(rsp);
        }
    }

    /**
     * Serializes the settings reply to bytes, keyed by the command's enum name.
     */
    private void saveSettingRsp(AppInterfaceProto.GetSettingRsp itemRsp) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSettings.toString(), itemRsp.toByteArray());
    }

    /**
     * Returns null when nothing is stored under the key or the stored bytes fail to parse, which
     * makes initView request settings from the server.
     */
    private AppInterfaceProto.GetSettingRsp loadSettingFromDb() {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        byte[] data = db.getItem(CMDProto.APP_COMMAND.APPGetSettings.toString());
        AppInterfaceProto.GetSettingRsp rsp = null;
        if (data != null) {
            try {
                rsp = AppInterfaceProto.GetSettingRsp.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                ULog.d(TAG, "reloadSplash, parse GetSplashRsp ex.", e);
            }
        }
        return rsp;
    }
}
