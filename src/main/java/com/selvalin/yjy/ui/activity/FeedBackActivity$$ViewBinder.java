/*
 * Binds the title bar, content field and confirm button of FeedBackActivity to its fields, and
 * sends taps on the confirm button to the activity's onClick. unbind nulls all three fields.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'mFeedbackContent'");
    target.mFeedbackContent = finder.castView(view, R.id.feedback_content, "field 'mFeedbackContent'");
    // The description names both the field and the click method, so a missing id reports both in
    // the error.
    view = finder.findRequiredView(source, R.id.feedback_comfirm, "field 'mFeedbackComfirm' and method 'onClick'");
    target.mFeedbackComfirm = finder.castView(view, R.id.feedback_comfirm, "field 'mFeedbackComfirm'");
    // ButterKnife's debouncing listener drops a second click arriving before the first is handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears the fields only; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mFeedbackContent = null;
    target.mFeedbackComfirm = null;
  }
}
