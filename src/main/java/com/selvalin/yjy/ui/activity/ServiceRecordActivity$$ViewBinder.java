/*
 * Binds the visit-history screen's title bar, list, SpringView container and loading layout onto
 * the activity's fields. Each view is required, so a layout missing any of these ids fails at bind
 * time rather than later.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class ServiceRecordActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.ServiceRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
        target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    }

    /**
     * Called when the binding is released. Nulling the four fields drops the activity's references
     * to its views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mSpringview = null;
        target.mLoading = null;
    }
}
