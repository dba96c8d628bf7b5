/*
 * Connects ForksActivity's fields to the views in its layout and wires up its photo-slot click
 * handlers. bind looks up each view by resource id in source through the Finder, casts it to the
 * field's declared type and stores it on the target. For eight of those views it also adds a
 * listener that forwards the click to target.onClick. unbind sets every field that bind filled
 * back to null, so bind must run before any of these fields is read.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * The bound T lets the same binder serve ForksActivity or any subclass of it. ButterKnife.bind
 * finds this class by the target's class name plus the $$ViewBinder suffix, so renaming or moving
 * the activity means this class must follow it.
 */
public class ForksActivity$$ViewBinder<T extends  com.selvalin.yjy.ui.activity.ForksActivity>  implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required: findRequiredView throws when the id is absent from source, and the
   * message names the description string, for example "field 'mTitleBar'". So each id used here
   * must exist in the inflated layout. For an activity, source is the activity itself and the
   * Finder searches its content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final  T target, Object source) {
    // One local is reused for every lookup. Each listener is attached right after its own lookup,
    // before view is reassigned, so each listener ends up on the view it belongs to.
    View view;
    // Lookups run in field order. If one throws partway, fields assigned before it keep their
    // views and those after it stay null.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // castView casts to the type of the field being assigned, TitleBar for mTitleBar here. If the
    // layout has a view of another class under this id, it throws with the same description.
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.tv_hosp_num, "field 'mTvHospNum'");
    target.mTvHospNum = finder.castView(view, R.id.tv_hosp_num, "field 'mTvHospNum'");
    view = finder.findRequiredView(source, R.id.add_forks_yb_type, "field 'mAddForksYbType'");
    target.mAddForksYbType = finder.castView(view, R.id.add_forks_yb_type, "field 'mAddForksYbType'");
    view = finder.findRequiredView(source, R.id.item_medical_isli, "field 'mItemMedicalIsli'");
    target.mItemMedicalIsli = finder.castView(view, R.id.item_medical_isli, "field 'mItemMedicalIsli'");
    view = finder.findRequiredView(source, R.id.add_forks_medical_cardnum, "field 'mAddForksMedicalCardnum'");
    target.mAddForksMedicalCardnum = finder.castView(view, R.id.add_forks_medical_cardnum, "field 'mAddForksMedicalCardnum'");
    view = finder.findRequiredView(source, R.id.add_persion_otherinfo, "field 'mAddPersionOtherinfo'");
    target.mAddPersionOtherinfo = finder.castView(view, R.id.add_persion_otherinfo, "field 'mAddPersionOtherinfo'");
    view = finder.findRequiredView(source, R.id.add_forks_cardnum, "field 'mAddForksCardnum'");
    target.mAddForksCardnum = finder.castView(view, R.id.add_forks_cardnum, "field 'mAddForksCardnum'");
    view = finder.findRequiredView(source, R.id.add_forks_tv_height, "field 'mAddForksTvHeight'");
    target.mAddForksTvHeight = finder.castView(view, R.id.add_forks_tv_height, "field 'mAddForksTvHeight'");
    view = finder.findRequiredView(source, R.id.height_layout, "field 'mHeightLayout'");
    target.mHeightLayout = finder.castView(view, R.id.height_layout, "field 'mHeightLayout'");
    view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.add_forks_tv_weight, "field 'mAddForksTvWeight'");
    target.mAddForksTvWeight = finder.castView(view, R.id.add_forks_tv_weight, "field 'mAddForksTvWeight'");
    view = finder.findRequiredView(source, R.id.weight_layout, "field 'mWeightLayout'");
    target.mWeightLayout = finder.castView(view, R.id.weight_layout, "field 'mWeightLayout'");
    view = finder.findRequiredView(source, R.id.add_forks_score, "field 'mAddForksScore'");
    target.mAddForksScore = finder.castView(view, R.id.add_forks_score, "field 'mAddForksScore'");
    view = finder.findRequiredView(source, R.id.add_forks_score_fen, "field 'mAddForksScoreFen'");
    target.mAddForksScoreFen = finder.castView(view, R.id.add_forks_score_fen, "field 'mAddForksScoreFen'");
    view = finder.findRequiredView(source, R.id.add_forks_change_text, "field 'mAddForksChangeText'");
    target.mAddForksChangeText = finder.castView(view, R.id.add_forks_change_text, "field 'mAddForksChangeText'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'mTextView3'");
    target.mTextView3 = finder.castView(view, R.id.textView3, "field 'mTextView3'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'mRb1'");
    target.mRb1 = finder.castView(view, R.id.rb_1, "field 'mRb1'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'mRb2'");
    target.mRb2 = finder.castView(view, R.id.rb_2, "field 'mRb2'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'mRb3'");
    target.mRb3 = finder.castView(view, R.id.rb_3, "field 'mRb3'");
    view = finder.findRequiredView(source, R.id.add_folk_radiogroup, "field 'mAddFolkRadiogroup'");
    target.mAddFolkRadiogroup = finder.castView(view, R.id.add_folk_radiogroup, "field 'mAddFolkRadiogroup'");
    // The layout must use the app's own PagerSlidingTabStrip at tab_strip, or the cast into
    // mTabStrip fails.
    view = finder.findRequiredView(source, R.id.tab_strip, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.tab_strip, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'mTextView4'");
    target.mTextView4 = finder.castView(view, R.id.textView4, "field 'mTextView4'");
    view = finder.findRequiredView(source, R.id.add_folk_language_container, "field 'mAddFolkLanguageContainer'");
    target.mAddFolkLanguageContainer = finder.castView(view, R.id.add_folk_language_container, "field 'mAddFolkLanguageContainer'");
    view = finder.findRequiredView(source, R.id.add_forks_others, "field 'mAddForksOthers'");
    target.mAddForksOthers = finder.castView(view, R.id.add_forks_others, "field 'mAddForksOthers'");
    view = finder.findRequiredView(source, R.id.otherinfo_layout, "field 'mOtherinfoLayout'");
    target.mOtherinfoLayout = finder.castView(view, R.id.otherinfo_layout, "field 'mOtherinfoLayout'");
    view = finder.findRequiredView(source, R.id.add_forks_comfirm, "field 'mAddForksComfirm'");
    target.mAddForksComfirm = finder.castView(view, R.id.add_forks_comfirm, "field 'mAddForksComfirm'");
    // This description names both the field and the method 'onClick' because the view feeds both.
    // The error message for a missing view then points at either use. The same shape repeats for
    // the seven clickable views below.
    view = finder.findRequiredView(source, R.id.iv_idcard, "field 'mIvIdcard' and method 'onClick'");
    target.mIvIdcard = finder.castView(view, R.id.iv_idcard, "field 'mIvIdcard'");
    // DebouncingOnClickListener passes one click through and drops further clicks until its reset
    // runs on the main thread. A fast double tap therefore reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // All eight clickable views call the same target method, which tells them apart by
        // v.getId(). target is final so this anonymous class can capture it.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_idcard_text, "field 'mTvIdcardText' and method 'onClick'");
    target.mTvIdcardText = finder.castView(view, R.id.tv_idcard_text, "field 'mTvIdcardText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_idcard_reverse, "field 'mIvIdcardReverse' and method 'onClick'");
    target.mIvIdcardReverse = finder.castView(view, R.id.iv_idcard_reverse, "field 'mIvIdcardReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_idcard_reverse_text, "field 'mTvIdcardReverseText' and method 'onClick'");
    target.mTvIdcardReverseText = finder.castView(view, R.id.tv_idcard_reverse_text, "field 'mTvIdcardReverseText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image and the caption of each slot share one listener path. Tapping either, here
    // iv_forks_pic or tv_forks_text, leads to the same branch in onClick.
    view = finder.findRequiredView(source, R.id.iv_forks_pic, "field 'mIvForksPic' and method 'onClick'");
    target.mIvForksPic = finder.castView(view, R.id.iv_forks_pic, "field 'mIvForksPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forks_text, "field 'mTvForksText' and method 'onClick'");
    target.mTvForksText = finder.castView(view, R.id.tv_forks_text, "field 'mTvForksText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_medicare_card, "field 'mIvMedicareCard' and method 'onClick'");
    target.mIvMedicareCard = finder.castView(view, R.id.iv_medicare_card, "field 'mIvMedicareCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_medicare_card_text, "field 'mTvMedicareCardText' and method 'onClick'");
    target.mTvMedicareCardText = finder.castView(view, R.id.tv_medicare_card_text, "field 'mTvMedicareCardText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears all 35 fields that bind assigned, in the same order, so the target no longer holds
   * references into the view tree. After this, any of these fields reads null, and code that
   * touches them must not run.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mTvHospNum = null;
    target.mAddForksYbType = null;
    target.mItemMedicalIsli = null;
    target.mAddForksMedicalCardnum = null;
    target.mAddPersionOtherinfo = null;
    target.mAddForksCardnum = null;
    target.mAddForksTvHeight = null;
    target.mHeightLayout = null;
    target.mTv = null;
    target.mAddForksTvWeight = null;
    target.mWeightLayout = null;
    target.mAddForksScore = null;
    target.mAddForksScoreFen = null;
    target.mAddForksChangeText = null;
    target.mTextView3 = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mAddFolkRadiogroup = null;
    target.mTabStrip = null;
    target.mTextView4 = null;
    target.mAddFolkLanguageContainer = null;
    target.mAddForksOthers = null;
    target.mOtherinfoLayout = null;
    target.mAddForksComfirm = null;
    target.mIvIdcard = null;
    target.mTvIdcardText = null;
    target.mIvIdcardReverse = null;
    target.mTvIdcardReverseText = null;
    target.mIvForksPic = null;
    target.mTvForksText = null;
    target.mIvMedicareCard = null;
    target.mTvMedicareCardText = null;
  }
}
