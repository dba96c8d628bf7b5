/*
 * Binds the views of ApplicationSuccessActivity to its fields, routes clicks on the bottom button
 * to its onClick, and clears those fields on unbind. bind looks up each id in source through the
 * finder. The finder requires the view to exist, casts it to the field's type and stores it on the
 * target. unbind sets the same six fields back to null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class ApplicationSuccessActivity$$ViewBinder<T extends ApplicationSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    // One lookup both fills mTvBottomBtn and receives the click listener, so the description names
    // the field and the method in case the view is missing.
    view = finder.findRequiredView(source, R.id.tv_bottom_btn, "field 'mTvBottomBtn' and method 'onClick'");
    target.mTvBottomBtn = finder.castView(view, R.id.tv_bottom_btn, "field 'mTvBottomBtn'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service_item, "field 'mTvServiceItem'");
    target.mTvServiceItem = finder.castView(view, R.id.tv_service_item, "field 'mTvServiceItem'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'mTvNotice'");
    target.mTvNotice = finder.castView(view, R.id.tv_notice, "field 'mTvNotice'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mTvBottomBtn = null;
    target.mTvServiceItem = null;
    target.mTvAddress = null;
    target.mTvNotice = null;
  }
}
