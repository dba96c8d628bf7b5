/*
 * Connects EditUserProfileActivity's annotated fields and click handler to the views in its
 * layout. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target. For the icon, name, gender and birthday views it also installs a listener that
 * forwards clicks to target.onClick. unbind clears every field that bind set.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * T is bounded to EditUserProfileActivity so the fields and onClick can be reached directly on
 * target.
 */
public class EditUserProfileActivity$$ViewBinder<T extends EditUserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    // The description also names the method, because this same view gets a click listener below.
    view = finder.findRequiredView(source, R.id.edit_user_icon, "field 'mEditUserIcon' and method 'onClick'");
    target.mEditUserIcon = finder.castView(view, R.id.edit_user_icon, "field 'mEditUserIcon'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView11, "field 'mTextView11'");
    target.mTextView11 = finder.castView(view, R.id.textView11, "field 'mTextView11'");
    view = finder.findRequiredView(source, R.id.edit_user_name, "field 'mEditUserName' and method 'onClick'");
    target.mEditUserName = finder.castView(view, R.id.edit_user_name, "field 'mEditUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_gender_text, "field 'mUserProfileGenderText'");
    target.mUserProfileGenderText = finder.castView(view, R.id.user_profile_gender_text, "field 'mUserProfileGenderText'");
    // Only the row layouts for gender and birthday get listeners; their text children are bound as
    // plain fields.
    view = finder.findRequiredView(source, R.id.user_profile_gender, "field 'mUserProfileGender' and method 'onClick'");
    target.mUserProfileGender = finder.castView(view, R.id.user_profile_gender, "field 'mUserProfileGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_birth_text, "field 'mUserProfileBirthText'");
    target.mUserProfileBirthText = finder.castView(view, R.id.user_profile_birth_text, "field 'mUserProfileBirthText'");
    view = finder.findRequiredView(source, R.id.user_profile_birthday, "field 'mUserProfileBirthday' and method 'onClick'");
    target.mUserProfileBirthday = finder.castView(view, R.id.user_profile_birthday, "field 'mUserProfileBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the references are nulled; the click listeners set in bind stay on the views.
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mEditUserIcon = null;
    target.mTextView11 = null;
    target.mEditUserName = null;
    target.mUserProfileGenderText = null;
    target.mUserProfileGender = null;
    target.mUserProfileBirthText = null;
    target.mUserProfileBirthday = null;
  }
}
