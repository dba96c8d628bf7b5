/*
 * Forwards RecyclerView scroll events to one listener as a combined pair of vertical distance and
 * scroll state. Each callback reports its own fresh value together with the last value stored by
 * the other callback.
 */
package com.selvalin.yjy.adapter;

import android.support.v7.widget.RecyclerView;

public class OnRvScrollListener extends RecyclerView.OnScrollListener {
    // 用于记录最后的状态
    private int mNewState = -1;
    /**
     * Last dy seen; it is never cleared, so a later state change, such as going idle after a
     * 12-pixel scroll, still reports 12.
     */
    private int mdy;

    OnScrollChangeListener mListener;

    public OnRvScrollListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Until onScrollStateChanged first runs, the state passed on here is the initial -1.
        super.onScrolled(recyclerView, dx, dy);
        // 记录当前dy
        mdy = dy;
        // 滑动过程除了回调Y轴的滑动变化以外，还回调保存起来的状态值
        if(mListener!= null)
            mListener.onScrollChange(dy, mNewState);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        mNewState = newState;
        if(mListener!= null)
            mListener.onScrollChange(mdy, mNewState);
    }

    public void setListener(OnScrollChangeListener listener) {
        mListener = listener;
    }


    public interface OnScrollChangeListener {
        /**
         * 滑动改变的内部回调，表示具体的
         * @param y Y轴变化的距离
         * @param newState 新的状态
         *                 正在滑动：RecyclerView.SCROLL_STATE_SETTLING
         *                 滑动停止：RecyclerView.SCROLL_STATE_IDLE
         *                 拖动滑动：RecyclerView.SCROLL_STATE_DRAGGING
         */
        void onScrollChange(int y, int newState);
    }
}
