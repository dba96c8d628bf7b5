/*
 * Hosts the app's bottom-tab screen: init binds views, picks tab positions from whether the
 * message tab is enabled, builds the tab item views and adds one fragment per tab, then gates
 * every tab except home behind login. The ask and profile indices are static and rewritten in
 * init, so the tab items, fragments and click guards must all be set up after that swap. EventBus
 * events, including a plain string event, switch the current tab from elsewhere in the app. At
 * start it also requests the splash screen through SystemEngine; the callback stores the response
 * bytes in the common database and caches the splash image as a PNG file. Back needs two presses
 * within two seconds to finish.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.bugly.beta.Beta;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.event.LogoutEvent;
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.ui.fragment.AskDrFragment;
import com.selvalin.yjy.ui.fragment.HomeFragment;
import com.selvalin.yjy.ui.fragment.OrderFragment;
import com.selvalin.yjy.ui.widget.CustomTabWidget;
import com.selvalin.yjy.ui.widget.NewCustomTabHost;
import com.selvalin.yjy.utils.AppUtils;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.Closer;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.FileUtil;
import com.selvalin.yjy.utils.ULog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeTabActivity extends BaseTabActivity {
    
    public static final String KEY_TAB_IDX = "tab_idx";
    public static final int TAB_IDX_HOME = 0;
    public static final int TAB_IDX_ORDER = 1;
    /**
     * 个人中心位置
     */
    public static  int TAB_IDX_PROFILE = 2;
    /**
     * 问dr的位置
     */
    public static  int TAB_IDX_ADK_DR = 3;
    private static final int PERMISSION_CODE_LOCATION = 0xc9;
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 means the first press
     * always prompts rather than exits.
     */
    private long mExitTime;
    @Bind(android.R.id.tabcontent)    FrameLayout mTabcontent;
    @Bind(android.R.id.tabs)  CustomTabWidget mTabs;
    @Bind(R.id.contentFrame)  RelativeLayout mContentFrame;
    @Bind(R.id.publish_container) FrameLayout mPublishContainer;
    @Bind(android.R.id.tabhost)
    public NewCustomTabHost mTabhost;
    /**
     * Tab item views in tab order: four entries when the message tab is enabled, otherwise three,
     * with profile at index 2.
     */
    private View[] mTabItems = null;
    private String TAG = "HomeTabActivity";
    private String[] needPermissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    public NewCustomTabHost getTabhost() {
        return mTabhost;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_tab;
    }

    @Override
    protected void init() {
        // Binding must come first, since mTabhost and the other @Bind fields stay null until the
        // generated binder fills them.
        ButterKnife.bind(HomeTabActivity.this);
        Beta.checkUpgrade(false, false);
        // Message tab on puts ask at 2 and profile at 3; off, profile takes 2 and the ask view and
        // fragment are left out. This must run before initTabItems and the addFrame calls, which
        // read both indices.
        if(AppUtils.hasTabMessage(HomeTabActivity.this)){
            TAB_IDX_ADK_DR = 2;
            TAB_IDX_PROFILE = 3;
        }else {
            TAB_IDX_ADK_DR = 3;
            TAB_IDX_PROFILE = 2;
        }

        mSettings = AccountManager.getInstance().loadSettings();
        ULog.d(TAG,AppUtils.getInstallChannel(this));
        // Events posted to the default bus reach the @Subscribe handlers further down.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        // Fragments are added in index order, 0, 1, then ask when present, then profile, so each
        // lands at the position its index constant names; for example, without the message tab,
        // profile goes in third, paired with mTabItems[2].
        initTabItems();
        addFrame(HomeFragment.class, mTabItems[0]);
        addFrame(OrderFragment.class, mTabItems[1]);
        if(AppUtils.hasTabMessage(HomeTabActivity.this)){
            addFrame(AskDrFragment.class, mTabItems[TAB_IDX_ADK_DR]);
        }
        addFrame(ProfileFragment.class, mTabItems[TAB_IDX_PROFILE]);
        // The callback is registered before getSplash so the splash reply is delivered to
        // MySystemCallBack.
        systemEngine = new SystemEngine();
        systemCallBack = new MySystemCallBack();
        systemEngine.register(systemCallBack);
        systemEngine.getSplash();

        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if( (s.equals(OrderFragment.class.getName()) || s.equals
                        (AskDrFragment.class.getName()) || s.equals(ProfileFragment.class.getName()) ) && !AccountManager.getInstance().isLogined() ){
                }

            }
        });
        // Tabs 1 and 2, plus 3 when the message tab exists, get login-guarded click listeners,
        // while tab 0, home, stays open to guests; index 3 only exists with four tabs, hence the
        // check.
        checkIsLogin(1);
        checkIsLogin(2);
        if(AppUtils.hasTabMessage( HomeTabActivity.this)){
            checkIsLogin(3);
        }

        // A launch intent carrying flag 1 selects home; a missing extra reads as -1 and leaves the
        // current tab alone.
        int flag = getIntent().getIntExtra("flag", -1);
        if(flag== 1){
            setCurrentTab(TAB_IDX_HOME);
        }
    }

    /**
     * Replaces the tab view's click handling: a logged-in user is switched to tabID with focus
     * moved forward in the tab widget, while a guest is sent to LoginActivity and the selected tab
     * does not change.
     */
    private void checkIsLogin(final int tabID) {

        boolean  needOrder = true;
        if(tabID==TAB_IDX_ORDER){
            final boolean finalNeedOrder = needOrder;
            mTabhost.getTabWidget().getChildTabViewAt(tabID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AccountManager.getInstance().isLogined()){
                        if(finalNeedOrder){
                            mTabhost.setCurrentTab(tabID);
                            mTabhost.getTabWidget().requestFocus(View.FOCUS_FORWARD);
                        }else if(!ClickUtil.isFastDoubleClick()){
                            CustomToast.makeAndShow("该服务暂未开通");
                        }

                    }else {
                        startActivity(new Intent(mContext,LoginActivity.class));
                    }

                }
            });
        }else {
            mTabhost.getTabWidget().getChildTabViewAt(tabID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AccountManager.getInstance().isLogined()){
                        mTabhost.setCurrentTab(tabID);
                        mTabhost.getTabWidget().requestFocus(View.FOCUS_FORWARD);
                    }else {
                        startActivity(new Intent(mContext,LoginActivity.class));
                    }
                }
            });
        }

    }

    private SystemEngine systemEngine;
    private MySystemCallBack systemCallBack;

    /**
     * Switches tabs directly with no login check, which is how the event handlers below reach the
     * order tab.
     */
    public void setCurrentTab (int tabId) {
        mTabhost.setCurrentTab(tabId);
    }


    private AppInterfaceProto.GetSettingRsp mSettings;
    private Intent mStateService;
    private EventBus mEventBus;


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Builds all four tab views, then keeps only those in use; the array position decides which
     * fragment each view is paired with in init, so the ask view is dropped when the message tab
     * is off.
     */
    private void initTabItems() {
        View tab1 = createTabItem(TAB_IDX_HOME, R.drawable.tab_item_home_selector,
                R.layout.tab_item_normal);
        View tab2 = createTabItem(TAB_IDX_ORDER, R.drawable.tab_item_order_selector,
                R.layout.tab_item_normal);
        View tab3 = createTabItem(TAB_IDX_ADK_DR, R.drawable.tab_item_ask_dr_selector,
                R.layout.tab_item_normal);
        View tab4 = createTabItem(TAB_IDX_PROFILE, R.drawable.tab_item_profile_selector,
                R.layout.tab_item_normal);
        if(AppUtils.hasTabMessage(HomeTabActivity.this)){
            mTabItems = new View[] { tab1, tab2, tab3, tab4 };
        }else {
            mTabItems = new View[] { tab1, tab2, tab4 };
        }
    }

    /**
     * Inflates the tab layout without a parent and sets the icon selector as the image background
     * when the layout has a tab_item_image view; the inflated view is returned either way.
     */
    private View createTabItem(final int index, final int resId,
            final int latyouId) {
        View tabItem = super.getLayoutInflater().inflate(latyouId, null);
        ImageView imageView = (ImageView) tabItem.findViewById(R.id.tab_item_image);
        if (imageView != null) {
            imageView.setBackgroundResource(resId);
            // 圆点push消息
            View pushdot = tabItem.findViewById(R.id.push_dot_flag);
            TextView pushnew = (TextView) tabItem.findViewById(R.id.push_new_flag);
        }
        return tabItem;
    }


    public View[] getTabItems() {
        return mTabItems;
    }

    /**
     * Completing an order moves the user to the order tab.
     */
    @Subscribe
    public void onEvent(OnOrderCompleteEvent event) {
        setCurrentTab(TAB_IDX_ORDER);
    }
    /**
     * A successful prepay also lands on the order tab.
     */
    @Subscribe
    public void onEvent(OnPayPrepaySuccess event) {
        setCurrentTab(TAB_IDX_ORDER);
    }

    /**
     * After logout the screen returns to home, the one tab open without login.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {

        setCurrentTab(TAB_IDX_HOME);
    }
    /**
     * Plain string events are matched by value; only orderList acts, switching to the order tab,
     * and any other string is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        switch (event){
            case  "orderList":
                setCurrentTab(TAB_IDX_ORDER);
                break;
            default:
                break;
        }


    }

    @Override
    public boolean processTabChange (String tabId) {
        return super.processTabChange(tabId);
    }

    /**
     * Back is consumed for the double-press exit; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            performDoubleClickExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void performDoubleClickExit() {
        // Example: with mExitTime at 10000, a press at 11500 is 1500 ms later and finishes; a
        // press at 12500 is 2500 ms later, so it shows the prompt and restarts the window from
        // 12500. A gap of exactly 2000 also finishes.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            CustomToast.makeAndShow("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Stores the raw response bytes under the splash command's name, the same key loadFromDb
     * reads, then fetches the splash image as a bitmap.
     */
    private void saveResponse(final AppInterfaceProto.GetSplashScreenRsp response) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString(), response.toByteArray());
        ULog.d(TAG,"保存新的闪屏");
        Glide.with(mContext).load(response.getSplashScreenModel().getImgUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                OutputStream outStream = null;
                try{
                    String cacheDir = FileUtil.getCacheDir();
                    // Each successful load writes to the same ad.png in the cache directory,
                    // replacing the previous splash image; PNG is lossless, so the quality
                    // argument of 100 has no effect.
                    File f = new File(cacheDir, "ad.png");
                    outStream = new FileOutputStream(f);
                    resource.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                }catch (Exception ex){

                }finally {
                    // Closing in finally releases the stream whether compress succeeds or throws.
                    Closer.close(outStream);
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });

    }

    /**
     * Returns the splash response last stored by saveResponse, or null when nothing is stored or
     * the stored bytes fail to parse.
     */
    private AppInterfaceProto.GetSplashScreenRsp loadFromDb() {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        byte[] data = db.getItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString());
        AppInterfaceProto.GetSplashScreenRsp rsp = null;
        if (data != null) {
            try {
                rsp = AppInterfaceProto.GetSplashScreenRsp.parseFrom(data);
            } catch (InvalidProtocolBufferException ex) {
                ULog.d(TAG, "reloadSplash, parse GetSplashRsp ex.", ex);
            }
        }

        return rsp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register calls made in init.
        mEventBus.unregister(this);
        systemEngine.unregister(systemCallBack);
    }

    /**
     * Receives SystemEngine results for the splash request made in init; only the success path
     * does any work.
     */
    private class MySystemCallBack extends SystemCallback.Stub {

        @Override
        public void onGetSplashSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetSplashSuccess(rsp);
            // The listener gets either an error, which is only logged, or the binary body, which
            // onComplete parses and saves.
            ResponseEngine engin = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString
                        binBody) {
                    ULog.d(TAG,"闪屏失败： "+error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // A body that is not a valid GetSplashScreenRsp skips saveResponse, so the
                    // stored splash and cached image stay as they were.
                    try {
                        AppInterfaceProto.GetSplashScreenRsp resp = AppInterfaceProto.GetSplashScreenRsp
                                .parseFrom(binBody);
                        saveResponse(resp);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engin.response(rsp);
        }

        @Override
        public void onGetSplashFail(int errCode) {
            super.onGetSplashFail(errCode);
        }

    }

}
