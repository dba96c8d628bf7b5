/*
 * Binds the organisation-number screen's views into the activity's fields using Butter Knife. bind
 * looks up each required view in the source by id and casts it into the matching field. It also
 * routes taps on the next button through a debouncing listener to the target's onClick. unbind
 * nulls the same five fields.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;

public class OrgNoInputActivity$$ViewBinder<T extends OrgNoInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.edt_orgno, "field 'mEdtOrgno'");
    target.mEdtOrgno = finder.castView(view, R.id.edt_orgno, "field 'mEdtOrgno'");
    // This description names both the field and the click method, so a missing view's error points
    // at both bindings.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
    // The listener is attached here because the view variable is reused for the error-message
    // lookup that follows.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    target.mTvErrorMsg = finder.castView(view, R.id.tv_error_msg, "field 'mTvErrorMsg'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mEdtOrgno = null;
    target.mTvNext = null;
    target.mTvErrorMsg = null;
  }
}
