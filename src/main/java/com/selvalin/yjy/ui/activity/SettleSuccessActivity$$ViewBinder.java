/*
 * ButterKnife binder for SettleSuccessActivity. It looks up four required views by id, casts them
 * into the activity's fields, and attaches debounced click forwarding to the withdraw and
 * order-detail texts, both routed to the one onClick. unbind only nulls the four fields.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class SettleSuccessActivity$$ViewBinder<T extends SettleSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_to_withdraw, "field 'mTvToWithdraw' and method 'onClick'");
    target.mTvToWithdraw = (TextView) finder.castView(view, R.id.tv_to_withdraw, "field 'mTvToWithdraw'");
    // Each listener passes the clicked view itself, so target.onClick must branch on view.getId()
    // to tell the two texts apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_order_detail, "field 'mTvToOrderDetail' and method 'onClick'");
    target.mTvToOrderDetail = (TextView) finder.castView(view, R.id.tv_to_order_detail, "field 'mTvToOrderDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_return_pay is bound for display only. It gets no listener because the activity's @OnClick
    // does not list its id.
    view = finder.findRequiredView(source, R.id.tv_return_pay, "field 'mTvReturnPay'");
    target.mTvReturnPay = (TextView) finder.castView(view, R.id.tv_return_pay, "field 'mTvReturnPay'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTvToWithdraw = null;
    target.mTvToOrderDetail = null;
    target.mTvReturnPay = null;
  }
}
