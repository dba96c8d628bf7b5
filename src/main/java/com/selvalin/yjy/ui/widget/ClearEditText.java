/*
 * The icon lives in the right compound drawable slot. Focus changes and text changes both
 * recompute whether it shows. A touch released over its column empties the text, and each text
 * change is passed to an optional listener. The icon comes from a drawableRight in XML if one is
 * given; otherwise the nested drawable paints it.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空；
 * 文字变化时回调 OnTextChangeListener。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    private Drawable mClearDrawable;
    private OnTextChangeListener mOnTextChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, so a drawableRight from the layout becomes the clear
        // icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = new ClearDrawable();
        }
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // The bounds are forced to an 18dp square, also for an icon from XML, because
        // setCompoundDrawables uses a drawable's bounds as they are.
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden until the field has both focus and text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    /**
     * 显示或隐藏右侧的清除图标。
     */
    public void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit area is the column between where the right padding plus drawable begins and
            // where the plain padding begins. E.g. width 300, total right padding 40 and plain
            // padding 10 accept x from 260 to 290.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                // Returning true consumes this up event, so the base handling does not run for it.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    /** TextView 自身的文字变化回调，每次变化调用一次。 */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the same rule as onFocusChange, so the icon follows both typing and focus.
        setClearIconVisible(hasFocus() && s.length() > 0);
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChanged(s.toString());
        }
    }

    /** 灰色圆底加白色叉的清除图标。 */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = Math.min(b.width(), b.height()) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#C8C8C8"));
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(Color.WHITE);
            // The stroke and arm length of the cross scale with the radius: at an 18px size r is
            // 9, the stroke is 1.8 and each arm reaches 3.6 from the center.
            mPaint.setStrokeWidth(r / 5f);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
