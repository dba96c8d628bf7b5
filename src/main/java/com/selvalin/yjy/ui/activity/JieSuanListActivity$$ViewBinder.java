/*
 * Finds each view of JieSuanListActivity's layout by resource id, casts it to the type of the
 * matching field and stores it on the activity, then attaches click listeners to four of those
 * views. bind must run before the activity reads any of these fields. unbind nulls the same fields
 * so the activity stops holding its views. The text passed with each id names the field, and the
 * method where one is bound, for ButterKnife's error message when a view is missing or has the
 * wrong type.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * Generic over T so that a subclass of JieSuanListActivity gets the same bindings through
 * ButterKnife's ViewBinder contract of bind and unbind.
 */
public class JieSuanListActivity$$ViewBinder<T extends JieSuanListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every field is set in the same two steps: findRequiredView, which fails when the id is not in
   * the inflated layout, then castView, which fails when the view's class does not match the
   * field's declared type; source is the object the finder searches.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn, so a listener must be attached right after its
    // lookup, before the next lookup reuses the variable.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.jiesuan_total_ammount, "field 'mJiesuanTotalAmmount'");
    target.mJiesuanTotalAmmount = finder.castView(view, R.id.jiesuan_total_ammount, "field 'mJiesuanTotalAmmount'");
    view = finder.findRequiredView(source, R.id.jiesuan_prepay_ammount, "field 'mJiesuanPrepayAmmount'");
    target.mJiesuanPrepayAmmount = finder.castView(view, R.id.jiesuan_prepay_ammount, "field 'mJiesuanPrepayAmmount'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
    view = finder.findRequiredView(source, R.id.order_new_service_name, "field 'mOrderNewServiceName'");
    target.mOrderNewServiceName = finder.castView(view, R.id.order_new_service_name, "field 'mOrderNewServiceName'");
    view = finder.findRequiredView(source, R.id.order_new_status, "field 'mOrderNewStatus'");
    target.mOrderNewStatus = finder.castView(view, R.id.order_new_status, "field 'mOrderNewStatus'");
    view = finder.findRequiredView(source, R.id.order_new_orderid, "field 'mOrderNewOrderid'");
    target.mOrderNewOrderid = finder.castView(view, R.id.order_new_orderid, "field 'mOrderNewOrderid'");
    view = finder.findRequiredView(source, R.id.order_new_createtime, "field 'mOrderNewCreatetime'");
    target.mOrderNewCreatetime = finder.castView(view, R.id.order_new_createtime, "field 'mOrderNewCreatetime'");
    view = finder.findRequiredView(source, R.id.order_new_contact, "field 'mOrderNewContact'");
    target.mOrderNewContact = finder.castView(view, R.id.order_new_contact, "field 'mOrderNewContact'");
    view = finder.findRequiredView(source, R.id.order_new_phone, "field 'mOrderNewPhone'");
    target.mOrderNewPhone = finder.castView(view, R.id.order_new_phone, "field 'mOrderNewPhone'");
    view = finder.findRequiredView(source, R.id.order_new_addressinfo, "field 'mOrderNewAddressinfo'");
    target.mOrderNewAddressinfo = finder.castView(view, R.id.order_new_addressinfo, "field 'mOrderNewAddressinfo'");
    view = finder.findRequiredView(source, R.id.order_new_yuyue_time, "field 'mOrderNewYuyueTime'");
    target.mOrderNewYuyueTime = finder.castView(view, R.id.order_new_yuyue_time, "field 'mOrderNewYuyueTime'");
    view = finder.findRequiredView(source, R.id.order_new_serviced_man, "field 'mOrderNewServicedMan'");
    target.mOrderNewServicedMan = finder.castView(view, R.id.order_new_serviced_man, "field 'mOrderNewServicedMan'");
    view = finder.findRequiredView(source, R.id.order_new_service_man, "field 'mOrderNewServiceMan'");
    target.mOrderNewServiceMan = finder.castView(view, R.id.order_new_service_man, "field 'mOrderNewServiceMan'");
    view = finder.findRequiredView(source, R.id.jiesuan_butie, "field 'mJiesuanButie'");
    target.mJiesuanButie = finder.castView(view, R.id.jiesuan_butie, "field 'mJiesuanButie'");
    // The description names both the field and onClick because this single view is stored and also
    // given a click listener.
    view = finder.findRequiredView(source, R.id.jiesuan_see_butie_detail, "field 'mJiesuanSeeButieDetail' and method 'onClick'");
    target.mJiesuanSeeButieDetail = finder.castView(view, R.id.jiesuan_see_butie_detail, "field 'mJiesuanSeeButieDetail'");
    // ButterKnife's debouncing listener ignores further clicks until its re-enable task, posted to
    // the main thread, has run, so a fast double tap reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // All four listeners call the same target.onClick, which tells the views apart by
          // view.getId().
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.jiesuan_butie_layout, "field 'mJiesuanButieLayout'");
    target.mJiesuanButieLayout = finder.castView(view, R.id.jiesuan_butie_layout, "field 'mJiesuanButieLayout'");
    view = finder.findRequiredView(source, R.id.tv_adjust_time, "field 'mTvAdjustTime'");
    target.mTvAdjustTime = finder.castView(view, R.id.tv_adjust_time, "field 'mTvAdjustTime'");
    view = finder.findRequiredView(source, R.id.tv_adjust_count, "field 'mTvAdjustCount'");
    target.mTvAdjustCount = finder.castView(view, R.id.tv_adjust_count, "field 'mTvAdjustCount'");
    // Second click target: the "see more adjustments" row, routed to the same onClick.
    view = finder.findRequiredView(source, R.id.rl_adjust_see_more, "field 'mRlAdjustSeeMore' and method 'onClick'");
    target.mRlAdjustSeeMore = finder.castView(view, R.id.rl_adjust_see_more, "field 'mRlAdjustSeeMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.adjust_layout, "field 'mAdjustLayout'");
    target.mAdjustLayout = finder.castView(view, R.id.adjust_layout, "field 'mAdjustLayout'");
    view = finder.findRequiredView(source, R.id.tv_orgno, "field 'mTvOrgno'");
    target.mTvOrgno = finder.castView(view, R.id.tv_orgno, "field 'mTvOrgno'");
    view = finder.findRequiredView(source, R.id.tv_order_start_time, "field 'mTvOrderStartTime'");
    target.mTvOrderStartTime = finder.castView(view, R.id.tv_order_start_time, "field 'mTvOrderStartTime'");
    view = finder.findRequiredView(source, R.id.ll_order_start_time, "field 'mLlOrderStartTime'");
    target.mLlOrderStartTime = finder.castView(view, R.id.ll_order_start_time, "field 'mLlOrderStartTime'");
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    // Bottom action button; what onClick does with it depends on the order status.
    view = finder.findRequiredView(source, R.id.jiesuan_list_textbtn, "field 'mJiesuanListTextbtn' and method 'onClick'");
    target.mJiesuanListTextbtn = finder.castView(view, R.id.jiesuan_list_textbtn, "field 'mJiesuanListTextbtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_ammount, "field 'mLlAmmount'");
    target.mLlAmmount = finder.castView(view, R.id.ll_ammount, "field 'mLlAmmount'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'mTvFeedback'");
    target.mTvFeedback = finder.castView(view, R.id.tv_feedback, "field 'mTvFeedback'");
    // Tips row; onClick opens feedback only for status 3 or higher.
    view = finder.findRequiredView(source, R.id.rl_tips_layout, "field 'mRlTipsLayout' and method 'onClick'");
    target.mRlTipsLayout = finder.castView(view, R.id.rl_tips_layout, "field 'mRlTipsLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Clears exactly the fields set in bind. A field added to bind but not cleared here keeps its
   * view referenced after unbind. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mJiesuanTotalAmmount = null;
    target.mJiesuanPrepayAmmount = null;
    target.mRecyclerView = null;
    target.mSpringview = null;
    target.mOrderNewServiceName = null;
    target.mOrderNewStatus = null;
    target.mOrderNewOrderid = null;
    target.mOrderNewCreatetime = null;
    target.mOrderNewContact = null;
    target.mOrderNewPhone = null;
    target.mOrderNewAddressinfo = null;
    target.mOrderNewYuyueTime = null;
    target.mOrderNewServicedMan = null;
    target.mOrderNewServiceMan = null;
    target.mJiesuanButie = null;
    target.mJiesuanSeeButieDetail = null;
    target.mJiesuanButieLayout = null;
    target.mTvAdjustTime = null;
    target.mTvAdjustCount = null;
    target.mRlAdjustSeeMore = null;
    target.mAdjustLayout = null;
    target.mTvOrgno = null;
    target.mTvOrderStartTime = null;
    target.mLlOrderStartTime = null;
    target.mTvAddressTitle = null;
    target.mJiesuanListTextbtn = null;
    target.mLlAmmount = null;
    target.mTvTip = null;
    target.mTvFeedback = null;
    target.mRlTipsLayout = null;
  }
}
