/*
 * Caches each row view found by id, so rebinding a reused row avoids repeated findViewById, and
 * returns the holder from setters so calls can be chained.
 */
package com.selvalin.yjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Description: BaseQuickAdapter 的 ViewHolder，按 id 查找并缓存行内的控件。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    protected final Context mContext;

    public BaseViewHolder(Context context, View view) {
        super(view);
        mContext = context;
    }

    /**
     * 行内 id 为 viewId 的控件，没有时返回 null
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which reads back as a miss, so it is looked up again on
            // the next call.
            mViews.put(viewId, view);
        }
        // The cast is unchecked; a mismatched V fails with ClassCastException where the caller
        // assigns the result.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // Throws NullPointerException if the row has no view with viewId.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 文字颜色，colorRes 为颜色资源 id
     */
    public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(mContext.getResources().getColor(colorRes));
        return this;
    }
}
