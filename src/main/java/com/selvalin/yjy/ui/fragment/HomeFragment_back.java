/*
 * Runs the home tab: a banner, a grid of service items, a location label and an order panel. In
 * onCreate it reads the city, creates a SystemEngine with a HomeCallback and requests the home
 * settings. The callback is registered with the engine only between onResume and onPause. A
 * successful reply is decoded through a ResponseEngine, cached in the database, and then used to
 * fill the grid adapter and banner pages. Clicks on three views route through onClick. A custom
 * options picker over cardItem lets the user choose an entry and then opens booking.
 */
package com.selvalin.yjy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.GridAdapter;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.datas.CardBean;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.fortest.TestMainActivity;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.ui.activity.BookOrderActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.widget.banner.BGABanner;
import com.selvalin.yjy.ui.widget.pickerview.OptionsPickerView;
import com.selvalin.yjy.ui.widget.pickerview.listener.CustomListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.ULog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment_back extends HomeTabFragment {
    public static final String TAG = "HomeFragment";

    /**
     * Created in onCreate, registered in onResume and removed in onPause, so it is attached to
     * mSystemEngine only while the fragment is resumed.
     */
    private HomeCallback mHomeCallback;

    @Bind(R.id.home_banner)
    BGABanner mHomeBanner;
    @Bind(R.id.imageView)
    ImageView mImageView;
    @Bind(R.id.gridview)
    GridView mGridview;
    @Bind(R.id.location_text)
    TextView mLocationText;
    @Bind(R.id.title_img)
    ImageView mTitleImg;
    @Bind(R.id.home_hide_myorder)
    TextView mHomeHideMyorder;
    @Bind(R.id.order_layout)
    RelativeLayout mOrderLayout;

    /**
     * Source list for the picker, indexed by the first wheel's position. getData fills it once per
     * instance from onCreate.
     */
    List<CardBean> cardItem = new ArrayList<CardBean>();
    private OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvOptions;
    /**
     * Text field inside the picker layout. It stays null until the picker's customLayout runs, and
     * both picker listeners write into it.
     */
    private EditText mHosptalName;

    private SystemEngine mSystemEngine;

    /**
     * Paired by index with iconIds: the name at position i goes with the icon at position i, and
     * both arrays hold six entries.
     */
    String[] itemNames = new String[]{"居家养老", "院后护理", "月嫂服务", "护士上门", "中医理疗", "育儿师"};
    int[] iconIds = new int[]{R.drawable.icon_item_1, R.drawable.icon_item_2, R.drawable.icon_item_3,
            R.drawable.icon_item_4, R.drawable.icon_item_5, R.drawable.icon_item_6};

    @Override
    public int tabIndex() {
        // HomeTabFragment uses this index to pick this fragment's tab view out of the activity's
        // tab items.
        return HomeTabActivity.TAB_IDX_HOME;
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // The view is inflated only once per instance and reused if it is kept. Binding still runs
        // every time so the fields follow the current root.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), null);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, so callbacks that touch views must not run after
        // this. Location updates stop together with the view.
        ButterKnife.unbind(this);

        AMapLBSEngine.getInstance().stopLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the location engine already holds data with an address; the city is only logged.
        String city = AMapLBSEngine.getInstance().getLbsData().getAddrInfo().getCity();
        ULog.d("dev", "城市=== " + city);
        // mSystemEngine must exist before onResume and onPause use it. This holds because onCreate
        // runs first in the lifecycle.
        mSystemEngine = new SystemEngine();
        mHomeCallback = new HomeCallback();
        mSystemEngine.getHomeGridItems();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSystemEngine.register(mHomeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSystemEngine.unregister(mHomeCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // super runs first so HomeTabFragment resolves this tab's badge views before local setup.
        initTitleBar();
        initView();
    }

    private void initView() {
        List<String> itemNames = new ArrayList<>();
        List<Integer> iconIds = new ArrayList<>();
        itemNames.add("居家养老");
        itemNames.add("院后护理");
        itemNames.add("月嫂服务");
        itemNames.add("护士上门");
        itemNames.add("中医理疗");
        itemNames.add("育儿师");


        for (int i = 0; i < 6; i++) {
            iconIds.add(R.drawable.icon_item_1);
            iconIds.add(R.drawable.icon_item_2);
            iconIds.add(R.drawable.icon_item_3);
            iconIds.add(R.drawable.icon_item_4);
            iconIds.add(R.drawable.icon_item_5);
            iconIds.add(R.drawable.icon_item_6);

        }
    }

    private void initTitleBar() {
    }

    /**
     * On success, the raw response goes to a ResponseEngine, which calls either onError with a
     * code and message or onComplete with the body bytes.
     */
    private class HomeCallback extends SystemCallback.Stub {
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
                        // A malformed body throws InvalidProtocolBufferException, which is caught
                        // below and leaves the grid and banner unchanged.
                        AppInterfaceProto.GetSettingRsp itemRsp = AppInterfaceProto.GetSettingRsp.parseFrom(binBody);
                        List<SaasModelPROTO.IndexServiceItem> itemsList = itemRsp.getItemsList();
                        List<ModelPROTO.BannerModel> bannerListList = itemRsp.getBannerListList();
                        List<ModelPROTO.Language> languageListList = itemRsp.getLanguageListList();
                        // The language list is turned into JSON only so it can be logged.
                        String s = new Gson().toJson(languageListList);
                        ULog.d(s);
                        // The response is cached before the UI updates, so the stored copy is
                        // written even if a later step fails.
                        saveSettingRsp(itemRsp);
                        itemRsp.getCitysList();
                        boolean isValidCity = itemRsp.getIsValidCity();
                        AccountManager.getInstance().setIsValideCity(isValidCity);
                        // These updates need bound views. mGridview and mHomeBanner are null once
                        // onDestroyView has unbound them.
                        mGridview.setAdapter(new GridAdapter(itemsList));
                        initBanner(bannerListList);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetHomeGridItemsFail(int errCode) {
            super.onGetHomeGridItemsFail(errCode);
        }
    }

    private void saveSettingRsp(AppInterfaceProto.GetSettingRsp itemRsp) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        // The key is the text of the APPGetSettings command and the value is the serialized
        // message, so each save uses the same key.
        db.saveItem(CMDProto.APP_COMMAND.APPGetSettings.toString(), itemRsp.toByteArray());
    }

    /**
     * Creates one full-size ImageView per banner model and loads its image. An empty list gives
     * the banner no pages.
     */
    private void initBanner(List<ModelPROTO.BannerModel> bannerListList) {
        List<View> ivs = new ArrayList<>();
        for (int i = 0; i < bannerListList.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            // FIT_XY stretches each image to the page size without keeping its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadImageView(getActivity(), bannerListList.get(i).getImgUrl(), iv);
            ivs.add(iv);
        }
        mHomeBanner.setData(ivs);
    }

    @OnClick({R.id.imageView, R.id.title_img, R.id.home_hide_myorder})
    public void onClick(View view) {
        // Each case id matches one of the three views wired to this method; other ids fall through
        // and do nothing.
        switch (view.getId()) {
            case R.id.imageView:
                // Booking needs a logged-in account; otherwise the login screen opens instead.
                if (AccountManager.getInstance().isLogined()) {
                    startBookOrderActivity();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.title_img:
                startActivity(new Intent(getActivity(), TestMainActivity.class));
                break;
            case R.id.home_hide_myorder:
                // GONE removes the order panel from the layout, not just from sight.
                mOrderLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call builds a new picker and replaces pvCustomOptions.
     */
    private void showPicker() {
        initCustomOptionPicker();
    }

    private void initCustomOptionPicker() {
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes cardItem; with getData's five entries it ranges from 0 to 4.
                ULog.d("dev" + cardItem.get(options1).getPickerViewText());
                CustomToast.makeAndShow(cardItem.get(options1).getPickerViewText());
                mHosptalName.setText(cardItem.get(options1).getPickerViewText());

                // Confirming a choice fills in the text field first and then opens booking.
                startBookOrderActivity();
            }
        }, new OptionsPickerView.OnMoveItemListener() {
            @Override
            public void onMoveItem(int options1, int option2, int options3) {
                // Runs while the wheel moves, keeping the text field in step with the item under
                // the center line.
                ULog.d("dev " + cardItem.get(options1).getPickerViewText());
                mHosptalName.setText(cardItem.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                // Assigned here, so the select and move listeners can write to it once this layout
                // is built.
                mHosptalName = (EditText) v.findViewById(R.id.et_hosptl_name);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit hands its own view to returnData, while Cancel below only
                        // dismisses the picker.
                        pvCustomOptions.returnData(tvSubmit);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(1.5f)
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(R.color.white_color))
                .setTextColorCenter(getResources().getColor(R.color.app_color))
                .setTextColorOut(getResources().getColor(R.color.textC3))
                .isDialog(true)
                .build();
        // The options must be set before show so the wheel has items to display.
        pvCustomOptions.setPicker(cardItem);
        pvCustomOptions.show();
    }

    private void startBookOrderActivity() {
        startActivity(new Intent(getActivity(), BookOrderActivity.class));
    }

    /**
     * Appends five sample entries with ids 0 to 4. Each label ends in its id, so id 3 gets the
     * suffix " 3". It runs from onCreate, so cardItem is filled before any picker opens.
     */
    public void getData() {
        for (int i = 0; i < 5; i++) {
            cardItem.add(new CardBean(i, "广州中山三院 " + i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, then bound so the @Bind fields point at this root.
        View rootView = View.inflate(getActivity(), R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
