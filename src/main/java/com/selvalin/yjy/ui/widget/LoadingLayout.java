/*
 * Frame container that switches between its content children and a single empty-page view. Status
 * 1 saves each content child's visibility in a map and then hides the child. Status 0 restores the
 * saved visibilities and clears those entries. setEmptyPage swaps the empty-page child and then
 * reapplies the current status.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态容器：状态 0 显示布局里的内容，状态 1 只显示 setEmptyPage 设置的空页面。
 */
public class LoadingLayout extends FrameLayout {
    private View mEmptyPage;
    /**
     * Keyed by child view; a child already in the map is not saved again, so repeated status 1
     * calls keep its original visibility.
     */
    private final Map<View, Integer> mHiddenContent = new HashMap<>();
    private int mStatus = 0;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 显示内容，1 显示空页面
     */
    public void setStatus(int status) {
        mStatus = status;
        updateViews();
    }

    /**
     * 替换之前的空页面，按当前状态显示或隐藏
     */
    public void setEmptyPage(View emptyPage) {
        if (mEmptyPage != null) {
            removeView(mEmptyPage);
        }
        mEmptyPage = emptyPage;
        if (emptyPage != null) {
            // A view can have only one parent, so it is detached from any earlier one before being
            // added.
            if (emptyPage.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyPage.getParent()).removeView(emptyPage);
            }
            addView(emptyPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateViews();
    }

    private void updateViews() {
        // Any status other than 1 is treated as showing content.
        boolean empty = mStatus == 1;
        if (mEmptyPage != null) {
            mEmptyPage.setVisibility(empty ? VISIBLE : GONE);
        }
        // 内容子视图隐藏前记下原来的可见性，回到状态 0 时还原
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mEmptyPage) {
                continue;
            }
            if (empty) {
                if (!mHiddenContent.containsKey(child)) {
                    mHiddenContent.put(child, child.getVisibility());
                    child.setVisibility(GONE);
                }
            } else {
                // A child added while the empty page was showing has no entry and keeps its
                // visibility.
                Integer visibility = mHiddenContent.remove(child);
                if (visibility != null) {
                    child.setVisibility(visibility);
                }
            }
        }
    }
}
