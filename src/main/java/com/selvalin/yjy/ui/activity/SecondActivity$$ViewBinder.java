/*
 * Copies the views with ids fl_my_container, iv_back and tv_to_input into the matching
 * SecondActivity fields on bind, and clears those fields on unbind.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;

public class SecondActivity$$ViewBinder<T extends SecondActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each id up in source and castView converts it to the field's type; the
   * quoted field name only labels the error raised when a view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_my_container, "field 'mFlMyContainer'");
    target.mFlMyContainer = finder.castView(view, R.id.fl_my_container, "field 'mFlMyContainer'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_to_input, "field 'mTvToInput'");
    target.mTvToInput = finder.castView(view, R.id.tv_to_input, "field 'mTvToInput'");
  }

  /**
   * After this the activity's fields no longer hold references to the bound views.
   */
  @Override public void unbind(T target) {
    target.mFlMyContainer = null;
    target.mIvBack = null;
    target.mTvToInput = null;
  }
}
