/*
 * Wires views from the activity's layout into its fields. bind looks up each required view by id
 * through the Finder, casts it into the matching field on the target, and gives the add-person
 * view a debounced click listener that forwards to the target's onClick. unbind nulls the same
 * five fields. bind has to run before the target reads any of them.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class HealthPlanActivity_1$$ViewBinder<T extends com.selvalin.yjy.ui.activity.HealthPlanActivity_1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, when source lacks the id, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.health_add_person, "field 'mHealthAddPerson' and method 'onClick'");
    target.mHealthAddPerson = finder.castView(view, R.id.health_add_person, "field 'mHealthAddPerson'");
    // The debouncing listener drops rapid repeat taps, so one tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.health_recyclerview, "field 'mHealthRecyclerview'");
    target.mHealthRecyclerview = finder.castView(view, R.id.health_recyclerview, "field 'mHealthRecyclerview'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mHealthAddPerson = null;
    target.mHealthRecyclerview = null;
    target.mLoading = null;
    target.mSpringview = null;
  }
}
