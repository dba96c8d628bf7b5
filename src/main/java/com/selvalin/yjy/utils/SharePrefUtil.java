/*
 * Wraps two private preference files behind static getters and setters. Each call fetches its file
 * through the application context in getPrefs.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvalin.yjy.app.BaseApplication;

/**
 * Description: SharedPreferences 存取。普通数据存在 yjy_prefs；putStringPersist 存在单独的
 * yjy_persist 并立即写盘，用于需要长期保留的值。应用上下文还不存在时，读返回默认值，写被忽略。
 */
public class SharePrefUtil {
    private static final String PREFS_NAME = "yjy_prefs";
    private static final String PERSIST_PREFS_NAME = "yjy_persist";

    /**
     * Returns null until BaseApplication has a context, which is why every caller checks for null.
     */
    private static SharedPreferences getPrefs(String name) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getPrefs(PREFS_NAME);
        if (sp != null) {
            // apply updates memory at once and writes to disk in the background.
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = getPrefs(PREFS_NAME);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putStringPersist(String key, String value) {
        SharedPreferences sp = getPrefs(PERSIST_PREFS_NAME);
        if (sp != null) {
            // commit writes to disk synchronously on the calling thread; its success result is
            // ignored here.
            sp.edit().putString(key, value).commit();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPrefs(PREFS_NAME);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolen(String key, boolean defValue) {
        SharedPreferences sp = getPrefs(PREFS_NAME);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }
}
