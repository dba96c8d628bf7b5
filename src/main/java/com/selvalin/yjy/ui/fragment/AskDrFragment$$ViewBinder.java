/*
 * Binds the ask-doctor fragment's button, title bar and title root by id, and attaches a debounced
 * click on the tips view that forwards to the fragment's onClick. Unbind nulls only the three
 * fields; the click listener stays attached to the tips view.
 */
package com.selvalin.yjy.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class AskDrFragment$$ViewBinder<T extends AskDrFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn, "field 'mBtn'");
    target.mBtn = finder.castView(view, R.id.btn, "field 'mBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    // The tips view has no field. It is looked up only to attach the listener, and the description
    // names the method it drives.
    view = finder.findRequiredView(source, R.id.tv_tips, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtn = null;
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
  }
}
