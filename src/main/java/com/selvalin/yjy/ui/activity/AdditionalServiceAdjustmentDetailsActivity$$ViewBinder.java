/*
 * Connects the adjustment detail screen's view fields to its layout. bind looks up four required
 * views by resource id in the given source, casts each to its field's type and stores it on the
 * target. unbind sets the same four fields back to null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class AdditionalServiceAdjustmentDetailsActivity$$ViewBinder<T extends AdditionalServiceAdjustmentDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws an exception naming the quoted field when the id is
    // missing from the layout, so all four ids must exist.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.ll_adjustment_amount_layout, "field 'mLlAdjustmentAmountLayout'");
    target.mLlAdjustmentAmountLayout = finder.castView(view, R.id.ll_adjustment_amount_layout, "field 'mLlAdjustmentAmountLayout'");
    view = finder.findRequiredView(source, R.id.sv_container, "field 'mSvContainer'");
    target.mSvContainer = finder.castView(view, R.id.sv_container, "field 'mSvContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the target's references to the views once it is unbound.
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mLlAdjustmentAmountLayout = null;
    target.mSvContainer = null;
  }
}
