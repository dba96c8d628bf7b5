/*
 * Looks up the title bar and agreement web view by resource id in the given source and assigns
 * them to the activity's fields. Unbind nulls both fields so the activity stops holding the views.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class LoginContractActivity$$ViewBinder<T extends LoginContractActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field name labels the error raised when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.home_service_webview, "field 'mHomeServiceWebview'");
    target.mHomeServiceWebview = finder.castView(view, R.id.home_service_webview, "field 'mHomeServiceWebview'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mHomeServiceWebview = null;
  }
}
