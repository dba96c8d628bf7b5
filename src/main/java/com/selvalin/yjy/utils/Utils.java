/*
 * Holds one shared GalleryFinal FunctionConfig for picking a single image. init rebuilds it at
 * startup, and getConfig creates it on first use if init has not run. Both are synchronized on the
 * class, so callers get the same instance.
 */
package com.selvalin.yjy.utils;

import com.selvalin.yjy.app.BaseApplication;

import cn.finalteam.galleryfinal.FunctionConfig;

/**
 * Description: 相册（GalleryFinal）单选图片的配置：可拍照，不编辑、不裁剪、不旋转、不预览，
 * 证件照片按原比例交给页面。init 在应用启动时建好配置，getConfig 返回它。
 */
public class Utils {

    private static FunctionConfig sConfig;

    /**
     * The application argument is not used; each call replaces the config with a freshly built
     * one.
     */
    public static synchronized void init(BaseApplication application) {
        sConfig = buildConfig();
    }

    public static synchronized FunctionConfig getConfig() {
        if (sConfig == null) {
            sConfig = buildConfig();
        }
        return sConfig;
    }

    private static FunctionConfig buildConfig() {
        return new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setEnablePreview(false)
                .setForceCrop(false)
                .build();
    }
}
