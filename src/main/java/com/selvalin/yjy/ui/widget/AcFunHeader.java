/*
 * Builds the header view in code, then switches its hint text and spinner as the SpringView drag
 * crosses the limit, starts refreshing and finishes. getView must run before any callback, because
 * it creates the progress bar and text that the callbacks update.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带背景图的下拉头，配合 SpringView.Type.OVERLAP 使用：内容下移时露出背景和提示。
 */
public class AcFunHeader implements SpringView.DragHander {
    private final Context mContext;
    /**
     * 0 means no background image is set.
     */
    private final int mBackgroundRes;
    private ProgressBar mProgress;
    private TextView mText;

    public AcFunHeader(Context context, int backgroundRes) {
        mContext = context;
        mBackgroundRes = backgroundRes;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Sizes are in dp and scaled by density; at density 3 the 70dp height becomes 210px and
        // the spinner 60px.
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(mContext);
        if (mBackgroundRes != 0) {
            root.setBackgroundResource(mBackgroundRes);
        }
        root.setMinimumHeight((int) (70 * density));

        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        int size = (int) (20 * density);
        mProgress = new ProgressBar(mContext);
        mProgress.setIndeterminate(true);
        // Hidden until onStartAnim, so the spinner only shows while refreshing.
        mProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = (int) (8 * density);
        box.addView(mProgress, lp);
        mText = new TextView(mContext);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(Color.WHITE);
        mText.setText("下拉刷新");
        box.addView(mText);
        // The box has a fixed 70dp height centered in the frame, which matches the frame's minimum
        // height.
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (70 * density), Gravity.CENTER));
        return root;
    }

    @Override
    public void onLimitDes(View rootView, boolean overLimit) {
        // overLimit tells whether releasing now would refresh, so the hint switches between the
        // pull text and the release text.
        mText.setText(overLimit ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onStartAnim() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在刷新...");
    }

    @Override
    public void onFinishAnim() {
        mProgress.setVisibility(View.GONE);
        mText.setText("下拉刷新");
    }
}
