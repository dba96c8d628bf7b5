/*
 * Wraps one content child and moves it vertically to reveal a header above or a footer below, once
 * the content cannot scroll further that way. Touches go to the content until a vertical move past
 * the touch slop in an allowed direction starts a drag. From then on, the finger's travel, halved
 * and capped at half the view height, goes into mOffset through applyOffset. On release, passing
 * the header or footer height with a listener set enters the refreshing or loading state and holds
 * the offset there; otherwise a 200 ms animation returns it to 0. No new drag can start until
 * onFinishFreshAndLoad resets the state.
 */
package com.selvalin.yjy.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新 / 上拉加载容器。布局里包一个内容视图（列表或滚动视图），内容到顶时下拉露出 header，
 * 到底时上拉露出 footer；拉过 header/footer 的高度再松手就调用 OnFreshListener，直到
 * onFinishFreshAndLoad 收起。没有 header/footer 的一侧只按 Give 回弹，不触发回调。
 */
public class SpringView extends FrameLayout {

    /** 没有 header/footer 的一侧是否允许拉动回弹 */
    public enum Give {BOTH, TOP, BOTTOM, NONE}

    /** FOLLOW：header 跟着内容移动；OVERLAP：header 固定在顶部，内容从它上面滑开 */
    public enum Type {FOLLOW, OVERLAP}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** 用户拖动开始时收到 true，松手时收到 false */
    public interface DraftingListener {
        void isDrafting(boolean isDrafting);
    }

    /** header / footer 的共同类型 */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup parent);

        /** 拉动距离越过（true）或退回（false）视图高度时调用 */
        void onLimitDes(View rootView, boolean overLimit);

        /** 开始刷新 / 加载 */
        void onStartAnim();

        /** 收起后复位 */
        void onFinishAnim();
    }

    /**
     * The refreshing and loading states block new drags in checkStartDrag and tell
     * onFinishFreshAndLoad which side to notify.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /**
     * Only half of the finger's travel moves the content.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mContentView;
    private DragHander mHeader;
    private DragHander mFooter;
    private View mHeaderView;
    private View mFooterView;
    private OnFreshListener mListener;
    private DraftingListener mDraftingListener;
    private Give mGive = Give.BOTH;
    private Type mType = Type.FOLLOW;

    private final int mTouchSlop;
    private int mState = STATE_IDLE;
    private float mDownY;
    private boolean mDragging;
    /** true：向下拉（顶部），false：向上拉（底部） */
    private boolean mPullDown;
    private boolean mOverLimit;
    /**
     * Current translation of the content: positive shows the header, negative shows the footer,
     * and 0 is at rest.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // The first inflated child is the content; header and footer views are added later at
            // index 0, so this stored reference, not the child index, identifies it.
            mContentView = getChildAt(0);
        }
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void setDraftingListener(DraftingListener listener) {
        mDraftingListener = listener;
    }

    public void setGive(Give give) {
        mGive = give;
    }

    public void setType(Type type) {
        mType = type;
        requestLayout();
    }

    public void setHeader(DragHander header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeader = header;
        // Any previous header view is removed first, so at most one is attached; passing null only
        // removes it.
        mHeaderView = header == null ? null : header.getView(LayoutInflater.from(getContext()), this);
        if (mHeaderView != null) {
            // 放在最底层，OVERLAP 时被内容盖住
            addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooter(DragHander footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooter = footer;
        mFooterView = footer == null ? null : footer.getView(LayoutInflater.from(getContext()), this);
        if (mFooterView != null) {
            // The footer is also put at index 0, beneath the content.
            addView(mFooterView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 收起 header 和 footer，结束刷新或加载。
     */
    public void onFinishFreshAndLoad() {
        // The state is read before the reset so the end callback knows which side finished;
        // resetting at once lets a new drag start during the closing animation.
        final int state = mState;
        mState = STATE_IDLE;
        animateTo(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == STATE_REFRESHING && mHeader != null) {
                    mHeader.onFinishAnim();
                } else if (state == STATE_LOADING && mFooter != null) {
                    mFooter.onFinishAnim();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places every child at the top; the header and footer are then moved to
        // the content's edges.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            // OVERLAP keeps the header just inside the top edge, under the content; FOLLOW puts it
            // just above the top, where applyOffset slides it into view.
            if (mType == Type.OVERLAP) {
                mHeaderView.layout(0, 0, width, h);
            } else {
                mHeaderView.layout(0, -h, width, 0);
            }
        }
        if (mFooterView != null) {
            mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
        }
        // Reapplies the current offset so header and footer position and visibility match the
        // content after each layout.
        applyOffset(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Takes the rest of the gesture from the content only once checkStartDrag has confirmed a
        // pull.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                // 内容没接手时也要收到后续事件
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev.getY());
                }
                if (mDragging) {
                    // Distance is measured from the point where the drag was confirmed, not from
                    // the original touch down.
                    float dy = (ev.getY() - mDownY) * DRAG_RATE;
                    // Keeps the offset on the side chosen when the drag started; moving back past
                    // the start pins it at 0 instead of switching sides.
                    float offset = mPullDown ? Math.max(0, dy) : Math.min(0, dy);
                    // Caps the pull at half the view height; in a 1000px view a 1200px move gives
                    // 600, capped to 500. The cap is skipped while the view has no height.
                    int max = getHeight() / 2;
                    if (max > 0 && Math.abs(offset) > max) {
                        offset = offset > 0 ? max : -max;
                    }
                    onDrag(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkStartDrag(float y) {
        // No drag starts while refreshing or loading, or when there is no content child.
        if (mDragging || mState != STATE_IDLE || mContentView == null) {
            return;
        }
        float dy = y - mDownY;
        // Needs a move past the touch slop toward a side the content cannot scroll any further.
        if (dy > mTouchSlop && canPullDown()) {
            mPullDown = true;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mPullDown = false;
        } else {
            return;
        }
        mDragging = true;
        mOverLimit = false;
        // 从越过触发距离的位置开始算，避免跳动
        mDownY = y;
        // Stops any running animation so it no longer writes the offset during the drag.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDraftingListener != null) {
            mDraftingListener.isDrafting(true);
        }
    }

    private boolean canPullDown() {
        // Pulling down needs the content at its top, plus either a header or a Give value that
        // allows a top bounce.
        if (mContentView.canScrollVertically(-1)) {
            return false;
        }
        return mHeader != null || mGive == Give.BOTH || mGive == Give.TOP;
    }

    private boolean canPullUp() {
        if (mContentView.canScrollVertically(1)) {
            return false;
        }
        return mFooter != null || mGive == Give.BOTH || mGive == Give.BOTTOM;
    }

    private void onDrag(float offset) {
        applyOffset(offset);
        DragHander hander = mPullDown ? mHeader : mFooter;
        View view = mPullDown ? mHeaderView : mFooterView;
        if (hander != null) {
            // The limit is reached when the pulled distance equals the header or footer height;
            // onLimitDes fires only when this flips.
            boolean over = Math.abs(offset) >= limitOf(view);
            if (over != mOverLimit) {
                mOverLimit = over;
                hander.onLimitDes(view, over);
            }
        }
    }

    private void onRelease() {
        if (mDraftingListener != null) {
            mDraftingListener.isDrafting(false);
        }
        // Refresh starts only with a header, the limit passed and a listener set; the offset then
        // rests at the header height until onFinishFreshAndLoad.
        if (mPullDown && mHeader != null && mOverLimit && mListener != null) {
            mState = STATE_REFRESHING;
            animateTo(limitOf(mHeaderView), null);
            mHeader.onStartAnim();
            mListener.onRefresh();
        } else if (!mPullDown && mFooter != null && mOverLimit && mListener != null) {
            mState = STATE_LOADING;
            animateTo(-limitOf(mFooterView), null);
            mFooter.onStartAnim();
            mListener.onLoadmore();
        } else {
            // Every other case springs back, and the pulled side's handler, if any, is reset when
            // the animation ends.
            final DragHander hander = mPullDown ? mHeader : mFooter;
            animateTo(0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (hander != null) {
                        hander.onFinishAnim();
                    }
                }
            });
        }
        mOverLimit = false;
    }

    private int limitOf(View view) {
        // Uses the laid-out height, then the measured height, then 60dp, so a view not yet
        // measured still has a limit.
        int h = view == null ? 0 : view.getHeight();
        if (h <= 0 && view != null) {
            h = view.getMeasuredHeight();
        }
        if (h <= 0) {
            h = (int) (60 * getResources().getDisplayMetrics().density);
        }
        return h;
    }

    private void animateTo(float target, AnimatorListenerAdapter endListener) {
        if (mAnimator != null) {
            // Cancelling also runs the old animator's end listener, so a pending onFinishAnim
            // still fires.
            mAnimator.cancel();
        }
        // Starts from the current offset, so a second call continues smoothly from wherever the
        // last one stopped.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        if (endListener != null) {
            mAnimator.addListener(endListener);
        }
        mAnimator.start();
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
        // 只在拉开时显示，OVERLAP 时内容透明也不会透出 header
        if (mHeaderView != null) {
            // In FOLLOW mode the header moves down with the content, keeping its bottom at the
            // content's top; in OVERLAP it stays in place.
            mHeaderView.setTranslationY(mType == Type.OVERLAP ? 0 : Math.max(0, offset));
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooterView != null) {
            // The footer moves up by the pulled distance, following the content's bottom edge.
            mFooterView.setTranslationY(Math.min(0, offset));
            mFooterView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}
