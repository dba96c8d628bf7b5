/*
 * Horizontal row built in code, with a grey label on the left and a dark value on the right;
 * initial texts can come from XML attributes. The value takes all the remaining width and aligns
 * its text to the end, so values line up at the right edge. setRightText changes only the value.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalin.yjy.R;

/**
 * 一行两段文字：左边是布局里写的标题（app:dtvLeftText），右边是代码设置的值。
 */
public class DoubleTextView extends LinearLayout {

    private final TextView mLeftText;
    private final TextView mRightText;

    public DoubleTextView(Context context) {
        this(context, null);
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLeftText.setTextColor(Color.parseColor("#666666"));
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightText.setTextColor(Color.parseColor("#1D1D26"));
        mRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the value fill the space left after the label; the 10dp left
        // margin keeps the two apart.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(mRightText, lp);
        // Skipped for the code-only constructor, which passes null attributes.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Widget2DoubleTextView);
            mLeftText.setText(a.getText(R.styleable.Widget2DoubleTextView_dtvLeftText));
            mRightText.setText(a.getText(R.styleable.Widget2DoubleTextView_dtvRightText));
            // The TypedArray is recycled only after both texts have been read.
            a.recycle();
        }
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
    }
}
