package com.selvalin.yjy.adapter;

/**
 * 辅助Adater对其中的ScrollView进行滚动控制处理的回调接口
 */
public interface OnScrollCallback {
    /**
     * 当scrollView滚动到底部时，回调此接口
     */
    void onScrollToBottom();

    /**
     * 当scrollView滚动到顶部时，回调此接口
     */
    void onScrollToTop();

    /**
     * 当滚动状态发生改变时，进行回调
     * @param scrollRecycler 当前adater对应的ScrollRecycler
     * @param newState 新的滚动状态
     */
    void onStateChanged(ScrollRecycler scrollRecycler, int newState);

    /**
     * 当recycler因为滑动而向下移动的时候，会回调该方法
     * @param scrollRecycler
     * @param dy 具体的滚动dy距离
     */
    void onScrollDown(ScrollRecycler scrollRecycler, int dy);

    /**
     * 当recycler因为滑动而向上移动的时候，会回调该方法
     * @param scrollRecycler
     * @param dy 具体的滚动dy距离
     */
    void onScrollUp(ScrollRecycler scrollRecycler, int dy);
}
