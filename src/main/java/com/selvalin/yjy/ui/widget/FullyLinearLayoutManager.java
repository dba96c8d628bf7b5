/*
 * Measures a RecyclerView by building and measuring every adapter item once and adding up their
 * heights, so the list reports its full content height rather than a viewport height. Each item is
 * taken from the recycler, measured with its margins and decoration insets, and handed back to the
 * recycler inside the same loop.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 纵向 LinearLayoutManager，测量时把所有行的高度加起来，
 * 让放在 ScrollView 里的 RecyclerView 一次显示全部行。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call the onMeasure below instead of its own
        // auto-measure.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        Rect insets = new Rect();
        // Every item is measured on each pass, so the cost grows with the item count; with zero
        // items the height is only the vertical padding.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    horizontalPadding + lp.leftMargin + lp.rightMargin, lp.width);
            // Height is unbounded, so each row reports its natural height.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            // 分割线等装饰占的空间也要算进去
            calculateItemDecorationsForChild(child, insets);
            // Width is the widest row plus margins and padding, while height accumulates; e.g. two
            // 48px rows with a 1px bottom decoration and no margins or padding give 98.
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + horizontalPadding);
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            recycler.recycleView(child);
        }
        // An exact width wins and an at-most width caps the widest row; height is replaced only
        // when exact, so AT_MOST does not clip the summed height.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
