/*
 * Groups static helpers into nested classes. os reads application meta-data through the package
 * manager, and activityhelper passes the exit request to BaseApplication.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selvalin.yjy.app.BaseApplication;

/**
 * Description: 工具集：os（系统信息）、activityhelper（页面管理）。
 */
public class Tools {

    public static class os {

        /**
         * 读取 AndroidManifest 中 application 下的 meta-data，没有时返回 null；数字等值转成字符串
         */
        public static String getMetaValue(Context context, String key) {
            if (context == null || key == null) {
                return null;
            }
            try {
                // Without GET_META_DATA the returned metaData would be left null.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData == null) {
                    return null;
                }
                Object value = info.metaData.get(key);
                // String.valueOf turns a non-string value into text; for example, an integer 100
                // becomes "100".
                return value == null ? null : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                // Reached only if the app's own package name cannot be found.
                return null;
            }
        }
    }

    public static class activityhelper {

        /**
         * 关闭已打开的页面，只留下首页（HomeTabActivity），用于退出登录
         */
        public static void exit() {
            BaseApplication app = BaseApplication.getApplication();
            // With no application instance there is nothing to close.
            if (app != null) {
                app.closeAllActivitys();
            }
        }
    }
}
