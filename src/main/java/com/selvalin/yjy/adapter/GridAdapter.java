/*
 * Feeds a grid with one fixed-height, centered TextView per service item, showing its iconDesc;
 * cells are built in code rather than inflated, and reused when the grid passes one back.
 */
package com.selvalin.yjy.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页服务宫格，每格显示服务名（iconDesc）。getItem 返回该格的 IndexServiceItem。
 */
public class GridAdapter extends BaseAdapter {

    private final List<SaasModelPROTO.IndexServiceItem> mItems;

    public GridAdapter(List<SaasModelPROTO.IndexServiceItem> items) {
        // Null becomes an empty list, so the grid shows no cells instead of failing in getCount.
        mItems = items == null ? new ArrayList<SaasModelPROTO.IndexServiceItem>() : items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public SaasModelPROTO.IndexServiceItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Reuses a recycled cell only when it is a TextView; anything else gets a fresh one styled
        // below.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            Context context = parent.getContext();
            textView = new TextView(context);
            // AbsListView.LayoutParams is the type grid children need; the height is 48dp
            // converted to pixels for the screen density.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtil.dip2px(context, 48)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(context.getResources().getColor(R.color.textC1));
        }
        textView.setText(getItem(position).getIconDesc());
        return textView;
    }
}
