/*
 * Wires the wallet screen's views into MyAccountActivity fields and sends clicks from three of
 * them to its single onClick handler. bind finds each required view by id, casts it into its field
 * and attaches a click listener. unbind clears the four fields again.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

// Generated code from Butter Knife. Do not modify!
public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.my_account_tv_money, "field 'mMyAccountTvMoney'");
    target.mMyAccountTvMoney = finder.castView(view, R.id.my_account_tv_money, "field 'mMyAccountTvMoney'");
    view = finder.findRequiredView(source, R.id.my_account_btn_charge, "field 'mMyAccountBtnCharge' and method 'onClick'");
    target.mMyAccountBtnCharge = finder.castView(view, R.id.my_account_btn_charge, "field 'mMyAccountBtnCharge'");
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so one tap on the top-up
    // view starts a single PayActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_account_tv_withdraw, "field 'mMyAccountTvWithdraw' and method 'onClick'");
    target.mMyAccountTvWithdraw = finder.castView(view, R.id.my_account_tv_withdraw, "field 'mMyAccountTvWithdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The card-viewing view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_see_mycard, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled here; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mMyAccountTvMoney = null;
    target.mMyAccountBtnCharge = null;
    target.mMyAccountTvWithdraw = null;
  }
}
