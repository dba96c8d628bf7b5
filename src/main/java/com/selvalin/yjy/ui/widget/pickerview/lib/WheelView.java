/*
 * Keeps one pixel offset, mScrollY, and derives the centred row by rounding mScrollY divided by
 * the row height, so setters, drags, taps, flings and snaps all work by changing that offset.
 * Touch input either moves the offset directly while dragging or passes it to an OverScroller.
 * computeScroll feeds the scroller position back through scrollToY on each frame, and when an
 * animation ends, settle starts a short snap to the nearest row. scrollToY compares the derived
 * index with mLastIndex to decide whether to notify the listener, while setCurrentItem updates
 * mLastIndex itself. In cyclic mode the offset is unbounded and wrapped with floorMod; otherwise
 * it is clamped to the item range.
 */
package com.selvalin.yjy.ui.widget.pickerview.lib;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动、快速滑动或点击某一行来选择，停下时对齐到中间一行；
 * 中间一行用选中颜色，上下两条分割线框住它。选中行变化时回调 OnItemSelectedListener。
 */
public class WheelView extends View {

    /** 分割线：FILL 占满宽度，WRAP 只比文字略宽。 */
    public enum DividerType { FILL, WRAP }

    /**
     * Called from scrollToY whenever the rounded centre index changes, which during a drag or
     * fling can happen once per row crossed, not only when scrolling stops.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Used only for the measured height; onDraw works out how many rows to draw from the actual
     * view height instead.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final List<String> mItems = new ArrayList<>();
    private String mLabel = "";
    /**
     * When true, positions outside 0..n-1 wrap around, so mScrollY may go negative or past the
     * last row.
     */
    private boolean mCyclic;
    private float mLineSpacingMultiplier = 1.6f;
    private DividerType mDividerType = DividerType.FILL;
    /**
     * Row height in pixels, at least 1 once the constructor's setTextSize has run; it is the
     * divisor in every position calculation.
     */
    private int mItemHeight;
    /** 中间一行对应的位置 = mScrollY / mItemHeight。 */
    private int mScrollY;
    /**
     * Index last seen by scrollToY or set by setCurrentItem; the listener is called only when the
     * derived index differs from it.
     */
    private int mLastIndex = -1;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * True while a tap scroll, fling or snap is pending, which tells computeScroll to call settle
     * after the scroller finishes; settle clears it once the offset is aligned.
     */
    private boolean mSettling;

    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOutPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(Color.parseColor("#2A2A2A"));
        mOutPaint.setColor(Color.parseColor("#A8A8A8"));
        mDividerPaint.setColor(Color.parseColor("#D5D5D5"));
        // The divider is one density unit, that is 1dp, thick.
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Must run after mScroller is assigned, because it goes through updateItemHeight into
        // setCurrentItem, which calls mScroller.forceFinished.
        setTextSize(18);
    }

    /** 设置条目，保留当前选中位置（超出时取最后一条），不回调监听。 */
    public void setItems(List<String> items) {
        // The index is read before the list is replaced, since getCurrentItem clamps against the
        // old size; setCurrentItem then clamps it to the new size, so index 7 with a new list of 5
        // becomes 4.
        int current = getCurrentItem();
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setCurrentItem(current);
        // The width depends on the longest text, so a new layout pass is needed.
        requestLayout();
    }

    /** 每条文字后面追加的单位，例如“年”。 */
    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        // Re-snaps mScrollY to an in-range row under the new mode, since a cyclic offset may lie
        // outside rows 0..n-1.
        setCurrentItem(getCurrentItem());
    }

    /** 选中第 index 条（不回调监听）。 */
    public void setCurrentItem(int index) {
        // Stops any running animation and clears mSettling so that computeScroll does not snap
        // away from the new position.
        mScroller.forceFinished(true);
        mSettling = false;
        int n = mItems.size();
        // An empty list maps every index to 0; otherwise out-of-range values are clamped, not
        // wrapped, even in cyclic mode.
        index = n == 0 ? 0 : Math.max(0, Math.min(n - 1, index));
        mScrollY = index * mItemHeight;
        // Recording the index here stops scrollToY from reporting it to the listener later.
        mLastIndex = index;
        invalidate();
    }

    public int getCurrentItem() {
        int n = mItems.size();
        if (n == 0 || mItemHeight == 0) {
            return 0;
        }
        // Rounds to the nearest row: with a row height of 112, mScrollY 170 gives 1.52, so
        // position 2. In cyclic mode, position -1 with 5 items wraps to 4.
        int pos = Math.round(mScrollY / (float) mItemHeight);
        return mCyclic ? floorMod(pos, n) : Math.max(0, Math.min(n - 1, pos));
    }

    public int getItemsCount() {
        return mItems.size();
    }

    /** 字号，单位 sp。 */
    public void setTextSize(float sp) {
        // scaledDensity follows the user's font-size setting, unlike density.
        float px = sp * getResources().getDisplayMetrics().scaledDensity;
        mCenterPaint.setTextSize(px);
        mOutPaint.setTextSize(px);
        updateItemHeight();
    }

    /** 行距倍数，越大行越高。 */
    public void setLineSpacingMultiplier(float multiplier) {
        // Values below 1 are raised to 1, so rows are never shorter than the base height of text
        // size times 1.3.
        mLineSpacingMultiplier = Math.max(1f, multiplier);
        updateItemHeight();
    }

    public void setTextColorCenter(int color) {
        mCenterPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        mOutPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        mDividerType = type;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void updateItemHeight() {
        // The index is read with the old height and reapplied with the new one, so the same row
        // stays centred.
        int current = getCurrentItem();
        // For example, 18sp at scaledDensity 3 gives 54px text, and 54 × 1.6 × 1.3 = 112.32, which
        // is truncated to 112.
        mItemHeight = Math.max(1, (int) (mCenterPaint.getTextSize() * mLineSpacingMultiplier * 1.3f));
        setCurrentItem(current);
        requestLayout();
    }

    private static int floorMod(int x, int y) {
        // Java's % keeps the sign of x, so a negative remainder is shifted up: -1 % 5 is -1, which
        // becomes 4.
        int m = x % y;
        return m < 0 ? m + y : m;
    }

    private int maxTextWidth() {
        float max = 0;
        for (String item : mItems) {
            // Measured with the centre paint; both text paints share the one size set in
            // setTextSize.
            max = Math.max(max, mCenterPaint.measureText(item + mLabel));
        }
        return (int) Math.ceil(max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds 16dp of horizontal padding on each side of the widest text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Asks for the widest text plus padding, by seven rows; resolveSize lets an exact or
        // at-most spec from the parent override either.
        setMeasuredDimension(resolveSize(maxTextWidth() + padding * 2, widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = mItemHeight / 2f;
        float left = 0;
        float right = getWidth();
        // WRAP dividers extend 12dp past half the widest text on each side of the centre, clipped
        // to the view bounds.
        if (mDividerType == DividerType.WRAP) {
            float w = maxTextWidth() / 2f + getResources().getDisplayMetrics().density * 12;
            left = Math.max(0, centerX - w);
            right = Math.min(getWidth(), centerX + w);
        }
        // The dividers mark the top and bottom of the centre row and are drawn even when the list
        // is empty.
        canvas.drawLine(left, centerY - half, right, centerY - half, mDividerPaint);
        canvas.drawLine(left, centerY + half, right, centerY + half, mDividerPaint);

        int n = mItems.size();
        if (n == 0) {
            return;
        }
        int centerPos = Math.round(mScrollY / (float) mItemHeight);
        // Rows to draw on each side of the centre, with one extra for rows partly in view
        // mid-scroll: a 784px view with 112px rows gives 784/112/2+1 = 4, so positions centre-4 to
        // centre+4 are drawn.
        int rows = getHeight() / mItemHeight / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            int pos = centerPos + i;
            int index = pos;
            if (mCyclic) {
                index = floorMod(pos, n);
            } else if (pos < 0 || pos >= n) {
                continue;
            }
            // Screen y of this row's centre, based on the exact offset so rows slide smoothly;
            // when mScrollY equals pos × height, the row sits at centerY.
            float y = centerY + pos * mItemHeight - mScrollY;
            // A row uses the centre colour only while its centre lies within half a row of the
            // view centre, that is, between the dividers.
            Paint paint = Math.abs(y - centerY) < half ? mCenterPaint : mOutPaint;
            // ascent is negative, so subtracting the average of descent and ascent moves the
            // baseline down to centre the glyphs on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(mItems.get(index) + mLabel, centerX, baseline, paint);
        }
    }

    private void scrollToY(int y) {
        if (!mCyclic) {
            // Non-cyclic offsets are kept between the first and last row; the inner max(0, …)
            // makes the upper bound 0 for an empty list.
            y = Math.max(0, Math.min(Math.max(0, mItems.size() - 1) * mItemHeight, y));
        }
        mScrollY = y;
        int index = getCurrentItem();
        // The listener hears about each index change once, and never while the list is empty.
        if (index != mLastIndex) {
            mLastIndex = index;
            if (mListener != null && !mItems.isEmpty()) {
                mListener.onItemSelected(index);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, every touch is consumed and ignored.
        if (mItems.isEmpty()) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mDragging = false;
                mDownY = event.getY();
                mLastY = mDownY;
                // Keeps a scrolling parent from taking over the gesture; this is released on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger leaves the touch slop around the down
                // point; mLastY is still the down point then, so the first dragged move applies
                // the whole distance, slop included.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up lowers y and raises mScrollY, bringing later items to
                    // the centre.
                    scrollToY(mScrollY + (int) (mLastY - event.getY()));
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                // A cancel without a drag only snaps; a release without a drag is handled as a
                // tap.
                if (!mDragging && event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    settle();
                } else if (!mDragging) {
                    // 点击：滚到被点的那一行
                    int rowsFromCenter = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    // Rows are counted from the view centre: in a 784px view with 112px rows, a
                    // tap at y 150 gives round(-242/112) = -2, so the target is two rows before
                    // the current one. scrollToY clamps non-cyclic targets beyond the ends on each
                    // frame.
                    int target = (Math.round(mScrollY / (float) mItemHeight) + rowsFromCenter) * mItemHeight;
                    mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
                    mSettling = true;
                    postInvalidate();
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Cyclic flings get bounds of a quarter of the int range, which is effectively
                    // unbounded; non-cyclic flings stop at the first and last row.
                    int min = mCyclic ? Integer.MIN_VALUE / 4 : 0;
                    int max = mCyclic ? Integer.MAX_VALUE / 4 : (mItems.size() - 1) * mItemHeight;
                    // Velocity is negated because a downward finger motion, which is positive,
                    // must lower mScrollY. A fling may stop between rows, and settle later
                    // corrects that through computeScroll.
                    mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, min, max);
                    mSettling = true;
                    postInvalidate();
                } else {
                    // A slow release after a drag snaps straight to the nearest row.
                    settle();
                }
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    /** 对齐到最近的一行。 */
    private void settle() {
        // Nearest row boundary: an offset of 170 with 112px rows targets 224.
        int target = Math.round(mScrollY / (float) mItemHeight) * mItemHeight;
        if (!mCyclic) {
            target = Math.max(0, Math.min((mItems.size() - 1) * mItemHeight, target));
        }
        // Clearing mSettling here when already aligned is what ends the computeScroll-to-settle
        // loop.
        if (target == mScrollY) {
            mSettling = false;
            return;
        }
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 150);
        mSettling = true;
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing; while the scroller is active, its position goes
        // through scrollToY and another frame is requested.
        if (mScroller.computeScrollOffset()) {
            scrollToY(mScroller.getCurrY());
            postInvalidate();
        } else if (mSettling) {
            // After a tap scroll or fling ends off a row boundary, this starts a snap; once the
            // snap is done, settle finds the offset aligned and clears the flag.
            settle();
        }
    }
}
