/*
 * ButterKnife view binder for the care-plan history screen. bind looks up the title bar, list,
 * spring view and loading layout by ID, casts each to its field type and assigns it to the
 * activity, failing with the quoted description if an ID is absent. unbind sets the four fields
 * back to null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;

public class ChHistoricalCarePlanListActivity$$ViewBinder<T extends ChHistoricalCarePlanListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSpringview = null;
    target.mLoading = null;
  }
}
