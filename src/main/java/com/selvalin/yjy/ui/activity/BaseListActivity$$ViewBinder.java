/*
 * Binds the four shared views of BaseListActivity (recycler view, SpringView, loading layout and
 * title bar) by id from source, casting each to its field type, and nulls them in unbind. The type
 * parameter accepts any BaseListActivity subclass, so every list screen fills these base fields
 * through this binder. Each of these ids must therefore exist in that screen's layout.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class BaseListActivity$$ViewBinder<T extends BaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSpringview = null;
    target.mLoading = null;
    target.mTitleBar = null;
  }
}
