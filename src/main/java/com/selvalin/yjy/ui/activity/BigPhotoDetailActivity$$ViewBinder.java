/*
 * Binds the title bar and photo view of a BigPhotoDetailActivity by view id, failing with the
 * field name if either is missing, and nulls both on unbind.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class BigPhotoDetailActivity$$ViewBinder<T extends BigPhotoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.pv_img, "field 'mPvImg'");
    target.mPvImg = finder.castView(view, R.id.pv_img, "field 'mPvImg'");
  }

  /**
   * Clearing the fields drops the activity's hold on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mPvImg = null;
  }
}
