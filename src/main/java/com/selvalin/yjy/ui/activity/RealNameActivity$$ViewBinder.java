/*
 * Wires a RealNameActivity's views to its fields: bind looks up each required view by id in the
 * source, casts it into the matching field, and on the ID-card image and the text button sets a
 * debouncing click listener that forwards to target.onClick. unbind sets every field back to null
 * so the activity no longer holds the views.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;

public class RealNameActivity$$ViewBinder<T extends RealNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; the description string passed with each id is what
    // findRequiredView and castView put in the error when a view is absent or of the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.iv_idcard, "field 'mIvIdcard' and method 'onClick'");
    target.mIvIdcard = finder.castView(view, R.id.iv_idcard, "field 'mIvIdcard'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // on the image goes to onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.edt_name, "field 'mEdtName'");
    target.mEdtName = finder.castView(view, R.id.edt_name, "field 'mEdtName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.edt_idcard, "field 'mEdtIdcard'");
    target.mEdtIdcard = finder.castView(view, R.id.edt_idcard, "field 'mEdtIdcard'");
    view = finder.findRequiredView(source, R.id.tv_textbtn, "field 'mTvTextbtn' and method 'onClick'");
    target.mTvTextbtn = finder.castView(view, R.id.tv_textbtn, "field 'mTvTextbtn'");
    // Same forwarding as the image: both views share one onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_idcard_text, "field 'mTvIdcardText'");
    target.mTvIdcardText = finder.castView(view, R.id.tv_idcard_text, "field 'mTvIdcardText'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same nine fields bind set; the click listeners set on the views are left in
    // place.
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mIvIdcard = null;
    target.mTvName = null;
    target.mEdtName = null;
    target.mTvNum = null;
    target.mEdtIdcard = null;
    target.mTvTextbtn = null;
    target.mTvIdcardText = null;
  }
}
