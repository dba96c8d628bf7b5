/*
 * Launch splash screen: it picks a splash image, prefetches server data, and after a delay hands
 * off to HomeTabActivity. init registers MySystemCallBack on a SystemEngine. It then takes the
 * image from a cached ad.png file, else from the splash reply cached in CommonDatabaseHelper, else
 * asks the server through getSplash. Server replies come back through MySystemCallBack, which
 * shows the image and caches the reply so the next launch can use the database path. The jump
 * runnable is posted on the main-thread handler, and both the skip button and onDestroy remove it.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.Step;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.utils.FileUtil;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.NetworkUtils;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.io.File;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    public static final String KEY_FIRST_OPEN = "key-first3";
    public static final String KEY_REFRESH_PETLIST = "key_refresh_petlist";
    /**
     * These channel ids are compared with UIUtil.getChannelID in init to decide whether the
     * channel logo view is shown.
     */
    public static final String CHANNEL_HUAWEI = "10012";   // 华为
    public static final String CHANNEL_YYB = "10001";      // 应用宝
    public static final String CHANNEL_360 = "10002";      // 360
    public static final String CHANNEL_BAIDU = "10003";    // 百度
    public static final String CHANNEL_OPPO = "10013";     // OPPO
    public static final String CHANNEL_91 = "10007";       // 91助手
    public static final String CHANNEL_ANDROID = "10006";  // 安卓商店
    public static final String CHANNEL_MEIZU = "10014";    // MEIZU


    private MySystemCallBack systemCallBack;
    private SystemEngine systemEngine;
    private ImageView mSplashDefaultImage;
    private ImageView mChannelLogo;
    private ImageView mSplshImage;
    private LinearLayout mSplashJumpUp;
    /**
     * The delayed post and both removeCallbacks calls use this one instance, and removal only
     * matches when the same Runnable is passed.
     */
    private Runnable mJumpRunnable;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        AMapLBSEngine.getInstance().startLocation();
        mSplshImage = (ImageView) findViewById(R.id.splash_image);
        mChannelLogo = (ImageView) findViewById(R.id.splash_yyb);
        mSplashDefaultImage = (ImageView) findViewById(R.id.splash_default_image);
        mSplashJumpUp = (LinearLayout) findViewById(R.id.splash_jump_up);

        systemEngine = new SystemEngine();
        systemCallBack = new MySystemCallBack();
        // Registration happens before the getSplash and getHomeGridItems calls below, so the
        // callback is attached before either request is sent.
        systemEngine.register(systemCallBack);

        /**
         * 闪屏处理
         */
        String filePath = FileUtil.getCacheDir() + "/ad.png";
        File file = new File(filePath);

        // A zero-length file counts as absent, so it falls through to the database path.
        if (file.exists() && file.length() != 0) {
            //exist
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            mSplshImage.setImageBitmap(bitmap);

            // 如果有网络则删除该图片文件
            if (NetworkUtils.isConnected()) {
                // The bitmap is already decoded into memory, so deleting the file does not affect
                // this display. When online, the next launch uses the database or network path
                // instead.
                FileUtil.deleteFile(filePath);
            }

        } else if (loadFromDb() != null) {
            AppInterfaceProto.GetSplashScreenRsp rsp = loadFromDb();
            setImage(rsp.getSplashScreenModel());
            ULog.d(TAG, "loadFromdb ...");
        } else {
            ULog.d(TAG, "loadFrom　net ...");
            // Only this path asks the server for a splash. Both cached paths show what they have
            // without a refresh here.
            systemEngine.getSplash();
        }

        // Requested on every launch, whichever image path ran; onGetHomeGridItemsSuccess caches
        // the reply under the settings key.
        systemEngine.getHomeGridItems();

        /**
         * 根据不同的渠道显示不同的logo
         */
        String channelID = UIUtil.getChannelID(this);

        // Only this channel gets a specific drawable. The other matched channels just make the
        // view visible with whatever image the layout gives it. CHANNEL_OPPO is not checked, so it
        // hides the logo like any unlisted id.
        if (CHANNEL_YYB.equals(channelID)) {     // 应用宝
            mChannelLogo.setVisibility(View.VISIBLE);
            mChannelLogo.setImageResource(R.drawable.yyb_publish);
        } else if (CHANNEL_HUAWEI.equals(channelID)) {  // 华为
            mChannelLogo.setVisibility(View.VISIBLE);
        } else if (CHANNEL_360.equals(channelID)) {     // 360
            mChannelLogo.setVisibility(View.VISIBLE);
        } else if (CHANNEL_BAIDU.equals(channelID) || CHANNEL_91.equals(channelID) || CHANNEL_ANDROID.equals(channelID)) {
            mChannelLogo.setVisibility(View.VISIBLE);
        } else if (CHANNEL_MEIZU.equals(channelID)) {
            mChannelLogo.setVisibility(View.VISIBLE);
        } else {
            mChannelLogo.setVisibility(View.GONE);
        }

        /**
         * 点击跳过
         */
        mSplashJumpUp.setOnClickListener(new SplashClickListener());

        /**
         * 图片点击（暂无操作）
         */
        mSplshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The default wait is 2000 ms. A cached splash replaces it with its duration in seconds:
        // duration 3 gives 3000 ms, and 0 makes the jump run at once.
        int delayed = 2000;
        // The delay comes from the database copy even when the image came from ad.png. A splash
        // fetched from the network during this launch does not change a delay that is already
        // scheduled.
        if (loadFromDb() != null) {
            AppInterfaceProto.GetSplashScreenRsp rsp = loadFromDb();
            ModelPROTO.SplashScreenModel splash = rsp.getSplashScreenModel();
            ULog.d(TAG, "loadFromdb ...");
            delayed = splash.getDuration() * 1000;
        }

        mJumpRunnable = new Runnable() {
            @Override
            public void run() {
                // finish takes the splash off the back stack, so back from the home screen does
                // not return here.
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, HomeTabActivity.class);
                startActivity(intent);
                finish();
            }
        };
        ThreadManager.getMainThreadHandler().postDelayed(mJumpRunnable, delayed);

        Step step = Step.createStep(10, null);
        ThreadManager.executeOnNetWorkThread(step);

        printManifest();
    }


    @Override
    protected void onDestroy() {
        // Removing the pending jump stops HomeTabActivity from being started after this activity
        // is destroyed, for example when the user leaves during the wait.
        ThreadManager.getMainThreadHandler().removeCallbacks(mJumpRunnable);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the register call made in init; nothing in this class registers the callback
        // again.
        systemEngine.unregister(systemCallBack);
    }

    private void initMTA() {
    }

    /**
     * 打印 版本名 和 内维渠道名
     */
    private void printManifest() {
        // Both lookups target this app's own package. On NameNotFoundException the trace is
        // printed and the matching log line is skipped.
        PackageInfo pm = null;
        try {
            pm = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pm != null) {
            String version = pm.versionName;
            int versionCode = pm.versionCode;
            Log.i(TAG, "version name: " + version + " | code: " + versionCode);
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            // The logged channel comes from UmengUtils, not from appInfo's meta-data; appInfo only
            // decides whether the line is written.
            String msg = UmengUtils.getChannelId();
            Log.i(TAG, "InstallChannel: " + msg);
        }

    }

    /**
     * 闪屏页跳转页面
     */
    private class SplashClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The timed jump is cancelled first, so the home screen is not started a second time
            // when the delay expires.
            ThreadManager.getMainThreadHandler().removeCallbacks(mJumpRunnable);
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, HomeTabActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Stores the grid-items reply as raw protobuf bytes under the APPGetSettings command key.
     */
    private void saveSettingRsp(AppInterfaceProto.GetSettingRsp itemRsp) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSettings.toString(), itemRsp.toByteArray());
    }


    /**
     * Uses the APPGetSplashScreen key, the same key loadFromDb reads. This is how a server splash
     * becomes the next launch's database image and delay.
     */
    private void saveResponse(AppInterfaceProto.GetSplashScreenRsp rsp) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString(), rsp.toByteArray());
    }

    /**
     * Returns null for a missing entry, and also, after logging, for bytes that do not parse as a
     * GetSplashScreenRsp.
     */
    private AppInterfaceProto.GetSplashScreenRsp loadFromDb() {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        AppInterfaceProto.GetSplashScreenRsp rsp = null;
        byte[] bytes = db.getItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString());
        if (bytes == null) {
            rsp = null;
        } else {
            try {
                rsp = AppInterfaceProto.GetSplashScreenRsp.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ULog.d(TAG, "reloadSplash, parse GetSplashRsp ex.", e);
            }
        }
        return rsp;
    }


    private void setImage(ModelPROTO.SplashScreenModel splash) {
        String imgUrl = splash.getImgUrl();
        ULog.d(TAG, "splash链接： " + imgUrl);
        GlideUtils.loadImageViewLoding(this, imgUrl, mSplshImage, 0, R.drawable.welcome);
        // Shows the remote-image view and hides the default artwork, so the default stays visible
        // only while no splash model has been applied.
        mSplshImage.setVisibility(View.VISIBLE);
        mSplashDefaultImage.setVisibility(View.GONE);
    }


    /**
     * Receives SystemEngine replies for this activity. Each override calls super first, then
     * unwraps the reply body through a ResponseEngine listener.
     */
    private class MySystemCallBack extends SystemCallback.Stub {

        @Override
        public void onGetSplashSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetSplashSuccess(rsp);

            // On the error path only a log line is written and nothing is cached, so the next
            // launch again finds no database entry.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(TAG, "闪屏失败： " + error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetSplashScreenRsp resp = AppInterfaceProto.GetSplashScreenRsp.parseFrom(binBody);
                        int duration = resp.getSplashScreenModel().getDuration();
                        // Display and caching both use the parsed reply; a body that fails to
                        // parse gets neither and only prints its trace.
                        setImage(resp.getSplashScreenModel());
                        saveResponse(resp);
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

            // The reply to getHomeGridItems is parsed as a GetSettingRsp. A parse failure only
            // prints the trace and keeps any earlier cached settings.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    Log.d(TAG, error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    AppInterfaceProto.GetSettingRsp itemRsp = null;
                    try {
                        itemRsp = AppInterfaceProto.GetSettingRsp.parseFrom(binBody);
                        saveSettingRsp(itemRsp);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }


}
