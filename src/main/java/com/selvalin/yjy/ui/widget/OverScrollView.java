/*
 * ScrollView that always allows overscroll and, during touch drags only, raises the vertical
 * overscroll limit to 60dp.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带回弹的 ScrollView：手指拖动时可越过顶部/底部一段距离，松手后弹回。
 */
public class OverScrollView extends ScrollView {

    private final int mMaxOverScroll;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels, e.g. 180px at density 3.
        mMaxOverScroll = (int) (60 * getResources().getDisplayMetrics().density);
        // Allows the overscroll effect even when the content fits without scrolling.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 只有拖动时放大越界距离，惯性滑动仍停在边界
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                isTouchEvent ? mMaxOverScroll : maxOverScrollY, isTouchEvent);
    }
}
