/*
 * Binds the order screen's title bar, tab indicator, pager and top layout by id, and sets those
 * fields back to null on unbind.
 */
package com.selvalin.yjy.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.PagerSlidingTabStripExtend;
import com.selvalin.yjy.ui.widget.TitleBar;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails when its id is missing, and castView casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.order_indicator, "field 'mOrderIndicator'");
    target.mOrderIndicator = finder.castView(view, R.id.order_indicator, "field 'mOrderIndicator'");
    view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mOrderViewpager'");
    target.mOrderViewpager = finder.castView(view, R.id.order_viewpager, "field 'mOrderViewpager'");
    view = finder.findRequiredView(source, R.id.ll_top_layout, "field 'mllTopLayout'");
    target.mllTopLayout = finder.castView(view, R.id.ll_top_layout, "field 'mllTopLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared, so the fragment no longer holds views that have been torn
    // down.
    target.mTitleBar = null;
    target.mOrderIndicator = null;
    target.mOrderViewpager = null;
    target.mllTopLayout = null;
  }
}
