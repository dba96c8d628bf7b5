/*
 * Launch screen that starts location tracking and sets the analytics channel. On its first resume
 * it creates a SystemEngine with a callback and requests home grid items, sometimes after a
 * runtime permission prompt. Successful responses are parsed as protobuf and saved to
 * CommonDatabaseHelper as bytes keyed by the command name. Most outcomes, including errors, end in
 * startSplashActivity, which opens SplashActivity after a one-second delay and closes this screen.
 */
package com.selvalin.yjy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.umeng.analytics.MobclickAgent;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.NetworkUtils;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;
import com.selvalin.yjy.utils.XPermissionUtils;

import java.util.List;

public class WelcomeActivity extends Activity {
    private static final String TAG = "WelcomeActivity";
    private SystemEngine systemEngine;
    private MySystemCallBack systemCallBack;
    /**
     * Set before initConfig runs, so a second resume (for example, after the permission dialog
     * closes) does not create and register another engine.
     */
    private boolean configStarted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开始定位
        AMapLBSEngine.getInstance().startLocation();
        // UmengUtils sets the analytics channel from this context on every create, before any
        // launch-flag check.
        UmengUtils.setChannelID(this);
        Intent localIntent = getIntent();
        // If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once. Calling
        // finish() inside onCreate skips onStart and onResume, so initConfig does not run in that
        // case. The location and channel setup above has already run by then.
        if ((localIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ULog.d(TAG, "onresume");
        // The Umeng session tracking needs MobclickAgent.onResume and the onPause below to be
        // called as a pair.
        MobclickAgent.onResume(this);
        // Runs on the first resume only; later resumes keep the engine and callback already registered.
        if (!configStarted) {
            configStarted = true;
            initConfig();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to XPermissionUtils, which is expected to call the listener passed
        // with request code 1 in initConfig.
        XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化启动配置
     */
    private void initConfig() {
        // The callback is registered before any request is sent, so responses reach
        // MySystemCallBack.
        systemEngine = new SystemEngine();
        systemCallBack = new MySystemCallBack();
        systemEngine.register(systemCallBack);
        try {
            //判断 定位开关是否还开启
            if (!DialogUtil.isLocServiceEnable(this)) {
                systemEngine.getHomeGridItems();
                return;
            }
            String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE};
            // The request code 1 is what comes back in onRequestPermissionsResult for this prompt.
            XPermissionUtils.requestPermissions(WelcomeActivity.this, 1, permissions, new XPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // When permissions are granted but there is no network, the grid request is
                    // skipped and the app goes straight to the splash screen.
                    if (NetworkUtils.isConnected()) {
                        AMapLBSEngine.getInstance().startLocation();
                        systemEngine.getHomeGridItems();
                    } else {
                        startSplashActivity();
                    }
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                    // Denial still fetches the grid items, just without restarting location.
                    systemEngine.getHomeGridItems();
                }
            });
        } catch (Exception e) {
            // Any exception from the location check or the permission request also hands off to
            // the splash screen.
            startSplashActivity();
        }

    }

    /**
     * The settings response is stored as its serialized bytes under the APPGetSettings command
     * name, so a reader can rebuild it with GetSettingRsp.parseFrom.
     */
    private void saveSettingRsp(AppInterfaceProto.GetSettingRsp itemRsp) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSettings.toString(), itemRsp.toByteArray());
    }

    private void saveResponse(AppInterfaceProto.GetSplashScreenRsp response) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString(), response.toByteArray());
    }

    private class MySystemCallBack extends SystemCallback.Stub {

        @Override
        public void onGetSplashSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetSplashSuccess(rsp);
            ResponseEngine refreshEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errMsg, ByteString binBody) {
                    ULog.d(TAG, "闪屏失败： " + errMsg);
                    startSplashActivity();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetSplashScreenRsp resp = AppInterfaceProto.GetSplashScreenRsp.parseFrom(binBody);
                        saveResponse(resp);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            refreshEngine.response(rsp);
        }

        @Override
        public void onGetHomeGridItemsSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetHomeGridItemsSuccess(rsp);
            ResponseEngine refreshEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errMsg, ByteString binBody) {
                    Log.d(TAG, errMsg);
                    startSplashActivity();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetSettingRsp itemRsp = AppInterfaceProto.GetSettingRsp.parseFrom(binBody);
                        List<ModelPROTO.BannerModel> bannerListList = itemRsp.getBannerListList();
                        // Logs only the number of banners in the response.
                        ULog.d(bannerListList.size() + "");
                        saveSettingRsp(itemRsp);
                        startSplashActivity();
                    } catch (InvalidProtocolBufferException e) {
                        startSplashActivity();
                    }
                }
            });
            refreshEngine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            String msg = ResultMessage.getErrorCodeMessage(WelcomeActivity.this, errCode);
            CustomToast.makeAndShow(msg);
            startSplashActivity();

        }
    }

    private void startSplashActivity() {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one. Each call schedules its own launch after 1000 ms; only the first one due
        // while the screen is still open starts the splash screen.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Skips the launch when the activity is already finishing, for example because an
                // earlier message got there first or onCreate closed the screen.
                if (isFinishing()) {
                    return false;
                }
                Intent i = new Intent();
                i.setClass(WelcomeActivity.this, SplashActivity.class);
                startActivity(i);
                finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 1000);
    }
}
