/*
 * Wires BasicInfoHolder's view fields to its inflated item layout for ButterKnife. bind looks up
 * each id in the source, requiring it to exist, casts the view to the field's type and stores it
 * directly on the holder; unbind clears the same nine fields so the holder stops referencing those
 * views. bind runs when the holder calls ButterKnife.bind inside initHolderView.
 */
package com.selvalin.yjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;

public class BasicInfoHolder$$ViewBinder<T extends com.selvalin.yjy.adapter.BasicInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair finds the view by id, then casts it, passing
    // the quoted field name as the description for either step's error.
    View view;
    view = finder.findRequiredView(source, R.id.item_order_time, "field 'mItemOrderTime'");
    target.mItemOrderTime = (TextView) finder.castView(view, R.id.item_order_time, "field 'mItemOrderTime'");
    view = finder.findRequiredView(source, R.id.item_order_status, "field 'mItemOrderStatus'");
    target.mItemOrderStatus = (TextView) finder.castView(view, R.id.item_order_status, "field 'mItemOrderStatus'");
    // The icon is the only field cast to ImageView; the other eight are TextViews.
    view = finder.findRequiredView(source, R.id.item_order_icon, "field 'mItemOrderIcon'");
    target.mItemOrderIcon = (ImageView) finder.castView(view, R.id.item_order_icon, "field 'mItemOrderIcon'");
    view = finder.findRequiredView(source, R.id.item_order_address, "field 'mItemOrderAddress'");
    target.mItemOrderAddress = (TextView) finder.castView(view, R.id.item_order_address, "field 'mItemOrderAddress'");
    view = finder.findRequiredView(source, R.id.item_order_service, "field 'mItemOrderService'");
    target.mItemOrderService = (TextView) finder.castView(view, R.id.item_order_service, "field 'mItemOrderService'");
    view = finder.findRequiredView(source, R.id.item_order_serviced_man, "field 'mItemOrderServicedMan'");
    target.mItemOrderServicedMan = (TextView) finder.castView(view, R.id.item_order_serviced_man, "field 'mItemOrderServicedMan'");
    view = finder.findRequiredView(source, R.id.item_order_info, "field 'mItemOrderInfo'");
    target.mItemOrderInfo = (TextView) finder.castView(view, R.id.item_order_info, "field 'mItemOrderInfo'");
    view = finder.findRequiredView(source, R.id.item_order_pay_ammount, "field 'mItemOrderPayAmmount'");
    target.mItemOrderPayAmmount = (TextView) finder.castView(view, R.id.item_order_pay_ammount, "field 'mItemOrderPayAmmount'");
    view = finder.findRequiredView(source, R.id.item_order_btn_action, "field 'mItemOrderBtnAction'");
    target.mItemOrderBtnAction = (TextView) finder.castView(view, R.id.item_order_btn_action, "field 'mItemOrderBtnAction'");
  }

  @Override public void unbind(T target) {
    // After these assignments, a later refresh of the holder would throw NullPointerException when
    // it touches the cleared text views.
    target.mItemOrderTime = null;
    target.mItemOrderStatus = null;
    target.mItemOrderIcon = null;
    target.mItemOrderAddress = null;
    target.mItemOrderService = null;
    target.mItemOrderServicedMan = null;
    target.mItemOrderInfo = null;
    target.mItemOrderPayAmmount = null;
    target.mItemOrderBtnAction = null;
  }
}
