package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SpringView 的默认上拉加载尾部：提示文字加加载时转动的进度圈。
 */
public class DefaultFooter implements SpringView.DragHander {
    private final Context mContext;
    private ProgressBar mProgress;
    private TextView mText;

    public DefaultFooter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setMinimumHeight((int) (50 * density));

        int size = (int) (20 * density);
        mProgress = new ProgressBar(mContext);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = (int) (8 * density);
        root.addView(mProgress, lp);

        mText = new TextView(mContext);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setText("上拉加载更多");
        root.addView(mText);
        return root;
    }

    @Override
    public void onLimitDes(View rootView, boolean overLimit) {
        mText.setText(overLimit ? "松开加载" : "上拉加载更多");
    }

    @Override
    public void onStartAnim() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在加载...");
    }

    @Override
    public void onFinishAnim() {
        mProgress.setVisibility(View.GONE);
        mText.setText("上拉加载更多");
    }
}
