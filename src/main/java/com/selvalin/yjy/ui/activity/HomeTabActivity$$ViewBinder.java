/*
 * Fills the five view fields of HomeTabActivity from the layout by id when bound, and clears them
 * again when unbound, following ButterKnife's ViewBinder contract.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.CustomTabWidget;
import com.selvalin.yjy.ui.widget.NewCustomTabHost;

public class HomeTabActivity$$ViewBinder<T extends HomeTabActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes a lookup then a cast; findRequiredView fails with the quoted field name when
   * an id is absent from source, so the layout must contain all five ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'mTabcontent'");
    target.mTabcontent = finder.castView(view, android.R.id.tabcontent, "field 'mTabcontent'");
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, android.R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.contentFrame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.contentFrame, "field 'mContentFrame'");
    view = finder.findRequiredView(source, R.id.publish_container, "field 'mPublishContainer'");
    target.mPublishContainer = finder.castView(view, R.id.publish_container, "field 'mPublishContainer'");
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabhost'");
    target.mTabhost = finder.castView(view, android.R.id.tabhost, "field 'mTabhost'");
  }

  /**
   * Nulls the same five fields so the target holds no view references after unbinding; bind must
   * run again before they are used.
   */
  @Override
  public void unbind(T target) {
    target.mTabcontent = null;
    target.mTabs = null;
    target.mContentFrame = null;
    target.mPublishContainer = null;
    target.mTabhost = null;
  }
}
