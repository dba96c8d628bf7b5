/*
 * Binds the views of BranchListActivity's layout to its annotated fields by resource id and routes
 * clicks on org_layout to the activity's onClick; unbind clears the same nine fields.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class BranchListActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.BranchListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_org, "field 'mTvOrg'");
    target.mTvOrg = finder.castView(view, R.id.tv_org, "field 'mTvOrg'");
    view = finder.findRequiredView(source, R.id.org_layout, "field 'mOrgLayout' and method 'onClick'");
    target.mOrgLayout = finder.castView(view, R.id.org_layout, "field 'mOrgLayout'");
    // The debouncing listener drops repeat clicks that arrive before the pending one has run, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv_2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv_3, "field 'mTv3'");
    view = finder.findRequiredView(source, R.id.branch_list, "field 'mBranchList'");
    target.mBranchList = finder.castView(view, R.id.branch_list, "field 'mBranchList'");
    view = finder.findRequiredView(source, R.id.room_list, "field 'mRoomList'");
    target.mRoomList = finder.castView(view, R.id.room_list, "field 'mRoomList'");
    view = finder.findRequiredView(source, R.id.bed_list, "field 'mBedList'");
    target.mBedList = finder.castView(view, R.id.bed_list, "field 'mBedList'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field leaves the activity holding no references to the views; any later
    // use of these fields sees null.
    target.mTitleBar = null;
    target.mTvOrg = null;
    target.mOrgLayout = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mBranchList = null;
    target.mRoomList = null;
    target.mBedList = null;
  }
}
