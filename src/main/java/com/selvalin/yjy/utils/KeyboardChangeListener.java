/*
 * Detects the soft keyboard from layout passes. The constructor registers the instance as a
 * global-layout listener on the activity's content view. Each pass compares the root view's height
 * with the bottom of the visible window frame. The listener given to setKeyBoardListener is called
 * only when the shown or hidden state flips.
 */
package com.selvalin.yjy.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Description: 监听软键盘弹出和收起：页面可见区域比根视图矮出超过根视图高度的 1/4 时视为键盘弹出，
 * 高度差即键盘高度。只在状态变化时回调。
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing = false;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        View root = mContentView.getRootView();
        int rootHeight = root.getHeight();
        // Before the first layout the root height is 0, and comparing then would give a false
        // result.
        if (rootHeight == 0) {
            return;
        }
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootHeight - visible.bottom;
        // For example, a root of 1920 with a visible bottom of 1100 leaves 820 hidden. That is
        // above 480, so it reports shown with a height of 820.
        boolean show = hidden > rootHeight / 4;
        if (show != mShowing) {
            mShowing = show;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(show, show ? hidden : 0);
            }
        }
    }
}
