/*
 * ButterKnife binder for WithDrawActivity. bind looks up four required views in source, casts them
 * into the target's fields, and gives the withdraw button a click listener that forwards to
 * target.onClick. unbind clears those fields again.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class WithDrawActivity$$ViewBinder<T extends WithDrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.recharge_ammount, "field 'mRechargeAmmount'");
    target.mRechargeAmmount = finder.castView(view, R.id.recharge_ammount, "field 'mRechargeAmmount'");
    view = finder.findRequiredView(source, R.id.withdraw_edt_count, "field 'mWithdrawEdtCount'");
    target.mWithdrawEdtCount = finder.castView(view, R.id.withdraw_edt_count, "field 'mWithdrawEdtCount'");
    view = finder.findRequiredView(source, R.id.withraw_btn_withdraw, "field 'mWithrawBtnWithdraw' and method 'onClick'");
    target.mWithrawBtnWithdraw = finder.castView(view, R.id.withraw_btn_withdraw, "field 'mWithrawBtnWithdraw'");
    // DebouncingOnClickListener filters rapid repeat taps, so one tap leads to one target.onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mRechargeAmmount = null;
    target.mWithdrawEdtCount = null;
    target.mWithrawBtnWithdraw = null;
  }
}
