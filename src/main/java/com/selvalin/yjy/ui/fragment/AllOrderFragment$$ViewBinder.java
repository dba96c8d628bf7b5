/*
 * Looks up the three views the order list fragment needs in its inflated layout, casts each to its
 * field type and stores it on the target. Unbind nulls the same fields, which the fragment's
 * response callbacks check before touching views.
 */
package com.selvalin.yjy.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.ScrollRecycler;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;

public class AllOrderFragment$$ViewBinder<T extends AllOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups: a layout that lacks any of these ids makes binding fail rather than leave
    // a field null.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSpringview = null;
    target.mLoading = null;
  }
}
