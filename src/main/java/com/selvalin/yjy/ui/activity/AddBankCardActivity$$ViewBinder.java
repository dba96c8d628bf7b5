/*
 * Binds the bank-card form's views into AddBankCardActivity's fields and links its submit button
 * to the activity's onClick. bind looks up each required view by id in the source, casts it and
 * stores it in the matching target field. The quoted strings only describe the field in the error
 * raised when a view is missing or has the wrong type. unbind sets the same nine fields back to
 * null.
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

public class AddBankCardActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the layout, so the layout must contain all
   * nine ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.edt_name, "field 'mEdtName'");
    target.mEdtName = finder.castView(view, R.id.edt_name, "field 'mEdtName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.edt_card_num, "field 'mEdtCardNum'");
    target.mEdtCardNum = finder.castView(view, R.id.edt_card_num, "field 'mEdtCardNum'");
    view = finder.findRequiredView(source, R.id.tv_branch, "field 'mTvBranch'");
    target.mTvBranch = finder.castView(view, R.id.tv_branch, "field 'mTvBranch'");
    view = finder.findRequiredView(source, R.id.edt_card_branch, "field 'mEdtCardBranch'");
    target.mEdtCardBranch = finder.castView(view, R.id.edt_card_branch, "field 'mEdtCardBranch'");
    view = finder.findRequiredView(source, R.id.tv_textbtn, "field 'mTvTextbtn' and method 'onClick'");
    target.mTvTextbtn = finder.castView(view, R.id.tv_textbtn, "field 'mTvTextbtn'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // which keeps a quick double tap from sending two add or update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Setting the fields to null drops the activity's references to its views. Any use of these
   * fields after unbind gets null.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mTvName = null;
    target.mEdtName = null;
    target.mTvNum = null;
    target.mEdtCardNum = null;
    target.mTvBranch = null;
    target.mEdtCardBranch = null;
    target.mTvTextbtn = null;
  }
}
