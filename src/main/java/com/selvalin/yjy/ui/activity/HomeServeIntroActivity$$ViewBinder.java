/*
 * Binds the views of HomeServeIntroActivity to its fields: bind looks up each required view by id
 * through the Finder, casts it into the matching target field and attaches a debounced click
 * listener on the confirm view that forwards to target.onClick. unbind clears the same three
 * fields so the activity no longer holds those views.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class HomeServeIntroActivity$$ViewBinder<T extends HomeServeIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.home_service_webview, "field 'mHomeServiceWebview'");
    target.mHomeServiceWebview = finder.castView(view, R.id.home_service_webview, "field 'mHomeServiceWebview'");
    view = finder.findRequiredView(source, R.id.home_service_comfirm, "field 'mHomeServiceComfirm' and method 'onClick'");
    target.mHomeServiceComfirm = finder.castView(view, R.id.home_service_comfirm, "field 'mHomeServiceComfirm'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click has
    // been handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mHomeServiceWebview = null;
    target.mHomeServiceComfirm = null;
  }
}
