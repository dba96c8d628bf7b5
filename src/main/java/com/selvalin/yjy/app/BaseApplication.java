/*
 * Application entry point built on TinkerApplication. The constructor hands Tinker its loader
 * settings. onCreate records the package name, the application instance and main-thread objects in
 * static fields, and sets up GalleryFinal, the Umeng channel, Utils and JPush. The static getters
 * return null until onCreate has run. The class also keeps a newest-first list of weak references
 * to BaseActivity instances, which closeAllActivitys uses to finish everything except the home
 * tab.
 */
package com.selvalin.yjy.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.selvalin.yjy.R;
import com.selvalin.yjy.event.EventController;
import com.selvalin.yjy.event.EventDispatcher;
import com.selvalin.yjy.ui.activity.BaseActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.widget.PicassoImageLoader;
import com.selvalin.yjy.ui.widget.PicassoPauseOnScrollListener;
import com.selvalin.yjy.utils.UmengUtils;
import com.selvalin.yjy.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends TinkerApplication {
    private static final String TAG = "BaseApplication";

    public final static String APP_ID = "900029763";

    /**
     * Assigned in onCreate. isMainProcess compares it with sProcessName.
     */
    public static String sPackageName = "";
    /**
     * Not assigned in this class. isMainProcess returns false while it is null.
     */
    public static String sProcessName;
    public static BaseApplication sApplication;

    private static Context mContext;
    private static long mMainThreadId;
    private static Looper mMainLooper;
    private static Thread mMainThread;
    private static Handler mMainHandler;

    /**
     * Index 0 holds the most recently added activity. Weak references let destroyed activities be
     * garbage collected. Cleared entries are pruned by closeAllActivitys and removeActivity.
     */
    public final List<WeakReference<BaseActivity>> mActivitys = new ArrayList<>();

    /**
     * Initialized when the class loads, before onCreate. The dispatcher is built over the
     * controller, so this declaration order is required.
     */
    public static EventController sEventController = EventController.getsInstance();
    public static EventDispatcher sEventDispatcher = EventDispatcher.getsInstance(sEventController);

    static class ClassVerifier {
        public static boolean PREVENT_VERIFY = false;
    }

    /**
     * Passes TinkerApplication the flag value, the delegate class name, the loader class name and
     * a false load-verify flag.
     */
    public BaseApplication() {
        super(7, //tinkerFlags
                "com.selvalin.yjy.app.SampleApplicationLike", //delegateClassName
                "com.tencent.tinker.loader.TinkerLoader", //loaderClassName
                false); //tinkerLoadVerifyFlag
    }

    @Override
    public void onCreate() {
        // Runs before any static field below is assigned, so code reached from it sees them unset.
        super.onCreate();
        sPackageName = getPackageName();
        // getApplication and getContext return null before this line runs.
        sApplication = this;
        initGalleryFinal();

        UmengUtils.setChannelID(this);

        Utils.init(this);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // 封装Application成员
        mContext = this;
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        mMainLooper = getMainLooper();
        // Created on the main thread, where onCreate runs, so it posts to the main looper.
        mMainHandler = new Handler();
    }

    public static Context getAllContext() {
        return mContext;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }
    public static Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Configures the picker to load images with Picasso, allow the camera, and force square
     * cropping with editing, rotation and preview turned off.
     */
    private void initGalleryFinal() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.color_jd_grey))
                .setTitleBarTextColor(getResources().getColor(R.color.black_color))
                .setTitleBarIconColor(getResources().getColor(R.color.black_color))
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

        CoreConfig coreConfig = new CoreConfig.Builder(this, new PicassoImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                .build();
        GalleryFinal.init(coreConfig);
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    /**
     * sApplication must already be set. The result is true only when the top activity of the most
     * recent running task belongs to this package. Any missing task or activity data gives false.
     */
    public static boolean isAppForeground() {
        boolean bForeground = false;

        Context context = sApplication;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String packageName = context.getPackageName();
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            if (runningTaskInfo != null && runningTaskInfo.topActivity != null
                    && runningTaskInfo.topActivity.getPackageName() != null) {
                bForeground = runningTaskInfo.topActivity.getPackageName().equals(packageName);
            }
        }

        return bForeground;
    }



    /**
     * 判断当前进程是否为主进程。
     */
    public static boolean isMainProcess() {
        return sPackageName.equals(sProcessName);
    }

    /**
     * Walks from the end toward index 0 so that removing entry i never shifts entries still to be
     * visited. Cleared references and finishing activities are removed. Live activities are asked
     * to finish, except HomeTabActivity, and stay in the list until a later call or removeActivity
     * drops them.
     */
    public void closeAllActivitys() {
        final int count = mActivitys.size();
        for(int i = count - 1; i >= 0; i--) {
            WeakReference<BaseActivity> activityRef = mActivitys.get(i);
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null) {
                mActivitys.remove(i);
            } else {
                if (!activity.isFinishing()) {
                    if (!(activity instanceof HomeTabActivity)) {
                        activity.finish();
                    }
                } else {
                    mActivitys.remove(i);
                }
            }
        }
    }

    public void addActivity(BaseActivity activity) {
        // Inserting at 0 keeps the list ordered newest first.
        mActivitys.add(0, new WeakReference<BaseActivity>(activity));
    }

    public void removeActivity(BaseActivity activity) {
        // WeakReference compares by identity, so look up the entry holding this activity
        for (int i = mActivitys.size() - 1; i >= 0; i--) {
            WeakReference<BaseActivity> activityRef = mActivitys.get(i);
            if (activityRef != null && activityRef.get() == activity) {
                mActivitys.remove(i);
            }
        }
    }
}
