/*
 * Frame wrapper that creates a single BGABanner filling its bounds and hands it out through
 * getBanner, so callers configure the banner directly.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selvalin.yjy.ui.widget.banner.BGABanner;

/**
 * 首页广告位：内部放一个占满自身的 BGABanner，调用方通过 getBanner() 设置数据。
 */
public class LoopView extends FrameLayout {

    private final BGABanner mBanner;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBanner = new BGABanner(context);
        addView(mBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BGABanner getBanner() {
        return mBanner;
    }
}
