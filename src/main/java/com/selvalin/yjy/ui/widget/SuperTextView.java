/*
 * Builds one horizontal row in code: a left icon, then a column with a main line and a smaller
 * second line, then a centre text that takes the leftover width, then right text and a right icon,
 * each spaced by 8dp. When inflated from XML, the starting texts and icons come from the
 * Widget2SuperTextView attributes; the setters change them later. Icons with id 0 and empty left,
 * left-bottom and right texts are set to GONE, while the centre text is never hidden.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalin.yjy.R;

/**
 * 多段文字行：左图标、左文字（下方可有一行小字）、中间文字、右文字、右图标。
 * 布局里可用 app:stvLeftText 等属性给初值，代码用 setXxxString 修改；空的段落隐藏。
 */
public class SuperTextView extends LinearLayout {

    private final ImageView mLeftIcon;
    private final TextView mLeftText;
    private final TextView mLeftBottomText;
    private final TextView mCenterText;
    private final TextView mRightText;
    private final ImageView mRightIcon;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp gap between segments, truncated to whole pixels.
        int gap = (int) (8 * getResources().getDisplayMetrics().density);

        mLeftIcon = new ImageView(context);
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.rightMargin = gap;
        addView(mLeftIcon, iconLp);

        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        mLeftText = newText(context, 15, "#1D1D26");
        mLeftBottomText = newText(context, 13, "#999999");
        leftColumn.addView(mLeftText);
        leftColumn.addView(mLeftBottomText);
        addView(leftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCenterText = newText(context, 15, "#666666");
        // Zero width with weight 1 lets the centre text take all the width left over, which pushes
        // the right text and icon to the end.
        LayoutParams centerLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        centerLp.leftMargin = gap;
        addView(mCenterText, centerLp);

        mRightText = newText(context, 14, "#999999");
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.leftMargin = gap;
        addView(mRightText, rightLp);

        mRightIcon = new ImageView(context);
        LayoutParams rightIconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconLp.leftMargin = gap;
        addView(mRightIcon, rightIconLp);

        int leftIcon = 0;
        int rightIcon = 0;
        if (attrs != null) {
            // A missing attribute gives null text, which TextView shows as empty, and icon id 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Widget2SuperTextView);
            mLeftText.setText(a.getText(R.styleable.Widget2SuperTextView_stvLeftText));
            mLeftBottomText.setText(a.getText(R.styleable.Widget2SuperTextView_stvLeftBottomText));
            mCenterText.setText(a.getText(R.styleable.Widget2SuperTextView_stvCenterText));
            mRightText.setText(a.getText(R.styleable.Widget2SuperTextView_stvRightText));
            leftIcon = a.getResourceId(R.styleable.Widget2SuperTextView_stvLeftIcon, 0);
            rightIcon = a.getResourceId(R.styleable.Widget2SuperTextView_stvRightIcon, 0);
            a.recycle();
        }
        setLeftIcon(leftIcon);
        // Id 0 clears the image, and the icon is hidden as well.
        mRightIcon.setImageResource(rightIcon);
        mRightIcon.setVisibility(rightIcon == 0 ? GONE : VISIBLE);
        // Visibility follows the texts from the attributes; the centre text is skipped so it keeps
        // filling the row even when empty.
        updateVisible(mLeftText);
        updateVisible(mLeftBottomText);
        updateVisible(mRightText);
    }

    private static TextView newText(Context context, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    /** 中间文字占满剩余宽度，其余段落为空时隐藏。 */
    private static void updateVisible(TextView tv) {
        // GONE rather than INVISIBLE, so an empty segment and its margin take no space.
        tv.setVisibility(tv.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setLeftString(CharSequence text) {
        mLeftText.setText(text);
        updateVisible(mLeftText);
    }

    public void setLeftBottomString(CharSequence text) {
        mLeftBottomText.setText(text);
        updateVisible(mLeftBottomText);
    }

    public void setCenterString(CharSequence text) {
        // No visibility update here; the centre text stays visible as the row's filler.
        mCenterText.setText(text);
    }

    public void setRightString(CharSequence text) {
        mRightText.setText(text);
        updateVisible(mRightText);
    }

    public void setCenterTextColor(int color) {
        mCenterText.setTextColor(color);
    }

    /** 左侧图标，0 表示不显示。 */
    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
        // GONE also drops the icon's right margin, so the left text then starts at the edge.
        mLeftIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }
}
