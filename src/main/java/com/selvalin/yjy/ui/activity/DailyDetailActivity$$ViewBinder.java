/*
 * Binds the five views of DailyDetailActivity's layout to the activity's fields by id, and clears
 * those fields again on unbind. bind must run before the activity touches any of them; after
 * unbind each one holds null.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class DailyDetailActivity$$ViewBinder<T extends DailyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so a layout missing the id fails here, and the quoted
    // text names the field in the error. castView then casts the found view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.expandable_lsitview, "field 'mExpandableLsitview'");
    target.mExpandableLsitview = finder.castView(view, R.id.expandable_lsitview, "field 'mExpandableLsitview'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_list_springview, "field 'mAddListSpringview'");
    target.mAddListSpringview = finder.castView(view, R.id.add_list_springview, "field 'mAddListSpringview'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
  }

  /**
   * Nulls every reference that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mExpandableLsitview = null;
    target.mRecyclerView = null;
    target.mAddListSpringview = null;
    target.mLoading = null;
  }
}
