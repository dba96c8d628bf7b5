/*
 * Connects each view field of an OrderDetailActivityNew to the widget with the matching id under
 * source, and routes taps on twelve of those widgets to the activity's single onClick method. bind
 * looks up each id through the ButterKnife Finder, casts the view to the field's declared type and
 * stores it on target. unbind later clears those same fields. The activity calls
 * ButterKnife.bind(this) in its init, so the layout holding these ids must already be set by then.
 * The quoted strings name the field and, where there is one, the click method, for the error
 * ButterKnife raises when an id is absent.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * Typed on OrderDetailActivityNew or a subclass so bind can assign the activity's package-private
 * fields directly. Both classes sit in the same package, which that access needs.
 */
public class OrderDetailActivityNew$$ViewBinder<T extends OrderDetailActivityNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Performs every lookup in declaration order. A missing id or a view of the wrong type makes the
   * call throw at that step, and the fields after it stay unset. The single view local is reused
   * for each lookup. For click targets, the listener is attached right after the field is
   * assigned, before the next lookup overwrites the local.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when ll_black_title is not under source.
    // So after bind completes, none of the fields it assigns is null. castView then checks the
    // view against the declared LinearLayout type.
    view = finder.findRequiredView(source, R.id.ll_black_title, "field 'mLlBlackTitle'");
    target.mLlBlackTitle = finder.castView(view, R.id.ll_black_title, "field 'mLlBlackTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'mLlTitle'");
    target.mLlTitle = finder.castView(view, R.id.ll_title, "field 'mLlTitle'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_top_tips, "field 'mTvTopTips'");
    target.mTvTopTips = finder.castView(view, R.id.tv_top_tips, "field 'mTvTopTips'");
    view = finder.findRequiredView(source, R.id.tv_service_item, "field 'mTvServiceItem'");
    target.mTvServiceItem = finder.castView(view, R.id.tv_service_item, "field 'mTvServiceItem'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_ammount, "field 'mTvAmmount'");
    target.mTvAmmount = finder.castView(view, R.id.tv_ammount, "field 'mTvAmmount'");
    view = finder.findRequiredView(source, R.id.rl_service_item, "field 'mRlServiceItem'");
    target.mRlServiceItem = finder.castView(view, R.id.rl_service_item, "field 'mRlServiceItem'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.ll_progress_status, "field 'mLlProgressStatus'");
    target.mLlProgressStatus = finder.castView(view, R.id.ll_progress_status, "field 'mLlProgressStatus'");
    // The description names both the field and onClick because this view also gets a click
    // listener. The same three-step pattern (find, cast and assign, attach listener) repeats for
    // each click target below.
    view = finder.findRequiredView(source, R.id.stv_service_plan, "field 'mStvServicePlan' and method 'onClick'");
    target.mStvServicePlan = finder.castView(view, R.id.stv_service_plan, "field 'mStvServicePlan'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one is handled,
    // so a quick double tap does not open two screens. doClick passes the tapped view through so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Which screen this row opens depends on the loaded service type; that choice is made inside
    // onClick, not here.
    view = finder.findRequiredView(source, R.id.stv_service_detail, "field 'mStvServiceDetail' and method 'onClick'");
    target.mStvServiceDetail = finder.castView(view, R.id.stv_service_detail, "field 'mStvServiceDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_service_nurse, "field 'mStvServiceNurse' and method 'onClick'");
    target.mStvServiceNurse = finder.castView(view, R.id.stv_service_nurse, "field 'mStvServiceNurse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The service manager row is bound as a field only. It gets no listener, so a tap on it
    // reaches no handler in this document.
    view = finder.findRequiredView(source, R.id.stv_service_manager, "field 'mStvServiceManager'");
    target.mStvServiceManager = finder.castView(view, R.id.stv_service_manager, "field 'mStvServiceManager'");
    view = finder.findRequiredView(source, R.id.stv_oi_company, "field 'mStvOiCompany'");
    target.mStvOiCompany = finder.castView(view, R.id.stv_oi_company, "field 'mStvOiCompany'");
    view = finder.findRequiredView(source, R.id.stv_oi_id, "field 'mStvOiId'");
    target.mStvOiId = finder.castView(view, R.id.stv_oi_id, "field 'mStvOiId'");
    view = finder.findRequiredView(source, R.id.stv_oi_creattime, "field 'mStvOiCreattime'");
    target.mStvOiCreattime = finder.castView(view, R.id.stv_oi_creattime, "field 'mStvOiCreattime'");
    view = finder.findRequiredView(source, R.id.stv_oi_starttime, "field 'mStvOiStarttime'");
    target.mStvOiStarttime = finder.castView(view, R.id.stv_oi_starttime, "field 'mStvOiStarttime'");
    view = finder.findRequiredView(source, R.id.stv_oi_endtime, "field 'mStvOiEndtime'");
    target.mStvOiEndtime = finder.castView(view, R.id.stv_oi_endtime, "field 'mStvOiEndtime'");
    view = finder.findRequiredView(source, R.id.stv_kins_name, "field 'mStvKinsName'");
    target.mStvKinsName = finder.castView(view, R.id.stv_kins_name, "field 'mStvKinsName'");
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.stv_relative_name, "field 'mStvRelativeName'");
    target.mStvRelativeName = finder.castView(view, R.id.stv_relative_name, "field 'mStvRelativeName'");
    view = finder.findRequiredView(source, R.id.stv_relative_re, "field 'mStvRelativeRe'");
    target.mStvRelativeRe = finder.castView(view, R.id.stv_relative_re, "field 'mStvRelativeRe'");
    view = finder.findRequiredView(source, R.id.stv_relative_phone, "field 'mStvRelativePhone'");
    target.mStvRelativePhone = finder.castView(view, R.id.stv_relative_phone, "field 'mStvRelativePhone'");
    view = finder.findRequiredView(source, R.id.stv_relative_ishg, "field 'mStvRelativeIshg'");
    target.mStvRelativeIshg = finder.castView(view, R.id.stv_relative_ishg, "field 'mStvRelativeIshg'");
    // The layout view with this id must be a LazyScrollView for castView to succeed. The activity
    // installs its scroll listener on this field in initEvent, which runs after bind.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.iv_icon_1, "field 'mIvIcon1'");
    target.mIvIcon1 = finder.castView(view, R.id.iv_icon_1, "field 'mIvIcon1'");
    view = finder.findRequiredView(source, R.id.iv_progress_1, "field 'mIvProgress1'");
    target.mIvProgress1 = finder.castView(view, R.id.iv_progress_1, "field 'mIvProgress1'");
    view = finder.findRequiredView(source, R.id.iv_icon_2, "field 'mIvIcon2'");
    target.mIvIcon2 = finder.castView(view, R.id.iv_icon_2, "field 'mIvIcon2'");
    view = finder.findRequiredView(source, R.id.iv_progress_2, "field 'mIvProgress2'");
    target.mIvProgress2 = finder.castView(view, R.id.iv_progress_2, "field 'mIvProgress2'");
    view = finder.findRequiredView(source, R.id.iv_icon_3, "field 'mIvIcon3'");
    target.mIvIcon3 = finder.castView(view, R.id.iv_icon_3, "field 'mIvIcon3'");
    view = finder.findRequiredView(source, R.id.text_1, "field 'mText1'");
    target.mText1 = finder.castView(view, R.id.text_1, "field 'mText1'");
    view = finder.findRequiredView(source, R.id.text_2, "field 'mText2'");
    target.mText2 = finder.castView(view, R.id.text_2, "field 'mText2'");
    view = finder.findRequiredView(source, R.id.text_3, "field 'mText3'");
    target.mText3 = finder.castView(view, R.id.text_3, "field 'mText3'");
    view = finder.findRequiredView(source, R.id.ll_service_layout, "field 'mLlServiceLayout'");
    target.mLlServiceLayout = finder.castView(view, R.id.ll_service_layout, "field 'mLlServiceLayout'");
    view = finder.findRequiredView(source, R.id.ll_serviceman_layout, "field 'mLlServicemanLayout'");
    target.mLlServicemanLayout = finder.castView(view, R.id.ll_serviceman_layout, "field 'mLlServicemanLayout'");
    // One view serves both reorder and cancel. Which action a tap performs is decided inside
    // onClick from the loaded order status.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onClick'");
    target.mTvAction = finder.castView(view, R.id.tv_action, "field 'mTvAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fack_ pair and the plain tv_back and tv_call_phone pair fall into the same onClick
    // cases, so either copy of the back or call control behaves the same.
    view = finder.findRequiredView(source, R.id.fack_tv_back, "field 'mFackTvBack' and method 'onClick'");
    target.mFackTvBack = finder.castView(view, R.id.fack_tv_back, "field 'mFackTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fack_tv_call_phone, "field 'mFackTvCallPhone' and method 'onClick'");
    target.mFackTvCallPhone = finder.castView(view, R.id.fack_tv_call_phone, "field 'mFackTvCallPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = finder.castView(view, R.id.tv_back, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call_phone, "field 'mTvCallPhone' and method 'onClick'");
    target.mTvCallPhone = finder.castView(view, R.id.tv_call_phone, "field 'mTvCallPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom button opens the subsidy estimate screen. The activity shows it only for type 182
    // orders from status 4 upward.
    view = finder.findRequiredView(source, R.id.tv_bottom_btn, "field 'mTvBottomBtn' and method 'onClick'");
    target.mTvBottomBtn = finder.castView(view, R.id.tv_bottom_btn, "field 'mTvBottomBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_service_record, "field 'mStvServiceRecord' and method 'onClick'");
    target.mStvServiceRecord = finder.castView(view, R.id.stv_service_record, "field 'mStvServiceRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_kins_detail, "field 'mStvKinsDetail' and method 'onClick'");
    target.mStvKinsDetail = finder.castView(view, R.id.stv_kins_detail, "field 'mStvKinsDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The contact phone text is both a displayed value and a click target that dials a number.
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'mTvContactPhone' and method 'onClick'");
    target.mTvContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'mTvContactPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last lookup. The relatives section bound here is shown by the activity only for
    // type 182 orders.
    view = finder.findRequiredView(source, R.id.ll_relation_layout, "field 'mLlRelationLayout'");
    target.mLlRelationLayout = finder.castView(view, R.id.ll_relation_layout, "field 'mLlRelationLayout'");
  }

  /**
   * Nulls each of the 47 fields that bind assigned, so the activity no longer references the
   * views. The click listeners set in bind are not removed from the views, and the fields must be
   * rebound with bind before the activity uses them again.
   */
  @Override
  public void unbind(T target) {
    target.mLlBlackTitle = null;
    target.mLlTitle = null;
    target.mTvStatus = null;
    target.mTvTopTips = null;
    target.mTvServiceItem = null;
    target.mTv1 = null;
    target.mTvAmmount = null;
    target.mRlServiceItem = null;
    target.mRlTop = null;
    target.mLlProgressStatus = null;
    target.mStvServicePlan = null;
    target.mStvServiceDetail = null;
    target.mStvServiceNurse = null;
    target.mStvServiceManager = null;
    target.mStvOiCompany = null;
    target.mStvOiId = null;
    target.mStvOiCreattime = null;
    target.mStvOiStarttime = null;
    target.mStvOiEndtime = null;
    target.mStvKinsName = null;
    target.mTvContactName = null;
    target.mTvAddress = null;
    target.mStvRelativeName = null;
    target.mStvRelativeRe = null;
    target.mStvRelativePhone = null;
    target.mStvRelativeIshg = null;
    target.mScrollView = null;
    target.mIvIcon1 = null;
    target.mIvProgress1 = null;
    target.mIvIcon2 = null;
    target.mIvProgress2 = null;
    target.mIvIcon3 = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mLlServiceLayout = null;
    target.mLlServicemanLayout = null;
    target.mTvAction = null;
    target.mFackTvBack = null;
    target.mFackTvCallPhone = null;
    target.mTvBack = null;
    target.mTvCallPhone = null;
    target.mTvBottomBtn = null;
    target.mStvServiceRecord = null;
    target.mStvKinsDetail = null;
    target.mTvContactPhone = null;
    target.mLlRelationLayout = null;
  }
}
