/*
 * ScrollView that passes every scroll position change to one optional listener and can report
 * whether it has reached the bottom. The listener is called after the platform has handled the
 * scroll, so getScrollY already holds the new top offset t.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView。
 */
public class RLScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * At most one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChangedListener mOnScrollListener;

    public RLScrollView(Context context) {
        super(context);
    }

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        mOnScrollListener = listener;
    }

    /** 已滚动到底部（内容不足一屏时也算）。 */
    public boolean isAtBottom() {
        View child = getChildAt(0);
        // Compares the bottom edge of the visible window with the first child's measured height,
        // so content shorter than the view counts as at the bottom; with no child it also returns
        // true. Example: scrollY 400 + height 600 >= child 1000 gives true.
        return child == null || getScrollY() + getHeight() >= child.getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
