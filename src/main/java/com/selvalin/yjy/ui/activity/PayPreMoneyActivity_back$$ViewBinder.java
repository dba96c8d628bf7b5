/*
 * Wires the payment screen's view fields and click handling for ButterKnife. bind finds each
 * required view in the source by resource id, casts it to the field's type and stores it on the
 * target. unbind clears those same fields. Three views, the action button, the cancel view and the
 * pay-type row, also get a debouncing listener that forwards to target.onClick, which tells them
 * apart by view id. bind must run before the activity reads any of these fields, and after unbind
 * every field is null again.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * The type bound lets the same binder serve the activity or any subclass, since it only touches
 * fields declared on the activity.
 */
public class PayPreMoneyActivity_back$$ViewBinder<T extends PayPreMoneyActivity_back> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each pair of lines finds a required view and then casts it.
    // The quoted description is what appears in the failure message when the id is missing from
    // the layout or the view has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.order_detail_ordernum, "field 'mOrderDetailOrdernum'");
    target.mOrderDetailOrdernum = finder.castView(view, R.id.order_detail_ordernum, "field 'mOrderDetailOrdernum'");
    view = finder.findRequiredView(source, R.id.order_detail_status, "field 'mOrderDetailStatus'");
    target.mOrderDetailStatus = finder.castView(view, R.id.order_detail_status, "field 'mOrderDetailStatus'");
    view = finder.findRequiredView(source, R.id.order_detail_contactand_phone, "field 'mOrderDetailContactandPhone'");
    target.mOrderDetailContactandPhone = finder.castView(view, R.id.order_detail_contactand_phone, "field 'mOrderDetailContactandPhone'");
    view = finder.findRequiredView(source, R.id.order_detail_address, "field 'mOrderDetailAddress'");
    target.mOrderDetailAddress = finder.castView(view, R.id.order_detail_address, "field 'mOrderDetailAddress'");
    view = finder.findRequiredView(source, R.id.item_order_icon, "field 'mItemOrderIcon'");
    target.mItemOrderIcon = finder.castView(view, R.id.item_order_icon, "field 'mItemOrderIcon'");
    view = finder.findRequiredView(source, R.id.item_order_info, "field 'mItemOrderInfo'");
    target.mItemOrderInfo = finder.castView(view, R.id.item_order_info, "field 'mItemOrderInfo'");
    // The description names both the field and the onClick method because this view also receives
    // a listener. The cast keeps the field-only text.
    view = finder.findRequiredView(source, R.id.order_detail_btn_action, "field 'mOrderDetailBtnAction' and method 'onClick'");
    target.mOrderDetailBtnAction = finder.castView(view, R.id.order_detail_btn_action, "field 'mOrderDetailBtnAction'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread re-enables it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_cancel, "field 'mOrderDetailCancel' and method 'onClick'");
    target.mOrderDetailCancel = finder.castView(view, R.id.order_detail_cancel, "field 'mOrderDetailCancel'");
    // The cancel view forwards to the same target.onClick as the action button. The activity's
    // switch on getId decides what happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_tv_type, "field 'mOrderDetailTvType'");
    target.mOrderDetailTvType = finder.castView(view, R.id.order_detail_tv_type, "field 'mOrderDetailTvType'");
    // This row is a RelativeLayout, not a TextView. castView takes its result type from the field
    // it is assigned to, so the same call serves both.
    view = finder.findRequiredView(source, R.id.order_detail_select_paytype, "field 'mOrderDetailSelectPaytype' and method 'onClick'");
    target.mOrderDetailSelectPaytype = finder.castView(view, R.id.order_detail_select_paytype, "field 'mOrderDetailSelectPaytype'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_pay_ammount, "field 'mOrderDetailPayAmmount'");
    target.mOrderDetailPayAmmount = finder.castView(view, R.id.order_detail_pay_ammount, "field 'mOrderDetailPayAmmount'");
    view = finder.findRequiredView(source, R.id.order_detail_needpay_layout, "field 'mOrderDetailNeedpayLayout'");
    target.mOrderDetailNeedpayLayout = finder.castView(view, R.id.order_detail_needpay_layout, "field 'mOrderDetailNeedpayLayout'");
    view = finder.findRequiredView(source, R.id.order_detail_door_card, "field 'mOrderDetailDoorCard'");
    target.mOrderDetailDoorCard = finder.castView(view, R.id.order_detail_door_card, "field 'mOrderDetailDoorCard'");
    view = finder.findRequiredView(source, R.id.door_card_layout, "field 'mDoorCardLayout'");
    target.mDoorCardLayout = finder.castView(view, R.id.door_card_layout, "field 'mDoorCardLayout'");
  }

  /**
   * Only the field references are cleared. The click listeners attached in bind stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mOrderDetailOrdernum = null;
    target.mOrderDetailStatus = null;
    target.mOrderDetailContactandPhone = null;
    target.mOrderDetailAddress = null;
    target.mItemOrderIcon = null;
    target.mItemOrderInfo = null;
    target.mOrderDetailBtnAction = null;
    target.mOrderDetailCancel = null;
    target.mOrderDetailTvType = null;
    target.mOrderDetailSelectPaytype = null;
    target.mOrderDetailPayAmmount = null;
    target.mOrderDetailNeedpayLayout = null;
    target.mOrderDetailDoorCard = null;
    target.mDoorCardLayout = null;
  }
}
