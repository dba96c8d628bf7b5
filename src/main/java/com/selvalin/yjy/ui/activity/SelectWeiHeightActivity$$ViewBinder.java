/*
 * Looks up the height and weight screen's five views by resource id, assigns them to the
 * activity's fields with casts, and nulls them on unbind. mRulerValue is bound to the weight text
 * view and mRulerValue1 to the height text view, which is the pairing the activity relies on when
 * it returns its result.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class SelectWeiHeightActivity$$ViewBinder<T extends SelectWeiHeightActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_down, "field 'mIvDown'");
    target.mIvDown = finder.castView(view, R.id.iv_down, "field 'mIvDown'");
    view = finder.findRequiredView(source, R.id.tv_weight_value, "field 'mRulerValue'");
    target.mRulerValue = finder.castView(view, R.id.tv_weight_value, "field 'mRulerValue'");
    view = finder.findRequiredView(source, R.id.tv_height_value, "field 'mRulerValue1'");
    target.mRulerValue1 = finder.castView(view, R.id.tv_height_value, "field 'mRulerValue1'");
    view = finder.findRequiredView(source, R.id.iv_down_1, "field 'mIvDown1'");
    target.mIvDown1 = finder.castView(view, R.id.iv_down_1, "field 'mIvDown1'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  /**
   * Clears exactly the five fields assigned in bind.
   */
  @Override
  public void unbind(T target) {
    target.mIvDown = null;
    target.mRulerValue = null;
    target.mRulerValue1 = null;
    target.mIvDown1 = null;
    target.mTitleBar = null;
  }
}
