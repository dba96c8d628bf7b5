/*
 * Gathers global runtime values through static methods. The environment string is read from
 * SharePrefUtil, narrowed to one of three values and used to pick a GConstants URL, which
 * applyServer may then rewrite from a system property. The client string combines package version
 * data with Build fields, and the GUID round-trips through SharePrefUtil. Device identifiers come
 * from system services reached through BaseApplication.getContext() and are null when the context,
 * API level or permission is missing. The Android ID and MAC are kept in static fields once read
 * as non-null.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selvalin.yjy.BuildConfig;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.app.GConstants;

/**
 * Description: 全局信息：运行环境与服务地址、YUA、GUID、设备标识。
 * <p>
 * 环境保存在 SharePrefUtil 的 GConstants.KEY_ENVIRONMENT 下，取值 "release"（默认）、"test"、"dev"，
 * 分别对应 GConstants 的 CGI_RELEASE/CGI_TEST/CGI_DEV 和 *_HOME 地址。
 * <p>
 * 本地服务：Java 系统属性 yjy.server（如 http://127.0.0.1:8080）设置后，getCommonUrl、getCgiUpload、
 * getHomeUrl 返回的地址中 "协议://主机[:端口]" 换成它，路径不变，即
 * http://127.0.0.1:8080/api、http://127.0.0.1:8080/fileupload?type=N、http://127.0.0.1:8080/sass/index.html#。
 * 它在每次调用时读取；GConstants 里由 getHomeUrl 拼出的网页地址在 GConstants 首次使用时固定，
 * 所以要在应用启动前设置。
 */
public class Global {

    /**
     * Stored environment values; any other stored string is read as release.
     */
    public static final String ENV_RELEASE = "release";
    public static final String ENV_TEST = "test";
    public static final String ENV_DEV = "dev";

    /**
     * 指向本地服务的系统属性名，值为基础地址，如 http://127.0.0.1:8080
     */
    public static final String PROP_SERVER = "yjy.server";

    /**
     * SharePrefUtil key for the GUID; an empty stored value reads back as null.
     */
    private static final String KEY_GUID = "key_guid";

    /**
     * Cached after the first non-null read; a null result is retried on the next call.
     */
    private static String sAndroidId;
    private static String sMac;

    /**
     * 是否输出调试日志
     */
    public static boolean debug() {
        // Fixed at build time and not affected by the stored environment.
        return BuildConfig.DEBUG;
    }

    /**
     * 开发版：DEBUG 构建，或环境为 dev。开发版才显示切换环境、测试页等入口。
     */
    public static boolean isDev() {
        // A release build counts as dev when the stored environment is dev, but not when it is
        // test.
        return BuildConfig.DEBUG || ENV_DEV.equals(getEnvironment());
    }

    /**
     * 当前环境：release、test 或 dev
     */
    public static String getEnvironment() {
        String env = SharePrefUtil.getString(GConstants.KEY_ENVIRONMENT, ENV_RELEASE);
        // Unknown stored values fall back to release instead of being returned.
        if (ENV_TEST.equals(env) || ENV_DEV.equals(env)) {
            return env;
        }
        return ENV_RELEASE;
    }

    /**
     * 协议接口地址
     */
    public static String getCommonUrl() {
        String env = getEnvironment();
        String url;
        if (ENV_TEST.equals(env)) {
            url = GConstants.CGI_TEST;
        } else if (ENV_DEV.equals(env)) {
            url = GConstants.CGI_DEV;
        } else {
            url = GConstants.CGI_RELEASE;
        }
        // The system property is read on every call, so changing it takes effect here at once.
        return applyServer(url);
    }

    /**
     * H5 页面的根地址，后面接 "/页面"
     */
    public static String getHomeUrl() {
        String env = getEnvironment();
        String url;
        if (ENV_TEST.equals(env)) {
            url = GConstants.CGI_TEST_HOME;
        } else if (ENV_DEV.equals(env)) {
            url = GConstants.CGI_DEV_HOME;
        } else {
            url = GConstants.CGI_RELEASE_HOME;
        }
        return applyServer(url);
    }

    /**
     * 图片上传地址，type 为上传类型
     */
    public static String getCgiUpload(int type) {
        // The number is appended as decimal text directly to the end of the upload URL, possibly
        // rewritten, with no separator added.
        return applyServer(GConstants.CGI_UPLOAD) + type;
    }

    /**
     * 设置了 yjy.server 时，把 url 的协议和主机部分换成它。
     */
    private static String applyServer(String url) {
        String server = System.getProperty(PROP_SERVER);
        // An unset or blank property leaves the URL unchanged.
        if (server == null || server.trim().length() == 0) {
            return url;
        }
        server = server.trim();
        // Trailing slashes are dropped because the kept path already starts with one, which avoids
        // a double slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = url.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * 客户端标识，如 yjy&1.0&1&android&35&Robolectric
     */
    public static String getYUA() {
        String versionName = "";
        int versionCode = 0;
        Context context = BaseApplication.getContext();
        if (context != null) {
            try {
                // A missing context or missing package info leaves an empty versionName and a code
                // of 0 in the string.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName == null ? "" : info.versionName;
                versionCode = info.versionCode;
            } catch (Exception e) {
                ULog.e("Global", "getYUA: no package info", e);
            }
        }
        // Six fields joined by '&': a fixed prefix, versionName, versionCode, "android", the SDK
        // level and the device model.
        return "yjy&" + versionName + "&" + versionCode + "&android&" + Build.VERSION.SDK_INT + "&" + Build.MODEL;
    }

    /**
     * 服务端分配的设备 GUID，没有时返回 null
     */
    public static String getGuid() {
        String guid = SharePrefUtil.getString(KEY_GUID, "");
        // Empty and missing values both read as null, so setGuid("") effectively clears it.
        return TextUtils.isEmpty(guid) ? null : guid;
    }

    public static void setGuid(String guid) {
        SharePrefUtil.putString(KEY_GUID, guid);
    }

    public static String getAndroidid() {
        // While the context is still null, this returns null and tries again on a later call.
        if (sAndroidId == null) {
            Context context = BaseApplication.getContext();
            if (context != null) {
                try {
                    sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    ULog.e("Global", "getAndroidid failed", e);
                }
            }
        }
        return sAndroidId;
    }

    /**
     * 下面的设备标识需要电话权限，系统不给时返回 null
     */
    public static String getImei() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return null;
        }
        // getDeviceId throws SecurityException without the phone-state permission; every exception
        // becomes null.
        try {
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImei2() {
        TelephonyManager tm = getTelephonyManager();
        // getDeviceId(int) with slot index 1 needs API 23 (M).
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            return tm.getDeviceId(1);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return null;
        }
        try {
            return tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 第二张卡（卡槽 1）的 IMSI
     */
    public static String getImsi2() {
        TelephonyManager tm = getTelephonyManager();
        Context context = BaseApplication.getContext();
        // createForSubscriptionId needs API 24 (N).
        if (tm == null || context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // Slot index 1 is the second SIM slot; with no active subscription there, the result
            // is null.
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(1);
            if (info == null) {
                return null;
            }
            // A TelephonyManager bound to that subscription reports that subscription's IMSI.
            return tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMac() {
        if (sMac == null) {
            Context context = BaseApplication.getContext();
            if (context != null) {
                try {
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                    // A null anywhere along the chain yields null, which leaves the cache empty so
                    // the next call tries again.
                    sMac = info == null ? null : info.getMacAddress();
                } catch (Exception e) {
                    ULog.e("Global", "getMac failed", e);
                }
            }
        }
        return sMac;
    }

    /**
     * Shared by the IMEI and IMSI getters; returns null while there is no application context.
     */
    private static TelephonyManager getTelephonyManager() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        try {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }
}
