/*
 * Barcode viewfinder that sets its frame shape in one shared init, which both constructors call,
 * so inflated and code-built instances look the same.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * 扫码取景框：正方形取景区、圆角边框，边框颜色由调用方 setBorderColor 设置。
 */
public class CustomViewFinderView extends ViewFinderView {

    public CustomViewFinderView(Context context) {
        super(context);
        init();
    }

    public CustomViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both are settings on the library base class and are applied once, at construction.
        setSquareViewFinder(true);
        setBorderCornerRounded(true);
    }
}
