/*
 * Binds each view field of ServantPeopleDetailsActivity to its layout view by id, and clears those
 * fields again in unbind.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class ServantPeopleDetailsActivity$$ViewBinder<T extends ServantPeopleDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout.
   * castView then casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_category_of_personnel, "field 'mTvCategoryOfPersonnel'");
    target.mTvCategoryOfPersonnel = finder.castView(view, R.id.tv_category_of_personnel, "field 'mTvCategoryOfPersonnel'");
    view = finder.findRequiredView(source, R.id.tv_ch_qualifications_time, "field 'mTvChQualificationsTime'");
    target.mTvChQualificationsTime = finder.castView(view, R.id.tv_ch_qualifications_time, "field 'mTvChQualificationsTime'");
    view = finder.findRequiredView(source, R.id.tv_ch_adl_score, "field 'mTvChAdlScore'");
    target.mTvChAdlScore = finder.castView(view, R.id.tv_ch_adl_score, "field 'mTvChAdlScore'");
    // The field name differs from the id it is bound to, so searching for either name alone finds
    // only half of the pair.
    view = finder.findRequiredView(source, R.id.tv_is_moderate_and_severe_impairment_of_intelligence, "field 'mTvIsAmentia'");
    target.mTvIsAmentia = finder.castView(view, R.id.tv_is_moderate_and_severe_impairment_of_intelligence, "field 'mTvIsAmentia'");
    view = finder.findRequiredView(source, R.id.tv_ch_insurance_description_of_the_assessment, "field 'mTvChInsuranceDescriptionOfTheAssessment'");
    target.mTvChInsuranceDescriptionOfTheAssessment = finder.castView(view, R.id.tv_ch_insurance_description_of_the_assessment, "field 'mTvChInsuranceDescriptionOfTheAssessment'");
    view = finder.findRequiredView(source, R.id.tv_illness_introduction, "field 'mTvIllnessIntroduction'");
    target.mTvIllnessIntroduction = finder.castView(view, R.id.tv_illness_introduction, "field 'mTvIllnessIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'mTvMark'");
    target.mTvMark = finder.castView(view, R.id.tv_mark, "field 'mTvMark'");
    view = finder.findRequiredView(source, R.id.sv_container, "field 'mSvContainer'");
    target.mSvContainer = finder.castView(view, R.id.sv_container, "field 'mSvContainer'");
  }

  /**
   * Nulls exactly the twelve fields that bind sets, so the activity holds no views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvAge = null;
    target.mTvCategoryOfPersonnel = null;
    target.mTvChQualificationsTime = null;
    target.mTvChAdlScore = null;
    target.mTvIsAmentia = null;
    target.mTvChInsuranceDescriptionOfTheAssessment = null;
    target.mTvIllnessIntroduction = null;
    target.mTvMark = null;
    target.mSvContainer = null;
  }
}
