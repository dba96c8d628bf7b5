/*
 * Connects CHDailyDetailsActivity's view fields and its click handler to the views of the layout.
 * bind looks up each view by resource id, casts it to the field's declared type and stores it on
 * the target. The five summary rows also get a click listener that forwards to target.onClick,
 * where the row's id picks the query filter. unbind clears the same twelve fields, so it belongs
 * after bind, once the target no longer needs its views.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * Typed on T extends CHDailyDetailsActivity, so it accepts the activity or a subclass. It writes
 * the fields directly, which works because they are package-private in the activity.
 */
public class CHDailyDetailsActivity$$ViewBinder<T extends CHDailyDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each id, and every result is written onto target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view's class does not match the field. Either error message includes the description string,
    // so a layout change shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The description names both the field and onClick because this one view serves both bindings.
    // The listener is attached to the same view that was just stored.
    view = finder.findRequiredView(source, R.id.ll_at_home_day_layout, "field 'mLlAtHomeDayLayout' and method 'onClick'");
    target.mLlAtHomeDayLayout = finder.castView(view, R.id.ll_at_home_day_layout, "field 'mLlAtHomeDayLayout'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on a row issues one query
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_at_home_day_count, "field 'mTvAtHomeDayCount'");
    target.mTvAtHomeDayCount = finder.castView(view, R.id.tv_at_home_day_count, "field 'mTvAtHomeDayCount'");
    view = finder.findRequiredView(source, R.id.ll_hospitalization_layout, "field 'mLlHospitalizationLayout' and method 'onClick'");
    target.mLlHospitalizationLayout = finder.castView(view, R.id.ll_hospitalization_layout, "field 'mLlHospitalizationLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hospitalization_count, "field 'mTvHospitalizationCount'");
    target.mTvHospitalizationCount = finder.castView(view, R.id.tv_hospitalization_count, "field 'mTvHospitalizationCount'");
    view = finder.findRequiredView(source, R.id.ll_service_layout, "field 'mLlServiceLayout' and method 'onClick'");
    target.mLlServiceLayout = finder.castView(view, R.id.ll_service_layout, "field 'mLlServiceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service_count, "field 'mTvServiceCount'");
    target.mTvServiceCount = finder.castView(view, R.id.tv_service_count, "field 'mTvServiceCount'");
    view = finder.findRequiredView(source, R.id.ll_vacation_layout, "field 'mLlVacationLayout' and method 'onClick'");
    target.mLlVacationLayout = finder.castView(view, R.id.ll_vacation_layout, "field 'mLlVacationLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vacation_count, "field 'mTvVacationCount'");
    target.mTvVacationCount = finder.castView(view, R.id.tv_vacation_count, "field 'mTvVacationCount'");
    view = finder.findRequiredView(source, R.id.ll_absenteeism_layout, "field 'mLlAbsenteeismLayout' and method 'onClick'");
    target.mLlAbsenteeismLayout = finder.castView(view, R.id.ll_absenteeism_layout, "field 'mLlAbsenteeismLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_absenteeism_count, "field 'mTvAbsenteeismCount'");
    target.mTvAbsenteeismCount = finder.castView(view, R.id.tv_absenteeism_count, "field 'mTvAbsenteeismCount'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Nulls exactly the fields that bind set. The click listeners are not removed; they stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mLlAtHomeDayLayout = null;
    target.mTvAtHomeDayCount = null;
    target.mLlHospitalizationLayout = null;
    target.mTvHospitalizationCount = null;
    target.mLlServiceLayout = null;
    target.mTvServiceCount = null;
    target.mLlVacationLayout = null;
    target.mTvVacationCount = null;
    target.mLlAbsenteeismLayout = null;
    target.mTvAbsenteeismCount = null;
    target.mRecyclerView = null;
  }
}
