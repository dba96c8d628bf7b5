/*
 * Tab bar whose constructors both turn off the selection strip and the dividers drawn between
 * tabs.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

/**
 * 底部页签栏，不画选中条和分隔线，页签外观全由各自的指示视图决定。
 */
public class CustomTabWidget extends TabWidget {

    public CustomTabWidget(Context context) {
        this(context, null);
    }

    public CustomTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs for code-built and inflated instances alike, since the one-argument constructor
        // delegates here.
        setStripEnabled(false);
        setDividerDrawable(null);
    }
}
