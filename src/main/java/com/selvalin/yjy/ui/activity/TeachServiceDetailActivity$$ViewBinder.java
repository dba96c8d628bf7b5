/*
 * Connects TeachServiceDetailActivity's view fields to its layout through ButterKnife. bind looks
 * up each view by id in source, casts it into the matching field on target and, for the back
 * button and the two signature images, attaches a debounced click listener that forwards to
 * target.onClick. unbind clears the same thirteen fields so the activity no longer holds the
 * views. bind must run after the layout exists on source, since every lookup is required.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class TeachServiceDetailActivity$$ViewBinder<T extends TeachServiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is absent, so a
    // layout without iv_back stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // back calls onClick once; all three clickable views share the same target.onClick, which
    // tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same find-then-cast pair repeats for every field; castView turns the found View into the
    // field's declared type, such as TextView here or SuperTextView below.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.stv_start_end_time, "field 'mStvStartEndTime'");
    target.mStvStartEndTime = finder.castView(view, R.id.stv_start_end_time, "field 'mStvStartEndTime'");
    view = finder.findRequiredView(source, R.id.stv_train_time, "field 'mStvTrainTime'");
    target.mStvTrainTime = finder.castView(view, R.id.stv_train_time, "field 'mStvTrainTime'");
    view = finder.findRequiredView(source, R.id.stv_exercise_time, "field 'mStvExerciseTime'");
    target.mStvExerciseTime = finder.castView(view, R.id.stv_exercise_time, "field 'mStvExerciseTime'");
    view = finder.findRequiredView(source, R.id.tv_train_content, "field 'mTvTrainContent'");
    target.mTvTrainContent = finder.castView(view, R.id.tv_train_content, "field 'mTvTrainContent'");
    view = finder.findRequiredView(source, R.id.tv_exercise_content, "field 'mTvExerciseContent'");
    target.mTvExerciseContent = finder.castView(view, R.id.tv_exercise_content, "field 'mTvExerciseContent'");
    view = finder.findRequiredView(source, R.id.stv_self_praise, "field 'mStvSelfPraise'");
    target.mStvSelfPraise = finder.castView(view, R.id.stv_self_praise, "field 'mStvSelfPraise'");
    view = finder.findRequiredView(source, R.id.stv_hg_praise, "field 'mStvHgPraise'");
    target.mStvHgPraise = finder.castView(view, R.id.stv_hg_praise, "field 'mStvHgPraise'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
    view = finder.findRequiredView(source, R.id.iv_teaching_object_img, "field 'mIvTeachingObjectImg' and method 'onClick'");
    target.mIvTeachingObjectImg = finder.castView(view, R.id.iv_teaching_object_img, "field 'mIvTeachingObjectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_teaching_people_img, "field 'mIvTeachingPeopleImg' and method 'onClick'");
    target.mIvTeachingPeopleImg = finder.castView(view, R.id.iv_teaching_people_img, "field 'mIvTeachingPeopleImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to their views.
    target.mIvBack = null;
    target.mTitle = null;
    target.mStvStartEndTime = null;
    target.mStvTrainTime = null;
    target.mStvExerciseTime = null;
    target.mTvTrainContent = null;
    target.mTvExerciseContent = null;
    target.mStvSelfPraise = null;
    target.mStvHgPraise = null;
    target.mTvRemark = null;
    target.mIvTeachingObjectImg = null;
    target.mIvTeachingPeopleImg = null;
    target.mRecyclerView = null;
  }
}
