/*
 * Looks up each view of the hospital-service screen by its resource id, stores it in the matching
 * field of the activity, and gives thirteen of those views a click listener that forwards to the
 * activity's single onClick method. The activity must call bind before touching any of these
 * fields. Calling unbind nulls all of them again. Because bind and unbind both touch the same 46
 * fields, a field added to one method must also be added to the other, or it will be left unset or
 * keep its view after unbinding.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * Typed on the concrete activity class so that bind and unbind can read and write its view fields
 * directly. Those fields therefore cannot be private.
 */
public class HosptlServiceActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.HosptlServiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is whatever the finder searches (an activity, view or dialog). The finder decides how
   * the id lookup is done. Lookups run top to bottom, so if one fails the fields assigned before
   * it stay set and the ones after it stay untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each listener below captures target, not this
    // variable, so reassigning it later does not change which view a listener reports.
    View view;
    // Throws an IllegalStateException naming the quoted field if the id is absent from the
    // inflated layout. None of these views is optional.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // The cast target is inferred from the field's declared type. A layout element of an
    // incompatible class fails here with the same field description in the message.
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The description mentions both the field and the method. Any missing-view error then names
    // the click binding too.
    view = finder.findRequiredView(source, R.id.hosp_service_edt_org, "field 'mHospServiceEdtOrg' and method 'onClick'");
    target.mHospServiceEdtOrg = finder.castView(view, R.id.hosp_service_edt_org, "field 'mHospServiceEdtOrg'");
    // Clicks that arrive while an earlier debounced click is still being processed are dropped.
    // This stops a double tap from running onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener in this method passes the clicked view to the same onClick. That method
        // must tell the thirteen sources apart by the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hosp_service_edt_branch, "field 'mHospServiceEdtBranch' and method 'onClick'");
    target.mHospServiceEdtBranch = finder.castView(view, R.id.hosp_service_edt_branch, "field 'mHospServiceEdtBranch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hosp_service_edt_time, "field 'mHospServiceEdtTime' and method 'onClick'");
    target.mHospServiceEdtTime = finder.castView(view, R.id.hosp_service_edt_time, "field 'mHospServiceEdtTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The time row layout and its edit field both forward to onClick. A tap on the row or on the
    // field therefore goes through the same handler.
    view = finder.findRequiredView(source, R.id.hosp_service_time_layout, "field 'mHospServiceTimeLayout' and method 'onClick'");
    target.mHospServiceTimeLayout = finder.castView(view, R.id.hosp_service_time_layout, "field 'mHospServiceTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone field gets no listener, so it only receives ordinary typing input.
    view = finder.findRequiredView(source, R.id.hosp_service_edt_phone, "field 'mHospServiceEdtPhone'");
    target.mHospServiceEdtPhone = finder.castView(view, R.id.hosp_service_edt_phone, "field 'mHospServiceEdtPhone'");
    view = finder.findRequiredView(source, R.id.hosp_service_edit, "field 'mHospServiceEdit' and method 'onClick'");
    target.mHospServiceEdit = finder.castView(view, R.id.hosp_service_edit, "field 'mHospServiceEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hosp_service_edt_servedman, "field 'mHospServiceEdtServedman' and method 'onClick'");
    target.mHospServiceEdtServedman = finder.castView(view, R.id.hosp_service_edt_servedman, "field 'mHospServiceEdtServedman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // As with the time row, the served-person row and its inner field both route to onClick.
    view = finder.findRequiredView(source, R.id.hosp_service_servedman_layout, "field 'mHospServiceServedmanLayout' and method 'onClick'");
    target.mHospServiceServedmanLayout = finder.castView(view, R.id.hosp_service_servedman_layout, "field 'mHospServiceServedmanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two radio buttons and their group are bound as plain fields with no click handling here.
    // Any selection logic must live in the activity itself.
    view = finder.findRequiredView(source, R.id.taocan_rbtn_siren, "field 'mTaocanRbtnSiren'");
    target.mTaocanRbtnSiren = finder.castView(view, R.id.taocan_rbtn_siren, "field 'mTaocanRbtnSiren'");
    view = finder.findRequiredView(source, R.id.taocan_rbtn_normal, "field 'mTaocanRbtnNormal'");
    target.mTaocanRbtnNormal = finder.castView(view, R.id.taocan_rbtn_normal, "field 'mTaocanRbtnNormal'");
    view = finder.findRequiredView(source, R.id.book_radiogroup, "field 'mBookRadiogroup'");
    target.mBookRadiogroup = finder.castView(view, R.id.book_radiogroup, "field 'mBookRadiogroup'");
    view = finder.findRequiredView(source, R.id.order_list_view, "field 'mOrderListView'");
    target.mOrderListView = finder.castView(view, R.id.order_list_view, "field 'mOrderListView'");
    view = finder.findRequiredView(source, R.id.hosp_service_tv_prepay_money, "field 'mHospServiceTvPrepayMoney'");
    target.mHospServiceTvPrepayMoney = finder.castView(view, R.id.hosp_service_tv_prepay_money, "field 'mHospServiceTvPrepayMoney'");
    // The confirm control forwards to onClick like the editing controls above. The handler has to
    // keep submit apart from the field pickers.
    view = finder.findRequiredView(source, R.id.hosp_service_comfirm, "field 'mHospServiceComfirm' and method 'onClick'");
    target.mHospServiceComfirm = finder.castView(view, R.id.hosp_service_comfirm, "field 'mHospServiceComfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The empty-tips view, bottom button and package layout are only bound here. Showing or hiding
    // them is left to the activity.
    view = finder.findRequiredView(source, R.id.taocan_layout_empty_tips, "field 'mTaocanEmptyTips'");
    target.mTaocanEmptyTips = finder.castView(view, R.id.taocan_layout_empty_tips, "field 'mTaocanEmptyTips'");
    view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn'");
    target.mBottomBtn = finder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'");
    view = finder.findRequiredView(source, R.id.taocan_layout, "field 'mTaocanLayout'");
    target.mTaocanLayout = finder.castView(view, R.id.taocan_layout, "field 'mTaocanLayout'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
    target.mLayoutTop = finder.castView(view, R.id.layout_top, "field 'mLayoutTop'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.edt_name, "field 'mEdtName'");
    target.mEdtName = finder.castView(view, R.id.edt_name, "field 'mEdtName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    // The sex field is clickable, unlike the name and age fields, so its value is chosen through
    // onClick rather than typed.
    view = finder.findRequiredView(source, R.id.edt_sex, "field 'mEdtSex' and method 'onClick'");
    target.mEdtSex = finder.castView(view, R.id.edt_sex, "field 'mEdtSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.edt_age, "field 'mEdtAge'");
    target.mEdtAge = finder.castView(view, R.id.edt_age, "field 'mEdtAge'");
    view = finder.findRequiredView(source, R.id.tv_hosp_num, "field 'mTvHospNum'");
    target.mTvHospNum = finder.castView(view, R.id.tv_hosp_num, "field 'mTvHospNum'");
    view = finder.findRequiredView(source, R.id.edt_hosp_num, "field 'mEdtHospNum'");
    target.mEdtHospNum = finder.castView(view, R.id.edt_hosp_num, "field 'mEdtHospNum'");
    view = finder.findRequiredView(source, R.id.tv_hosp_date, "field 'mTvHospDate'");
    target.mTvHospDate = finder.castView(view, R.id.tv_hosp_date, "field 'mTvHospDate'");
    view = finder.findRequiredView(source, R.id.door_card_cb, "field 'mDoorCardCb'");
    target.mDoorCardCb = finder.castView(view, R.id.door_card_cb, "field 'mDoorCardCb'");
    view = finder.findRequiredView(source, R.id.door_card_text, "field 'mDoorCardText'");
    target.mDoorCardText = finder.castView(view, R.id.door_card_text, "field 'mDoorCardText'");
    view = finder.findRequiredView(source, R.id.door_card_price, "field 'mDoorCardPrice'");
    target.mDoorCardPrice = finder.castView(view, R.id.door_card_price, "field 'mDoorCardPrice'");
    // The listener goes on the door-card row layout, not on the checkbox bound just above it. Taps
    // anywhere on the row reach onClick.
    view = finder.findRequiredView(source, R.id.door_card_layout, "field 'mDoorCardLayout' and method 'onClick'");
    target.mDoorCardLayout = finder.castView(view, R.id.door_card_layout, "field 'mDoorCardLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_retake_camera, "field 'mTvRetakeCamera'");
    target.mTvRetakeCamera = finder.castView(view, R.id.tv_retake_camera, "field 'mTvRetakeCamera'");
    // The kin selector forwards to onClick, while the retake-camera text above it gets only a
    // field.
    view = finder.findRequiredView(source, R.id.select_kins, "field 'mSelectKins' and method 'onClick'");
    target.mSelectKins = finder.castView(view, R.id.select_kins, "field 'mSelectKins'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_door_card_tips, "field 'mTvDoorCardTips'");
    target.mTvDoorCardTips = finder.castView(view, R.id.tv_door_card_tips, "field 'mTvDoorCardTips'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // The hospital date field is clickable, so its value comes from the handler instead of typed
    // input.
    view = finder.findRequiredView(source, R.id.edt_hosp_date, "field 'mEdtHospDate' and method 'onClick'");
    target.mEdtHospDate = finder.castView(view, R.id.edt_hosp_date, "field 'mEdtHospDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_prepay_tips, "field 'mTvPrepayTips'");
    target.mTvPrepayTips = finder.castView(view, R.id.tv_prepay_tips, "field 'mTvPrepayTips'");
    view = finder.findRequiredView(source, R.id.tv_pay_item_prepay, "field 'mTvPayItemPrepay'");
    target.mTvPayItemPrepay = finder.castView(view, R.id.tv_pay_item_prepay, "field 'mTvPayItemPrepay'");
    view = finder.findRequiredView(source, R.id.ll_pay_items, "field 'mLlPayItems'");
    target.mLlPayItems = finder.castView(view, R.id.ll_pay_items, "field 'mLlPayItems'");
    // The camera layout forwards to onClick. The retake-camera text bound earlier is a separate,
    // non-clickable view.
    view = finder.findRequiredView(source, R.id.rl_camera_layout, "field 'mRlCameraLayout' and method 'onClick'");
    target.mRlCameraLayout = finder.castView(view, R.id.rl_camera_layout, "field 'mRlCameraLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two blank text views and the bed-number pair are plain fields with no listeners.
    view = finder.findRequiredView(source, R.id.tv_blank, "field 'mTvBlank'");
    target.mTvBlank = finder.castView(view, R.id.tv_blank, "field 'mTvBlank'");
    view = finder.findRequiredView(source, R.id.tv_blank1, "field 'mTvBlank1'");
    target.mTvBlank1 = finder.castView(view, R.id.tv_blank1, "field 'mTvBlank1'");
    view = finder.findRequiredView(source, R.id.tv_bed_num, "field 'mTvBedNum'");
    target.mTvBedNum = finder.castView(view, R.id.tv_bed_num, "field 'mTvBedNum'");
    // This is the last lookup. It leaves every field non-null once bind returns without throwing.
    view = finder.findRequiredView(source, R.id.edt_bed_num, "field 'mEdtBedNum'");
    target.mEdtBedNum = finder.castView(view, R.id.edt_bed_num, "field 'mEdtBedNum'");
  }

  /**
   * Clears every field bound above, in the same order, so the activity stops holding its views. It
   * leaves the click listeners attached to the views.
   */
  @Override public void unbind(T target) {
    // Each field is nulled whether or not it was ever clicked or used. After this runs, any access
    // to these fields in the activity throws a NullPointerException.
    target.mTitleBar = null;
    target.mHospServiceEdtOrg = null;
    target.mHospServiceEdtBranch = null;
    target.mHospServiceEdtTime = null;
    target.mHospServiceTimeLayout = null;
    target.mHospServiceEdtPhone = null;
    target.mHospServiceEdit = null;
    target.mHospServiceEdtServedman = null;
    target.mHospServiceServedmanLayout = null;
    target.mTaocanRbtnSiren = null;
    target.mTaocanRbtnNormal = null;
    target.mBookRadiogroup = null;
    target.mOrderListView = null;
    target.mHospServiceTvPrepayMoney = null;
    target.mHospServiceComfirm = null;
    target.mTaocanEmptyTips = null;
    target.mBottomBtn = null;
    target.mTaocanLayout = null;
    target.mLayoutTop = null;
    target.mTitleBarRoot1 = null;
    target.mTvName = null;
    target.mEdtName = null;
    target.mTvSex = null;
    target.mEdtSex = null;
    target.mTvAge = null;
    target.mEdtAge = null;
    target.mTvHospNum = null;
    target.mEdtHospNum = null;
    target.mTvHospDate = null;
    target.mDoorCardCb = null;
    target.mDoorCardText = null;
    target.mDoorCardPrice = null;
    target.mDoorCardLayout = null;
    target.mTvRetakeCamera = null;
    target.mSelectKins = null;
    target.mTvDoorCardTips = null;
    target.mScrollView = null;
    target.mEdtHospDate = null;
    target.mTvPrepayTips = null;
    target.mTvPayItemPrepay = null;
    target.mLlPayItems = null;
    target.mRlCameraLayout = null;
    target.mTvBlank = null;
    target.mTvBlank1 = null;
    target.mTvBedNum = null;
    // This final assignment mirrors the last lookup in bind. The two methods cover the same set of
    // fields.
    target.mEdtBedNum = null;
  }
}
