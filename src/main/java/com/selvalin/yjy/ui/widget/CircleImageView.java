/*
 * The clip path is rebuilt only in onSizeChanged and reused by every onDraw. The canvas state is
 * saved before the normal ImageView draw and restored after it. Center-crop scaling fills the
 * bounds before the clip is applied.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按控件内切圆裁剪后绘制，适用于任何 Drawable（含 Glide 的过渡动画）。
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius is half the shorter side; a 100x60 view gets a 30px circle centered at (50,
        // 30).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring the saved state removes the clip before anything else draws on the canvas.
        canvas.restoreToCount(save);
    }
}
