/*
 * Wires ServiceRecordDetailsActivity's view fields to the views in its layout and sends clicks on
 * seven container layouts to the activity's single onClick(View). bind walks a fixed list of ids.
 * For each one it asks the finder for the view under source, casts it to the target field's
 * declared type and stores it, and for the clickable containers it also attaches a debouncing
 * listener. unbind then nulls every field that bind assigned. Every lookup is required, so a
 * layout missing any of these ids makes binding fail instead of leaving a field null.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since it only touches
 * fields and the onClick method declared on ServiceRecordDetailsActivity.
 */
public class ServiceRecordDetailsActivity$$ViewBinder<T extends ServiceRecordDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target's fields from source in one pass, and the finder decides how source is
   * searched. If a lookup or cast throws, the method stops there and every field after that point
   * stays unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView and setOnClickListener must use it
    // before the next findRequiredView overwrites it.
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text only names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // castView casts to the type of the field being assigned, so the field's declaration in the
    // activity, not the id, fixes the expected widget class; a mismatch is reported with the same
    // field text.
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.tv_begin_time_desc, "field 'mTvBeginTimeDesc'");
    target.mTvBeginTimeDesc = finder.castView(view, R.id.tv_begin_time_desc, "field 'mTvBeginTimeDesc'");
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'mTvBeginTime'");
    target.mTvBeginTime = finder.castView(view, R.id.tv_begin_time, "field 'mTvBeginTime'");
    view = finder.findRequiredView(source, R.id.tv_begin_time_select, "field 'mTvBeginTimeSelect'");
    target.mTvBeginTimeSelect = finder.castView(view, R.id.tv_begin_time_select, "field 'mTvBeginTimeSelect'");
    view = finder.findRequiredView(source, R.id.tv_end_time_desc, "field 'mTvEndTimeDesc'");
    target.mTvEndTimeDesc = finder.castView(view, R.id.tv_end_time_desc, "field 'mTvEndTimeDesc'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time_select, "field 'mTvEndTimeSelect'");
    target.mTvEndTimeSelect = finder.castView(view, R.id.tv_end_time_select, "field 'mTvEndTimeSelect'");
    view = finder.findRequiredView(source, R.id.tv_return_visit_content, "field 'mTvReturnVisitContent'");
    target.mTvReturnVisitContent = finder.castView(view, R.id.tv_return_visit_content, "field 'mTvReturnVisitContent'");
    view = finder.findRequiredView(source, R.id.tv_life_look, "field 'mTvLifeLook'");
    target.mTvLifeLook = finder.castView(view, R.id.tv_life_look, "field 'mTvLifeLook'");
    view = finder.findRequiredView(source, R.id.iv_life_more, "field 'mIvLifeMore'");
    target.mIvLifeMore = finder.castView(view, R.id.iv_life_more, "field 'mIvLifeMore'");
    // The description names both the field and the onClick method because this one view serves
    // both; the listener goes on the same view just cast into mRlLifeLayout.
    view = finder.findRequiredView(source, R.id.rl_life_layout, "field 'mRlLifeLayout' and method 'onClick'");
    target.mRlLifeLayout = finder.castView(view, R.id.rl_life_layout, "field 'mRlLifeLayout'");
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before its
    // re-enable runnable has run on the main thread, so a fast double tap opens one screen rather
    // than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // All clickable containers call the same target.onClick, and the activity tells them apart
        // with view.getId(), so this id must match a case there for the click to start anything.
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quality_control_content_look, "field 'mTvQualityControlContentLook'");
    target.mTvQualityControlContentLook = finder.castView(view, R.id.tv_quality_control_content_look, "field 'mTvQualityControlContentLook'");
    view = finder.findRequiredView(source, R.id.iv_quality_control_content_more, "field 'mIvQualityControlContentMore'");
    target.mIvQualityControlContentMore = finder.castView(view, R.id.iv_quality_control_content_more, "field 'mIvQualityControlContentMore'");
    view = finder.findRequiredView(source, R.id.rl_quality_control_content_layout, "field 'mRlQualityControlContentLayout' and method 'onClick'");
    target.mRlQualityControlContentLayout = finder.castView(view, R.id.rl_quality_control_content_layout, "field 'mRlQualityControlContentLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_existing_nursing_problems, "field 'mTvExistingNursingProblems'");
    target.mTvExistingNursingProblems = finder.castView(view, R.id.tv_existing_nursing_problems, "field 'mTvExistingNursingProblems'");
    view = finder.findRequiredView(source, R.id.tv_nursing_measures, "field 'mTvNursingMeasures'");
    target.mTvNursingMeasures = finder.castView(view, R.id.tv_nursing_measures, "field 'mTvNursingMeasures'");
    view = finder.findRequiredView(source, R.id.tv_selector_look, "field 'mTvSelectorLook'");
    target.mTvSelectorLook = finder.castView(view, R.id.tv_selector_look, "field 'mTvSelectorLook'");
    view = finder.findRequiredView(source, R.id.iv_selector_more, "field 'mIvSelectorMore'");
    target.mIvSelectorMore = finder.castView(view, R.id.iv_selector_more, "field 'mIvSelectorMore'");
    // Unlike the RelativeLayout containers around it, this clickable container is a LinearLayout
    // field, and it is routed to the same onClick.
    view = finder.findRequiredView(source, R.id.ll_content_of_nursing_skill_training_layout, "field 'mLlContentOfNursingSkillTrainingLayout' and method 'onClick'");
    target.mLlContentOfNursingSkillTrainingLayout = finder.castView(view, R.id.ll_content_of_nursing_skill_training_layout, "field 'mLlContentOfNursingSkillTrainingLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nursing_skill_training_content, "field 'mTvNursingSkillTrainingContent'");
    target.mTvNursingSkillTrainingContent = finder.castView(view, R.id.tv_nursing_skill_training_content, "field 'mTvNursingSkillTrainingContent'");
    view = finder.findRequiredView(source, R.id.tv_training_mode_of_nursing_staff_content, "field 'mTvTrainingModeOfNursingStaffContent'");
    target.mTvTrainingModeOfNursingStaffContent = finder.castView(view, R.id.tv_training_mode_of_nursing_staff_content, "field 'mTvTrainingModeOfNursingStaffContent'");
    // mCbGuidance is declared as TextView in the activity, so castView only requires a TextView
    // here, while the neighbouring cb_video field is typed CheckBox.
    view = finder.findRequiredView(source, R.id.cb_guidance, "field 'mCbGuidance'");
    target.mCbGuidance = finder.castView(view, R.id.cb_guidance, "field 'mCbGuidance'");
    view = finder.findRequiredView(source, R.id.cb_video, "field 'mCbVideo'");
    target.mCbVideo = finder.castView(view, R.id.cb_video, "field 'mCbVideo'");
    view = finder.findRequiredView(source, R.id.tv_nursing_visit_skill_status, "field 'mTvNursingVisitSkillStatus'");
    target.mTvNursingVisitSkillStatus = finder.castView(view, R.id.tv_nursing_visit_skill_status, "field 'mTvNursingVisitSkillStatus'");
    view = finder.findRequiredView(source, R.id.rb_master, "field 'mRbMaster'");
    target.mRbMaster = finder.castView(view, R.id.rb_master, "field 'mRbMaster'");
    view = finder.findRequiredView(source, R.id.rb_no_master, "field 'mRbNoMaster'");
    target.mRbNoMaster = finder.castView(view, R.id.rb_no_master, "field 'mRbNoMaster'");
    // The group and its two radio buttons are bound as separate fields; each lookup is independent
    // of the others and reads the same source.
    view = finder.findRequiredView(source, R.id.rg_skill_mastery_of_nursing_staff, "field 'mRgSkillMasteryOfNursingStaff'");
    target.mRgSkillMasteryOfNursingStaff = finder.castView(view, R.id.rg_skill_mastery_of_nursing_staff, "field 'mRgSkillMasteryOfNursingStaff'");
    view = finder.findRequiredView(source, R.id.tv_relation_sign_look, "field 'mTvRelationSignLook'");
    target.mTvRelationSignLook = finder.castView(view, R.id.tv_relation_sign_look, "field 'mTvRelationSignLook'");
    view = finder.findRequiredView(source, R.id.iv_relation_sign_more, "field 'mIvRelationSignMore'");
    target.mIvRelationSignMore = finder.castView(view, R.id.iv_relation_sign_more, "field 'mIvRelationSignMore'");
    // Each signature has two containers, a no-sign one and a signed one holding an image. Both get
    // click listeners, and the activity decides by id which of them leads anywhere.
    view = finder.findRequiredView(source, R.id.rl_relation_no_sign_layout, "field 'mRlRelationNoSignLayout' and method 'onClick'");
    target.mRlRelationNoSignLayout = finder.castView(view, R.id.rl_relation_no_sign_layout, "field 'mRlRelationNoSignLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_relation_sign_ed_img, "field 'mIvRelationSignEdImg'");
    target.mIvRelationSignEdImg = finder.castView(view, R.id.iv_relation_sign_ed_img, "field 'mIvRelationSignEdImg'");
    view = finder.findRequiredView(source, R.id.rl_relation_sign_ed_layout, "field 'mRlRelationSignEdLayout' and method 'onClick'");
    target.mRlRelationSignEdLayout = finder.castView(view, R.id.rl_relation_sign_ed_layout, "field 'mRlRelationSignEdLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attendant_sign_look, "field 'mTvAttendantSignLook'");
    target.mTvAttendantSignLook = finder.castView(view, R.id.tv_attendant_sign_look, "field 'mTvAttendantSignLook'");
    view = finder.findRequiredView(source, R.id.iv_attendant_sign_more, "field 'mIvAttendantSignMore'");
    target.mIvAttendantSignMore = finder.castView(view, R.id.iv_attendant_sign_more, "field 'mIvAttendantSignMore'");
    view = finder.findRequiredView(source, R.id.rl_attendant_no_sign_layout, "field 'mRlAttendantNoSignLayout' and method 'onClick'");
    target.mRlAttendantNoSignLayout = finder.castView(view, R.id.rl_attendant_no_sign_layout, "field 'mRlAttendantNoSignLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_attendant_sign_ed_img, "field 'mIvAttendantSignEdImg'");
    target.mIvAttendantSignEdImg = finder.castView(view, R.id.iv_attendant_sign_ed_img, "field 'mIvAttendantSignEdImg'");
    view = finder.findRequiredView(source, R.id.rl_attendant_sign_ed_layout, "field 'mRlAttendantSignEdLayout' and method 'onClick'");
    target.mRlAttendantSignEdLayout = finder.castView(view, R.id.rl_attendant_sign_ed_layout, "field 'mRlAttendantSignEdLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The scroll container is bound so that initView can reset its scroll position to the top.
    view = finder.findRequiredView(source, R.id.sv_container, "field 'mSvContainer'");
    target.mSvContainer = finder.castView(view, R.id.sv_container, "field 'mSvContainer'");
    view = finder.findRequiredView(source, R.id.ll_bottom_layout, "field 'mLlBottomLayout'");
    target.mLlBottomLayout = finder.castView(view, R.id.ll_bottom_layout, "field 'mLlBottomLayout'");
    // The layout root is looked up through the same finder as its children, so its id must be
    // reachable from source like any other.
    view = finder.findRequiredView(source, R.id.activity_return_visit_record_details, "field 'mActivityReturnVisitRecordDetails'");
    target.mActivityReturnVisitRecordDetails = finder.castView(view, R.id.activity_return_visit_record_details, "field 'mActivityReturnVisitRecordDetails'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the activity no longer refers to
   * those views; the click listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mTvBeginTimeDesc = null;
    target.mTvBeginTime = null;
    target.mTvBeginTimeSelect = null;
    target.mTvEndTimeDesc = null;
    target.mTvEndTime = null;
    target.mTvEndTimeSelect = null;
    target.mTvReturnVisitContent = null;
    target.mTvLifeLook = null;
    target.mIvLifeMore = null;
    target.mRlLifeLayout = null;
    target.mTvQualityControlContentLook = null;
    target.mIvQualityControlContentMore = null;
    target.mRlQualityControlContentLayout = null;
    target.mTvExistingNursingProblems = null;
    target.mTvNursingMeasures = null;
    target.mTvSelectorLook = null;
    target.mIvSelectorMore = null;
    target.mLlContentOfNursingSkillTrainingLayout = null;
    target.mTvNursingSkillTrainingContent = null;
    target.mTvTrainingModeOfNursingStaffContent = null;
    target.mCbGuidance = null;
    target.mCbVideo = null;
    target.mTvNursingVisitSkillStatus = null;
    target.mRbMaster = null;
    target.mRbNoMaster = null;
    target.mRgSkillMasteryOfNursingStaff = null;
    target.mTvRelationSignLook = null;
    target.mIvRelationSignMore = null;
    target.mRlRelationNoSignLayout = null;
    target.mIvRelationSignEdImg = null;
    target.mRlRelationSignEdLayout = null;
    target.mTvAttendantSignLook = null;
    target.mIvAttendantSignMore = null;
    target.mRlAttendantNoSignLayout = null;
    target.mIvAttendantSignEdImg = null;
    target.mRlAttendantSignEdLayout = null;
    target.mSvContainer = null;
    target.mLlBottomLayout = null;
    target.mActivityReturnVisitRecordDetails = null;
  }
}
