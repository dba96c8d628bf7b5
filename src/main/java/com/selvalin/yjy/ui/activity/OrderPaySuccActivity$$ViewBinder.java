/*
 * Wires the payment success screen's four views into an OrderPaySuccActivity. bind finds each view
 * by id in the source and casts it into the target's field. It routes clicks on the back icon and
 * on the text button to the activity's single onClick. unbind sets all four fields back to null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class OrderPaySuccActivity$$ViewBinder<T extends OrderPaySuccActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_pay_back, "field 'mOrderPayBack' and method 'onClick'");
    target.mOrderPayBack = finder.castView(view, R.id.order_pay_back, "field 'mOrderPayBack'");
    // Both clickable views share target.onClick, which tells them apart by view id; debouncing
    // drops repeated rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two amount text views only get fields and no listener.
    view = finder.findRequiredView(source, R.id.order_pay_ammount, "field 'mOrderPayAmmount'");
    target.mOrderPayAmmount = finder.castView(view, R.id.order_pay_ammount, "field 'mOrderPayAmmount'");
    view = finder.findRequiredView(source, R.id.order_pay_account_amount, "field 'mOrderPayAccountAmount'");
    target.mOrderPayAccountAmount = finder.castView(view, R.id.order_pay_account_amount, "field 'mOrderPayAccountAmount'");
    view = finder.findRequiredView(source, R.id.order_pay_textbtn, "field 'mOrderPayTextbtn' and method 'onClick'");
    target.mOrderPayTextbtn = finder.castView(view, R.id.order_pay_textbtn, "field 'mOrderPayTextbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOrderPayBack = null;
    target.mOrderPayAmmount = null;
    target.mOrderPayAccountAmount = null;
    target.mOrderPayTextbtn = null;
  }
}
