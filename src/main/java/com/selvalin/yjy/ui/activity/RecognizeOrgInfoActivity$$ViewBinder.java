/*
 * Binds the activity's title bar, photo view and manual-entry text view by layout id, and routes
 * clicks on the last two to the activity's onClick through debouncing listeners; unbind clears the
 * three fields.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class RecognizeOrgInfoActivity$$ViewBinder<T extends RecognizeOrgInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg' and method 'onClick'");
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jump_recognize, "field 'mTvJumpRecognize' and method 'onClick'");
    target.mTvJumpRecognize = finder.castView(view, R.id.tv_jump_recognize, "field 'mTvJumpRecognize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind are not removed.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mIvImg = null;
    target.mTvJumpRecognize = null;
  }
}
