/*
 * Reads app-level values: a manifest flag through Tools.os, the channel that Walle wrote into the
 * package with a fallback default, and the versionCode from the package manager. Each method is
 * stateless and returns a default instead of throwing when the value is missing.
 */
package com.selvalin.yjy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * Description: 应用信息。
 */
public class AppUtils {

    /**
     * 控制首页是否显示问诊（AskDr）标签的 meta-data（AndroidManifest application 下，布尔值）
     */
    public static final String META_TAB_MESSAGE = "TAB_MESSAGE";

    /**
     * 首页是否显示问诊标签：meta-data TAB_MESSAGE 为 true 时显示，没有配置时不显示
     */
    public static boolean hasTabMessage(Activity activity) {
        // Comparing from the literal side means a null meta value cannot throw; any value other
        // than exactly "true" counts as false.
        return "true".equals(Tools.os.getMetaValue(activity, META_TAB_MESSAGE));
    }

    /**
     * 安装渠道（Walle 写入 APK 的渠道），没有时为 "C_dev"，与友盟统计用的一致
     */
    public static String getInstallChannel(Activity activity) {
        String channel = WalleChannelReader.getChannel(activity);
        // Both a null channel and an empty one fall back to the default.
        return TextUtils.isEmpty(channel) ? "C_dev" : channel;
    }

    /**
     * 应用的 versionCode，取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
