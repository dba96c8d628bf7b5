/*
 * ButterKnife view binder that finds pv_img, casts it to the type of the activity's mPvImg field
 * and assigns it, failing with the quoted description if missing. unbind clears the field.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;

public class ChReturnVisitRecordDetailsLookSignedImgActivity$$ViewBinder<T extends ChReturnVisitRecordDetailsLookSignedImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pv_img, "field 'mPvImg'");
    target.mPvImg = finder.castView(view, R.id.pv_img, "field 'mPvImg'");
  }

  @Override
  public void unbind(T target) {
    target.mPvImg = null;
  }
}
