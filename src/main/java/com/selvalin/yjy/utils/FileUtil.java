/*
 * Works out directories from the application context with fallbacks, creates them if absent and
 * returns absolute paths; getImagePath builds on getCacheDir, so both share one fallback chain.
 * deleteFile returns false for a null path, a missing file or a failed delete.
 */
package com.selvalin.yjy.utils;

import android.content.Context;

import com.selvalin.yjy.app.BaseApplication;

import java.io.File;

/**
 * Description: 应用的缓存目录和图片目录。
 */
public class FileUtil {

    /**
     * 缓存目录：外部缓存目录，不可用时用内部缓存目录；应用上下文还不存在时用系统临时目录。
     */
    public static String getCacheDir() {
        Context context = BaseApplication.getContext();
        File dir = null;
        if (context != null) {
            dir = context.getExternalCacheDir();
            if (dir == null) {
                dir = context.getCacheDir();
            }
        }
        if (dir == null) {
            // This is the last fallback, used when there is no context or neither cache directory
            // is available.
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeds.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片目录（缓存目录下的 images），不存在时创建
     */
    public static String getImagePath() {
        File dir = new File(getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 删除文件，删除成功返回 true
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
