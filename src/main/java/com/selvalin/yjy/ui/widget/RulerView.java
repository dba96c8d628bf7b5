/*
 * Draws a horizontal tick ruler and turns horizontal drags and flings into a selected value. Every
 * position comes from mOffset, the pixel distance from the minimum value to the centre pointer.
 * setOffset clamps that offset, maps it to a tick index and fires the listener only when the index
 * changes. On release the view either starts an OverScroller fling or snaps at once; computeScroll
 * then feeds scroller positions back through setOffset and, while mSettling is set, keeps calling
 * settle until the offset rests within a pixel of a tick. setValue and setDefValue set the range
 * and value directly without notifying.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * 横向刻度尺：左右拖动或快速滑动选择数值，松手后对齐到最近的刻度，
 * 中间的竖线指向当前值；每 10 格画一条长刻度并标出数值。
 * 当前值变化时回调 OnValueChangeListener.onValueChange。
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final int LONG_LINE_EVERY = 10;

    private float mSelectorValue = 50;
    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mPerValue = 1;
    /** 当前值距最小值的像素偏移。 */
    private float mOffset;
    /**
     * Index of the tick under the pointer, -1 until the first setDefValue or setOffset, so the
     * first offset change always reports a value.
     */
    private int mLastIndex = -1;

    private final float mDensity;
    /**
     * Pixel distance between adjacent ticks, 8dp; for example 16px at density 2.
     */
    private final float mLineSpace;
    private float mTextMarginTop;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastX;
    /**
     * True while a fling or snap is running; computeScroll uses it to snap to a tick once the
     * scroller stops.
     */
    private boolean mSettling;

    private OnValueChangeListener mListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLineSpace = 8 * mDensity;
        mTextMarginTop = 10 * mDensity;
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mLinePaint.setStrokeWidth(1 * mDensity);
        mIndicatorPaint.setStrokeWidth(3 * mDensity);
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(14);
    }

    /**
     * 设置当前值、最小值、最大值和每格的值。
     */
    public void setValue(int selectorValue, int minValue, int maxValue, int perValue) {
        mMinValue = minValue;
        // A max below min collapses the range to one tick, and a non-positive step falls back to
        // 1, so the index divisions stay valid.
        mMaxValue = Math.max(minValue, maxValue);
        mPerValue = perValue > 0 ? perValue : 1;
        setDefValue(selectorValue);
    }

    /** 设置当前值（限制在最小值与最大值之间，并对齐到刻度），不回调监听。 */
    public void setDefValue(float value) {
        // Stops any fling or snap first; otherwise computeScroll would keep moving the offset away
        // from the new value.
        mScroller.forceFinished(true);
        mSettling = false;
        float clamped = Math.max(mMinValue, Math.min(mMaxValue, value));
        // Example: range 0 to 100, step 5, value 37 gives index round(7.4)=7, value 35 and an
        // offset of 7 ticks. Setting mLastIndex here stops the next setOffset from reporting this
        // same index again.
        mLastIndex = Math.round((clamped - mMinValue) / mPerValue);
        mSelectorValue = valueOf(mLastIndex);
        mOffset = mLastIndex * mLineSpace;
        invalidate();
    }

    /** 刻度数字的字号，单位 sp。 */
    public void setTextSize(int sp) {
        mTextPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    /** 刻度数字与长刻度底端的距离，单位 dp。 */
    public void setTextMarginTop(float dp) {
        mTextMarginTop = dp * mDensity;
        invalidate();
    }

    /** 刻度、数字和指针的颜色。 */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        mLinePaint.setColor(color);
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private int maxIndex() {
        // Index of the last tick; for example, 0 to 100 with step 1 gives 100.
        return Math.round((mMaxValue - mMinValue) / mPerValue);
    }

    private float valueOf(int index) {
        // Rounds to two decimals; for example, 12.3456 becomes 1235 / 100 = 12.35.
        return Math.round((mMinValue + index * mPerValue) * 100) / 100f;
    }

    private void setOffset(float offset) {
        // Clamps to the pixel span of the ruler and takes the nearest tick; with 16px spacing,
        // offset 100 gives index round(6.25)=6. Every call redraws, but the listener runs only on
        // an index change.
        mOffset = Math.max(0, Math.min(maxIndex() * mLineSpace, offset));
        int index = Math.round(mOffset / mLineSpace);
        if (index != mLastIndex) {
            mLastIndex = index;
            mSelectorValue = valueOf(index);
            if (mListener != null) {
                mListener.onValueChange(mSelectorValue);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is a 30dp long tick, the text margin, one line of text and 8dp more;
        // resolveSize lets an exact or smaller parent limit win.
        int defHeight = (int) (30 * mDensity + mTextMarginTop + mTextPaint.getTextSize() + 8 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float longLine = 30 * mDensity;
        float shortLine = 15 * mDensity;
        // Only ticks within half a width of the pointer are drawn. Example: width 320 (centre
        // 160), spacing 16, offset 800 draws ticks 40 to 60, and tick 50 lands at x=160.
        int first = (int) Math.max(0, Math.floor((mOffset - centerX) / mLineSpace));
        int last = (int) Math.min(maxIndex(), Math.ceil((mOffset + centerX) / mLineSpace));
        for (int i = first; i <= last; i++) {
            float x = centerX - mOffset + i * mLineSpace;
            // Long ticks are counted from the minimum value's index, so they mark every tenth step
            // from min, not multiples of ten in value.
            boolean isLong = i % LONG_LINE_EVERY == 0;
            mLinePaint.setAlpha(isLong ? 255 : 150);
            canvas.drawLine(x, 0, x, isLong ? longLine : shortLine, mLinePaint);
            if (isLong) {
                float value = valueOf(i);
                // Whole values are printed without a trailing .0.
                String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                canvas.drawText(text, x, longLine + mTextMarginTop + mTextPaint.getTextSize(), mTextPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, longLine + 6 * mDensity, mIndicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tracker is obtained lazily for each gesture and recycled on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mLastX = event.getX();
                // Stops a scrolling parent from taking over the drag; this is released again on UP
                // or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left by d pixels raises the offset by d, which brings higher
                // values under the pointer.
                setOffset(mOffset + mLastX - event.getX());
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because a rightward finger motion lowers the offset.
                    // The fling stays between 0 and the last tick's offset, and mSettling makes
                    // computeScroll snap once it ends.
                    mScroller.fling((int) mOffset, 0, -velocity, 0, 0, (int) (maxIndex() * mLineSpace), 0, 0);
                    mSettling = true;
                    postInvalidate();
                } else {
                    settle();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    /** 滑到最近的刻度上。 */
    private void settle() {
        // Offset of the nearest tick; spacing 16 and offset 100 give target 96.
        float target = Math.round(mOffset / mLineSpace) * mLineSpace;
        // Within a pixel the snap is applied directly and settling ends. This is also how the loop
        // stops after startScroll, whose integer positions can leave a fraction of a pixel.
        if (Math.abs(target - mOffset) < 1f) {
            mSettling = false;
            setOffset(target);
            return;
        }
        // Covers the remaining distance in 150 ms; computeScroll calls settle again when it
        // finishes.
        mScroller.startScroll((int) mOffset, 0, Math.round(target - mOffset), 0, 150);
        mSettling = true;
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Runs while drawing; postInvalidate keeps frames coming for as long as the scroller
        // moves.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidate();
        } else if (mSettling) {
            settle();
        }
    }
}
