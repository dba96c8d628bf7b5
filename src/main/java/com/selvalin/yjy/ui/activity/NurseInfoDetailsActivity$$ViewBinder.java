/*
 * Fills each view field of a NurseInfoDetailsActivity from the matching id in its layout and
 * clears them again on unbind, attaching no listeners. Each lookup uses findRequiredView, so a
 * missing id stops binding with an error that names the field, and castView then converts the
 * found view to the field's declared type.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.CircleImageView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class NurseInfoDetailsActivity$$ViewBinder<T extends NurseInfoDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field declaration order, and the first missing view ends binding, so the fields
   * after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Title bar, scroll container and round head icon come first; the activity styles the title
    // bar and scrolls the container in initView.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.sv_container, "field 'mSvContainer'");
    target.mSvContainer = finder.castView(view, R.id.sv_container, "field 'mSvContainer'");
    view = finder.findRequiredView(source, R.id.cv_head_icon, "field 'mCvHeadIcon'");
    target.mCvHeadIcon = finder.castView(view, R.id.cv_head_icon, "field 'mCvHeadIcon'");
    // Text views of the summary block, from name through location.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_is_to_examine, "field 'mTvIsToExamine'");
    target.mTvIsToExamine = finder.castView(view, R.id.tv_is_to_examine, "field 'mTvIsToExamine'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    // Five image views bound one by one from iv_one to iv_five; each needs its own id in the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_one, "field 'mIvOne'");
    target.mIvOne = finder.castView(view, R.id.iv_one, "field 'mIvOne'");
    view = finder.findRequiredView(source, R.id.iv_two, "field 'mIvTwo'");
    target.mIvTwo = finder.castView(view, R.id.iv_two, "field 'mIvTwo'");
    view = finder.findRequiredView(source, R.id.iv_three, "field 'mIvThree'");
    target.mIvThree = finder.castView(view, R.id.iv_three, "field 'mIvThree'");
    view = finder.findRequiredView(source, R.id.iv_four, "field 'mIvFour'");
    target.mIvFour = finder.castView(view, R.id.iv_four, "field 'mIvFour'");
    view = finder.findRequiredView(source, R.id.iv_five, "field 'mIvFive'");
    target.mIvFive = finder.castView(view, R.id.iv_five, "field 'mIvFive'");
    // Text views of the work details block; refreshUI writes most of them from the response's
    // hgInfo.
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'mTvMark'");
    target.mTvMark = finder.castView(view, R.id.tv_mark, "field 'mTvMark'");
    view = finder.findRequiredView(source, R.id.tv_service_provider, "field 'mTvServiceProvider'");
    target.mTvServiceProvider = finder.castView(view, R.id.tv_service_provider, "field 'mTvServiceProvider'");
    view = finder.findRequiredView(source, R.id.tv_job_number, "field 'mTvJobNumber'");
    target.mTvJobNumber = finder.castView(view, R.id.tv_job_number, "field 'mTvJobNumber'");
    view = finder.findRequiredView(source, R.id.tv_work_experience, "field 'mTvWorkExperience'");
    target.mTvWorkExperience = finder.castView(view, R.id.tv_work_experience, "field 'mTvWorkExperience'");
    view = finder.findRequiredView(source, R.id.tv_language, "field 'mTvLanguage'");
    target.mTvLanguage = finder.castView(view, R.id.tv_language, "field 'mTvLanguage'");
    view = finder.findRequiredView(source, R.id.tv_work_address, "field 'mTvWorkAddress'");
    target.mTvWorkAddress = finder.castView(view, R.id.tv_work_address, "field 'mTvWorkAddress'");
    view = finder.findRequiredView(source, R.id.tv_good_at_projects, "field 'mTvGoodAtProjects'");
    target.mTvGoodAtProjects = finder.castView(view, R.id.tv_good_at_projects, "field 'mTvGoodAtProjects'");
    // The two certificate image views end the list.
    view = finder.findRequiredView(source, R.id.iv_certificate_of_practice_icon, "field 'mIvCertificateOfPracticeIcon'");
    target.mIvCertificateOfPracticeIcon = finder.castView(view, R.id.iv_certificate_of_practice_icon, "field 'mIvCertificateOfPracticeIcon'");
    view = finder.findRequiredView(source, R.id.iv_nurse_certificate_icon, "field 'mIvNurseCertificateIcon'");
    target.mIvNurseCertificateIcon = finder.castView(view, R.id.iv_nurse_certificate_icon, "field 'mIvNurseCertificateIcon'");
  }

  /**
   * Sets every field bound above to null, in the same order, so the activity keeps no references
   * to the layout's views after unbind.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mSvContainer = null;
    target.mCvHeadIcon = null;
    target.mTvName = null;
    target.mTvIsToExamine = null;
    target.mTvSex = null;
    target.mTvAge = null;
    target.mTvLocation = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mIvFour = null;
    target.mIvFive = null;
    target.mTvMark = null;
    target.mTvServiceProvider = null;
    target.mTvJobNumber = null;
    target.mTvWorkExperience = null;
    target.mTvLanguage = null;
    target.mTvWorkAddress = null;
    target.mTvGoodAtProjects = null;
    target.mIvCertificateOfPracticeIcon = null;
    target.mIvNurseCertificateIcon = null;
  }
}
