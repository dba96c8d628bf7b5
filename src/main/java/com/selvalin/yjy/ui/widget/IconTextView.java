/*
 * TextView subclass with no behaviour of its own; both constructors pass straight to TextView, so
 * text and icon come entirely from attributes and styles.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字：布局里放置的图标位，文字与图标由布局属性决定。
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
