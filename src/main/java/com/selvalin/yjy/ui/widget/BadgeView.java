/*
 * All styling is set in the constructor after super has applied attrs. So background, text color,
 * size, gravity, minimum size and padding from XML are overwritten.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数角标：红底白字的圆角标签，超过 99 显示 "99+"。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF5454"));
        // The 9dp radius is half of the 18dp minimum height, so a badge at its minimum 18dp square
        // draws as a circle and wider text draws as a pill.
        bg.setCornerRadius(9 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
    }

    /**
     * 显示数量，大于 99 时显示 "99+"。
     */
    public void setBadgeCount(int count) {
        // Any count from 100 up shows "99+"; zero and negative counts are shown as plain numbers.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
