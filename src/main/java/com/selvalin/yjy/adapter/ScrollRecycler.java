/*
 * A RecyclerView subtype with no added behavior; its three constructors forward to RecyclerView so
 * it can be built in code or inflated from XML with attributes and a style.
 */
package com.selvalin.yjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Description: 订单等列表使用的 RecyclerView，滚动回调（OnScrollCallback）以它为参数。
 */
public class ScrollRecycler extends RecyclerView {

    public ScrollRecycler(Context context) {
        super(context);
    }

    public ScrollRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
