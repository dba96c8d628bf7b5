/*
 * Wraps Glide requests that all use DiskCacheStrategy.ALL and differ in their extras:
 * placeholders, a fixed size, or a rounded-corner bitmap built in a custom target.
 * buildPicUrlFixWidth only rewrites a URL string by appending the screen width as a query
 * parameter.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Description: 用 Glide 加载图片。url 可以是网络地址，也可以是本地文件路径。
 */
public class GlideUtils {

    /**
     * 圆角半径（dp）
     */
    private static final float CORNER_RADIUS_DP = 8;

    public static void loadImageView(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the given context's lifecycle.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载中显示 loadingRes，失败显示 errorRes；资源 id 为 0 表示不显示
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int loadingRes, int errorRes) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loadingRes).error(errorRes).into(imageView);
    }

    /**
     * 按 width x height 像素加载
     */
    public static void loadImageViewSize(Context context, String url, int width, int height, ImageView imageView) {
        // override fixes the decoded size instead of letting Glide size the image to the
        // ImageView.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height).into(imageView);
    }

    /**
     * 裁剪填满后以圆角显示
     */
    public static void loadRoundCornerImage(final Context context, String url, final ImageView imageView) {
        // Loaded as a bitmap so RoundedBitmapDrawableFactory can wrap it; centerCrop runs first,
        // so the corners cut the cropped image.
        Glide.with(context).load(url).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCornerRadius(UIUtil.dip2px(context, CORNER_RADIUS_DP));
                        drawable.setAntiAlias(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 网络图片地址加上屏幕宽度参数 width（像素），让服务端按屏宽返回图片，用于放大查看
     */
    public static String buildPicUrlFixWidth(String url, Context context) {
        // Only strings starting with "http" (which includes "https") are changed; local paths and
        // empty values come back untouched.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Uses "&" when a query already exists: on a 1080-pixel-wide screen, "x.jpg?a=1" becomes
        // "x.jpg?a=1&width=1080".
        return url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }
}
