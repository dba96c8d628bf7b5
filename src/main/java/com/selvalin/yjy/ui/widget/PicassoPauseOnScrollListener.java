/*
 * Scroll listener that pauses and resumes Glide requests for the list's context, while the base
 * class decides when to call pause and resume.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal 列表滚动时暂停 Glide 加载，停下后恢复（由构造参数决定滚动/快速滑动时是否暂停）。
 */
public class PicassoPauseOnScrollListener extends PauseOnScrollListener {

    private Context mContext;

    public PicassoPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 记下列表所在的页面，pause/resume 作用于它的请求
        mContext = view.getContext();
        // The context is stored before the base class runs, because that call may lead to pause or
        // resume.
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void resume() {
        // Without a context no scroll event has arrived yet, so the call is ignored.
        if (mContext != null) {
            Glide.with(mContext).resumeRequests();
        }
    }

    @Override
    public void pause() {
        if (mContext != null) {
            Glide.with(mContext).pauseRequests();
        }
    }
}
