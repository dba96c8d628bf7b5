/*
 * Binds the eight views of BankCardActivity to its fields and connects the text button to its
 * onClick. bind finds each required view by id in source, casts it to the field's declared type
 * and assigns it on the target. A missing id or a wrong type therefore fails during binding rather
 * than at first use. unbind nulls the same eight fields, so the activity must not touch them after
 * unbinding.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class BankCardActivity$$ViewBinder<T extends BankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.tv_bank_card_null, "field 'mTvBankCardNull'");
    target.mTvBankCardNull = finder.castView(view, R.id.tv_bank_card_null, "field 'mTvBankCardNull'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.bank_name, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.bank_type, "field 'mBankType'");
    target.mBankType = finder.castView(view, R.id.bank_type, "field 'mBankType'");
    view = finder.findRequiredView(source, R.id.rl_bank_card, "field 'mRlBankCard'");
    target.mRlBankCard = finder.castView(view, R.id.rl_bank_card, "field 'mRlBankCard'");
    // Only tv_textbtn carries a click handler; the listener passes the clicked view to
    // target.onClick, which then switches on that view's id.
    view = finder.findRequiredView(source, R.id.tv_textbtn, "field 'mTvTextbtn' and method 'onClick'");
    target.mTvTextbtn = finder.castView(view, R.id.tv_textbtn, "field 'mTvTextbtn'");
    // The debounced listener ignores a click that arrives while a previous one is still being
    // processed, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_card_num, "field 'mBankCardNum'");
    target.mBankCardNum = finder.castView(view, R.id.bank_card_num, "field 'mBankCardNum'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mTvBankCardNull = null;
    target.mBankName = null;
    target.mBankType = null;
    target.mRlBankCard = null;
    target.mTvTextbtn = null;
    target.mBankCardNum = null;
  }
}
