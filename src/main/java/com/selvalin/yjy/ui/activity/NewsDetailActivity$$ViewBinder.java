/*
 * Wires the views of the news detail layout into a NewsDetailActivity and sends bottom button taps
 * to its onClick; bind runs once the layout is set, and unbind clears the same four fields.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The description names both the field and the click method, so a missing bottom_btn reports
    // both in the lookup failure.
    view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mbottomBtn' and method 'onClick'");
    target.mbottomBtn = finder.castView(view, R.id.bottom_btn, "field 'mbottomBtn'");
    // The debouncing listener drops a tap that comes right after another, then forwards the view
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.top, "field 'mTop'");
  }

  /**
   * Clears only the fields; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mbottomBtn = null;
    target.mWebView = null;
    target.mTop = null;
  }
}
