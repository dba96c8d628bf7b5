/*
 * Builds a title bar in code with a left group (icon, then text), a centred single-line title, and
 * a right group (text, then icon). setTitle fills both groups through bindSide, which shows only
 * the icon or text it is given and reports whether the group has anything to show. An empty group
 * is made INVISIBLE and is not clickable. The constructor calls setTitle with nothing, so both
 * side groups start hidden, and sizes are converted from dp with rounding.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边图标+文字，中间标题，右边文字+图标。图标为 0、文字为空的一侧不显示。
 */
public class TitleBar extends RelativeLayout {
    private LinearLayout mLeftLayout;
    private ImageView mLeftIcon;
    private TextView mLeftText;
    private TextView mCenterText;
    private LinearLayout mRightLayout;
    private TextView mRightText;
    private ImageView mRightIcon;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        int padding = dp(12);
        // The bar is at least 48dp tall.
        setMinimumHeight(dp(48));
        // A background set in XML is kept; otherwise the bar is white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(padding, 0, padding, 0);
        mLeftIcon = new ImageView(context);
        mLeftLayout.addView(mLeftIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setTextColor(Color.parseColor("#333333"));
        // 4dp gap between the left icon and its text.
        mLeftText.setPadding(dp(4), 0, 0, 0);
        mLeftLayout.addView(mLeftText);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left group sits at the left edge, centred vertically; the right group mirrors this
        // at the right edge.
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftLayout, leftLp);

        mCenterText = new TextView(context);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterText.setTextColor(Color.parseColor("#333333"));
        mCenterText.setSingleLine(true);
        mCenterText.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at 220dp, so a long title ends with an ellipsis instead of growing wider.
        mCenterText.setMaxWidth(dp(220));
        mCenterText.setGravity(Gravity.CENTER);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not between the side groups, so it stays centred whichever
        // sides are shown.
        centerLp.addRule(CENTER_IN_PARENT);
        addView(mCenterText, centerLp);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(padding, 0, padding, 0);
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setTextColor(Color.parseColor("#333333"));
        mRightLayout.addView(mRightText);
        mRightIcon = new ImageView(context);
        mRightLayout.addView(mRightIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightLp);

        setTitle(0, "", "", 0, "", null, null);
    }

    /**
     * 设置整个标题栏。图标传 0、文字传空即隐藏该项；左右两侧的点击分别交给 onLeft、onRight（可为 null）。
     */
    public void setTitle(int leftIconRes, String leftText, String centerText, int rightIconRes,
                         String rightText, OnClickListener onLeft, OnClickListener onRight) {
        boolean leftShown = bindSide(mLeftIcon, mLeftText, leftIconRes, leftText);
        // INVISIBLE hides the group but keeps its space in the layout.
        mLeftLayout.setVisibility(leftShown ? VISIBLE : INVISIBLE);
        mLeftLayout.setOnClickListener(onLeft);
        // setOnClickListener makes the view clickable, so this call must come after it; the group
        // then responds only when it is shown and has a listener.
        mLeftLayout.setClickable(leftShown && onLeft != null);

        mCenterText.setText(centerText);

        boolean rightShown = bindSide(mRightIcon, mRightText, rightIconRes, rightText);
        mRightLayout.setVisibility(rightShown ? VISIBLE : INVISIBLE);
        mRightLayout.setOnClickListener(onRight);
        mRightLayout.setClickable(rightShown && onRight != null);
    }

    /**
     * 只改中间标题
     */
    public void setTitle(String centerText) {
        mCenterText.setText(centerText);
    }

    public void setTitleColor(int color) {
        mCenterText.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    /**
     * 右侧文字大小，单位 sp
     */
    public void setRightTextSize(int size) {
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 隐藏右侧文字；右侧没有图标时整块右侧连同点击一起隐藏
     */
    public void setRightTextDismiss() {
        // Only the text is removed; a visible icon keeps the group shown and clickable.
        mRightText.setVisibility(GONE);
        if (mRightIcon.getVisibility() != VISIBLE) {
            mRightLayout.setVisibility(INVISIBLE);
            mRightLayout.setClickable(false);
        }
    }

    public void setCenterClickListener(OnClickListener listener) {
        mCenterText.setOnClickListener(listener);
    }

    private boolean bindSide(ImageView icon, TextView text, int iconRes, String str) {
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(VISIBLE);
        } else {
            // Clears any earlier image so a reused bar does not keep the old icon.
            icon.setImageDrawable(null);
            icon.setVisibility(GONE);
        }
        // Null and empty strings both count as no text.
        boolean hasText = !TextUtils.isEmpty(str);
        text.setText(str);
        text.setVisibility(hasText ? VISIBLE : GONE);
        // True when the icon or the text will be shown.
        return iconRes != 0 || hasText;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; 15dp at density 1.5 is 22.5, which becomes 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
