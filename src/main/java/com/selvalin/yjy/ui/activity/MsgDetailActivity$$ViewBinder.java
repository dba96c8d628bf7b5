/*
 * Finds the title bar, rich-text content view and time label by resource id in the given source
 * and assigns each to the matching activity field after casting. Unbind sets all three fields back
 * to null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.XRichText;

public class MsgDetailActivity$$ViewBinder<T extends MsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout without one of these ids fails the bind with that field's
    // name in the error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.item_msg_time, "field 'mItemMsgTime'");
    target.mItemMsgTime = finder.castView(view, R.id.item_msg_time, "field 'mItemMsgTime'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mContent = null;
    target.mItemMsgTime = null;
  }
}
