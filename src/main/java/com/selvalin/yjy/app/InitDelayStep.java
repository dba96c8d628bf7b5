/*
 * Delayed startup step that initializes Utils, GalleryFinal, JPush and MTA statistics, then
 * triggers the user-action and network statistics reports. It configures GalleryFinal with the
 * same theme and function settings as BaseApplication.initGalleryFinal.
 */
package com.selvalin.yjy.app;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.selvalin.yjy.R;
import com.selvalin.yjy.report.NetworkSTManager;
import com.selvalin.yjy.report.UserActionSTManager;
import com.selvalin.yjy.ui.widget.PicassoImageLoader;
import com.selvalin.yjy.ui.widget.PicassoPauseOnScrollListener;
import com.selvalin.yjy.utils.Tools;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.Utils;

/**
 * Description: 延迟初始化
 */
public class InitDelayStep extends Step{
    private static final String TAG = "InitDelayStep";
    public static final String TU_KEY = "YOUR_TU_KEY";

    /**
     * Always returns true, even when MTA fails to start, because initMTA catches that failure.
     */
    @Override
    protected boolean doStep() {
        Utils.init(BaseApplication.getApplication());
        initGalleryFinal();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(BaseApplication.getApplication());
        initMTA();
        // Runs after initMTA, so statistics are configured before these reports are sent.
        UserActionSTManager.getInstance().report();
        NetworkSTManager.getInstance().report();
        return true;
    }

    private void initBugly()
    {
        BaseApplication.getApplication().getApplicationContext();
    }

    /**
     * Each StatConfig setting is applied before startStatService: debug output off, automatic
     * exception capture off, and data sent at app launch.
     */
    private void initMTA()
    {
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(false);
        StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        StatConfig.setEnableStatService(true);
        ULog.d(TAG, ":---initMTA");
        // The app key is read from the manifest meta-data entry named TA_APPKEY.
        String appkey = Tools.os.getMetaValue(BaseApplication.getContext(), "TA_APPKEY");
        try {
            // A startup failure is only logged and not rethrown, so doStep carries on.
            StatService.startStatService(BaseApplication.getContext(), //context
                    appkey, //appKey
                    "2.0.4"); //version
        } catch (MtaSDkException e) {
            ULog.e("MTA start failed.");
            ULog.e("e");
        }
    }

    @Override
    protected String tag()
    {
        // Tag that identifies this step to the Step base class.
        return TAG;
    }

    /**
     * Uses the application instance in place of a Context field, so BaseApplication.onCreate must
     * already have set it.
     */
    private void initGalleryFinal() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(BaseApplication.getApplication().getResources().getColor(R.color.color_jd_grey))
                .setTitleBarTextColor(BaseApplication.getApplication().getResources().getColor(R.color.black_color))
                .setTitleBarIconColor(BaseApplication.getApplication().getResources().getColor(R.color.black_color))
                .setIconBack(R.drawable.ic_title_back)
                .build();

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(true)
                .setEnableRotate(false)
                .setCropSquare(true)
                .setEnablePreview(false)
                .setForceCrop(true)
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(BaseApplication.getApplication(), new PicassoImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                .build();
        GalleryFinal.init(coreConfig);
    }
}
