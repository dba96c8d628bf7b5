/*
 * Links SelfCareActivity's view fields to views found by resource id in the given source, and
 * sends clicks on four of those views to the activity's one onClick method; unbind clears the same
 * fields again. bind must run before the activity reads any bound field. Every lookup is required,
 * so a layout without one of these ids fails inside bind, with a message that names the field.
 * Click handlers are ButterKnife DebouncingOnClickListener instances, which ignore rapid repeat
 * clicks.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class SelfCareActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.SelfCareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Finder hides where views come from, and source is the object searched (here the activity).
   * Each field takes two steps: findRequiredView locates the view, then castView converts it to
   * the field's declared type. The quoted descriptions are used only in the error text when a step
   * fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call below attaches to the
    // view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'mTvContactPhone'");
    target.mTvContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'mTvContactPhone'");
    view = finder.findRequiredView(source, R.id.ll_self_care_info_layout, "field 'mLlSelfCareInfoLayout'");
    target.mLlSelfCareInfoLayout = finder.castView(view, R.id.ll_self_care_info_layout, "field 'mLlSelfCareInfoLayout'");
    // The description names both the field and the method, so a missing id reports both bindings.
    view = finder.findRequiredView(source, R.id.tv_bottom_btn, "field 'mTvBottomBtn' and method 'onClick'");
    target.mTvBottomBtn = finder.castView(view, R.id.tv_bottom_btn, "field 'mTvBottomBtn'");
    // target is captured as a final, and all four clickable views call the same target.onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_service, "field 'mStvService'");
    target.mStvService = finder.castView(view, R.id.stv_service, "field 'mStvService'");
    view = finder.findRequiredView(source, R.id.stv_kins_name, "field 'mStvKinsName'");
    target.mStvKinsName = finder.castView(view, R.id.stv_kins_name, "field 'mStvKinsName'");
    view = finder.findRequiredView(source, R.id.stv_company, "field 'mStvCompany'");
    target.mStvCompany = finder.castView(view, R.id.stv_company, "field 'mStvCompany'");
    // Both address views share one handler path, so either one opens the address picker.
    view = finder.findRequiredView(source, R.id.stv_address_info, "field 'mStvAddressInfo' and method 'onClick'");
    target.mStvAddressInfo = finder.castView(view, R.id.stv_address_info, "field 'mStvAddressInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_zz_info, "field 'mStvZzInfo'");
    target.mStvZzInfo = finder.castView(view, R.id.stv_zz_info, "field 'mStvZzInfo'");
    view = finder.findRequiredView(source, R.id.edt_sms_code, "field 'mEdtSmsCode'");
    target.mEdtSmsCode = finder.castView(view, R.id.edt_sms_code, "field 'mEdtSmsCode'");
    view = finder.findRequiredView(source, R.id.edt_contact_phone, "field 'mEdtContactPhone'");
    target.mEdtContactPhone = finder.castView(view, R.id.edt_contact_phone, "field 'mEdtContactPhone'");
    view = finder.findRequiredView(source, R.id.edt_zz_name, "field 'mEdtZzName'");
    target.mEdtZzName = finder.castView(view, R.id.edt_zz_name, "field 'mEdtZzName'");
    view = finder.findRequiredView(source, R.id.edt_zz_idcard, "field 'mEdtZzIdcard'");
    target.mEdtZzIdcard = finder.castView(view, R.id.edt_zz_idcard, "field 'mEdtZzIdcard'");
    view = finder.findRequiredView(source, R.id.edt_zz_relation, "field 'mEdtZzRelation'");
    target.mEdtZzRelation = finder.castView(view, R.id.edt_zz_relation, "field 'mEdtZzRelation'");
    view = finder.findRequiredView(source, R.id.edt_recommand_num, "field 'mEdtRecommandNum'");
    target.mEdtRecommandNum = finder.castView(view, R.id.edt_recommand_num, "field 'mEdtRecommandNum'");
    view = finder.findRequiredView(source, R.id.sms_layout, "field 'mSmsLayout'");
    target.mSmsLayout = finder.castView(view, R.id.sms_layout, "field 'mSmsLayout'");
    // Clicks on the send-SMS view request a code; the countdown that disables it is run by the
    // activity, not here.
    view = finder.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'onClick'");
    target.mTvSendSms = finder.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Sets every field assigned in bind back to null, dropping the activity's references to the view
   * hierarchy. Listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mTvContactName = null;
    target.mTvContactPhone = null;
    target.mLlSelfCareInfoLayout = null;
    target.mTvBottomBtn = null;
    target.mStvService = null;
    target.mStvKinsName = null;
    target.mStvCompany = null;
    target.mStvAddressInfo = null;
    target.mTvAddress = null;
    target.mStvZzInfo = null;
    target.mEdtSmsCode = null;
    target.mEdtContactPhone = null;
    target.mEdtZzName = null;
    target.mEdtZzIdcard = null;
    target.mEdtZzRelation = null;
    target.mEdtRecommandNum = null;
    target.mSmsLayout = null;
    target.mTvSendSms = null;
    target.mRootLayout = null;
    target.mScrollView = null;
  }
}
