/*
 * Tab strip with equal-width tabs; the flag is set in the constructor, before setViewPager builds
 * the tabs that read it.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签平分整行宽度的 PagerSlidingTabStrip（订单页的“全部/进行中/已完成”）。
 */
public class PagerSlidingTabStripExtend extends PagerSlidingTabStrip {

    public PagerSlidingTabStripExtend(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShouldExpand = true;
    }
}
