/*
 * ScrollView that passes scroll changes to a single listener and reports a stop through a delayed
 * runnable. Every scroll change and every finger lift reposts that runnable, so it fires only
 * after scrolling has been quiet for the delay. The runnable also checks the touch flag and skips
 * the callback while it is set. Detaching removes the pending runnable.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView：每次滚动回调 onScrollChanged 和 onScrolling，
 * 手指离开且 100ms 内不再滚动时回调 onScrollStopped。
 */
public class LazyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrolling();

        void onScrollStopped();
    }

    /**
     * Quiet period, in milliseconds, before a stop is reported.
     */
    private static final long STOP_DELAY = 100;

    private OnScrollListener mOnScrollListener;
    /**
     * Set on finger down and cleared on up or cancel; read by the stop check.
     */
    private boolean mTouching;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            if (!mTouching && mOnScrollListener != null) {
                mOnScrollListener.onScrollStopped();
            }
        }
    };

    public LazyScrollView(Context context) {
        super(context);
    }

    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** 已滚动到顶部。 */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /** 已滚动到底部（内容不足一屏时也算）。 */
    public boolean isAtBottom() {
        View child = getChildAt(0);
        // A missing child counts as the bottom; e.g. scrollY 400 plus height 600 against a child
        // 1000 tall also counts as the bottom.
        return child == null || getScrollY() + getHeight() >= child.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // A new touch cancels any pending stop report.
                removeCallbacks(mStopCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                removeCallbacks(mStopCheck);
                // Removing before posting keeps at most one stop check queued.
                postDelayed(mStopCheck, STOP_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
            mOnScrollListener.onScrolling();
        }
        // Each scroll step, including fling steps after the finger lifts, pushes the stop check
        // back by another full delay.
        removeCallbacks(mStopCheck);
        postDelayed(mStopCheck, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so it cannot fire after the view has left the window.
        removeCallbacks(mStopCheck);
        super.onDetachedFromWindow();
    }
}
