/*
 * Changes measurement only: when the drawable has a known size, the view takes the width offered
 * by the parent and a height that keeps the drawable's aspect ratio, ignoring the height spec.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Description: 占满宽度、按图片比例决定高度的 ImageView（证件照片用）。没有图片时按布局尺寸显示。
 */
public class FullImage extends ImageView {

    public FullImage(Context context) {
        super(context);
    }

    public FullImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, such as colour drawables, report -1, so they use
        // the normal measurement.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For width 1080 and a 400×300 drawable, the height is ceil(1080 × 300 / 400) = 810; the
        // float cast avoids integer division.
        int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }
}
