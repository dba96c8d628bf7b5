/*
 * Connects HealthPlanActivity's five view fields to the views with matching ids when bind runs,
 * and clears them again in unbind. Each lookup uses findRequiredView, so binding fails if the
 * layout lacks any of these ids. The add-person view also gets a click listener that forwards to
 * the activity's onClick.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class HealthPlanActivity$$ViewBinder<T extends HealthPlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.health_add_person, "field 'mHealthAddPerson' and method 'onClick'");
    target.mHealthAddPerson = finder.castView(view, R.id.health_add_person, "field 'mHealthAddPerson'");
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not reach
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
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
    // Nulling the fields lets the views be released once the screen is gone; the click listener
    // set in bind is not removed here.
    target.mTitleBar = null;
    target.mHealthAddPerson = null;
    target.mHealthRecyclerview = null;
    target.mLoading = null;
    target.mSpringview = null;
  }
}
