/*
 * Builds the pull-to-refresh indicator in code and switches its text and spinner as the
 * drag-handler callbacks arrive. getView must run before the other callbacks, because it creates
 * the progress bar and text view that they update. The height and the three texts come from the
 * constructor, so the footer can reuse this class.
 */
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
 * SpringView 的默认下拉头：提示文字加刷新时转动的进度圈。
 */
public class DefaultHeader implements SpringView.DragHander {
    private final Context mContext;
    /**
     * Minimum height in dp, converted to pixels in getView.
     */
    private final int mHeightDp;
    private final String mPullText;
    private final String mReleaseText;
    private final String mLoadingText;
    private ProgressBar mProgress;
    private TextView mText;

    public DefaultHeader(Context context) {
        this(context, 60, "下拉刷新", "松开刷新", "正在刷新...");
    }

    /** DefaultFooter 用同样的视图，只是高度和文字不同 */
    DefaultHeader(Context context, int heightDp, String pullText, String releaseText, String loadingText) {
        mContext = context;
        mHeightDp = heightDp;
        mPullText = pullText;
        mReleaseText = releaseText;
        mLoadingText = loadingText;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Sizes are given in dp and multiplied by density, e.g. 60dp at density 3 gives a 180px
        // minimum height.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setMinimumHeight((int) (mHeightDp * density));

        int size = (int) (20 * density);
        mProgress = new ProgressBar(mContext);
        mProgress.setIndeterminate(true);
        // Stays hidden until a refresh starts.
        mProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = (int) (8 * density);
        root.addView(mProgress, lp);

        mText = new TextView(mContext);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setText(mPullText);
        root.addView(mText);
        return root;
    }

    @Override
    public void onLimitDes(View rootView, boolean overLimit) {
        // Shows the pull text below the trigger distance and the release text once the drag passes
        // it.
        mText.setText(overLimit ? mReleaseText : mPullText);
    }

    @Override
    public void onStartAnim() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mLoadingText);
    }

    @Override
    public void onFinishAnim() {
        // Returns to the idle state, so the next pull starts with the pull text and no spinner.
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullText);
    }
}
