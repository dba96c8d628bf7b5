/*
 * GalleryFinal image loader that builds a Glide request on each call and keeps the application
 * context, so clearMemoryCache can reach Glide later.
 */
package com.selvalin.yjy.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal 的图片加载器，用 Glide 加载相册里的本地图片。
 */
public class PicassoImageLoader implements ImageLoader {

    private Context mAppContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable,
                             int width, int height) {
        // Stored on every display call, so clearMemoryCache does nothing until the first image has
        // been requested.
        mAppContext = activity.getApplicationContext();
        // Disk caching is off, so every load reads from the path again; the default drawable
        // serves as both placeholder and error image.
        DrawableRequestBuilder<String> request = Glide.with(activity)
                .load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Resizes only when both sizes are positive; otherwise the request is left to size itself
        // to the target view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (mAppContext != null) {
            Glide.get(mAppContext).clearMemory();
        }
    }
}
