/*
 * Binds the activity's views and click handlers by resource id when bind runs, and drops the view
 * references when unbind runs. Each view is fetched with findRequiredView and then cast to the
 * type of its field. The two hospital rows also get a debouncing click listener, and both forward
 * to the single target.onClick, which tells them apart by view id. unbind nulls all ten fields,
 * and the activity relies on that: its delayed UI update stops early once mTvNearestHosp is null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class NearByHosptlActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.NearByHosptlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.anim_innner, "field 'mAnimInnner'");
    target.mAnimInnner = finder.castView(view, R.id.anim_innner, "field 'mAnimInnner'");
    view = finder.findRequiredView(source, R.id.anim_center, "field 'mAnimCenter'");
    target.mAnimCenter = finder.castView(view, R.id.anim_center, "field 'mAnimCenter'");
    view = finder.findRequiredView(source, R.id.anim_outer, "field 'mAnimOuter'");
    target.mAnimOuter = finder.castView(view, R.id.anim_outer, "field 'mAnimOuter'");
    view = finder.findRequiredView(source, R.id.anim_text, "field 'mAnimText'");
    target.mAnimText = finder.castView(view, R.id.anim_text, "field 'mAnimText'");
    view = finder.findRequiredView(source, R.id.tv_nearest_hosp, "field 'mTvNearestHosp'");
    target.mTvNearestHosp = finder.castView(view, R.id.tv_nearest_hosp, "field 'mTvNearestHosp'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.nearest_hosp, "field 'mNearestHosp' and method 'onClick'");
    target.mNearestHosp = finder.castView(view, R.id.nearest_hosp, "field 'mNearestHosp'");
    // The debouncing wrapper drops a click that follows too closely on another, so one tap cannot
    // both finish the activity and start the list screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nearby_hosp, "field 'mTvNearbyHosp'");
    target.mTvNearbyHosp = finder.castView(view, R.id.tv_nearby_hosp, "field 'mTvNearbyHosp'");
    view = finder.findRequiredView(source, R.id.nearby_hosp, "field 'mNearbyHosp' and method 'onClick'");
    target.mNearbyHosp = finder.castView(view, R.id.nearby_hosp, "field 'mNearbyHosp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = finder.castView(view, R.id.data_layout, "field 'mDataLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mTitleBar = null;
    target.mAnimInnner = null;
    target.mAnimCenter = null;
    target.mAnimOuter = null;
    target.mAnimText = null;
    target.mTvNearestHosp = null;
    target.mNearestHosp = null;
    target.mTvNearbyHosp = null;
    target.mNearbyHosp = null;
    target.mDataLayout = null;
  }
}
