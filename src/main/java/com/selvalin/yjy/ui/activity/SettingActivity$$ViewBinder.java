/*
 * Binds SettingActivity's layout views into its fields and sends their clicks to its one onClick
 * handler, following ButterKnife's generated binder contract. bind does one lookup per id:
 * findRequiredView fetches the view from source, castView stores it with the right type in the
 * target field, and each clickable id gets a DebouncingOnClickListener that forwards to
 * target.onClick. unbind only nulls the six fields; the listeners stay attached to the views.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the quoted text names
    // the field in that error. A layout missing any of these ids therefore fails at bind time
    // instead of leaving a null field to crash later.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mSettingLogout' and method 'onClick'");
    target.mSettingLogout = (TextView) finder.castView(view, R.id.setting_logout, "field 'mSettingLogout'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_feedback, "field 'mSettingFeedback' and method 'onClick'");
    target.mSettingFeedback = (RelativeLayout) finder.castView(view, R.id.setting_feedback, "field 'mSettingFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_complain, "field 'mSettingComplain' and method 'onClick'");
    target.mSettingComplain = (RelativeLayout) finder.castView(view, R.id.setting_complain, "field 'mSettingComplain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about, "field 'mSettingAbout' and method 'onClick'");
    target.mSettingAbout = (RelativeLayout) finder.castView(view, R.id.setting_about, "field 'mSettingAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_agreement, "field 'mSettingAgreement' and method 'onClick'");
    target.mSettingAgreement = (RelativeLayout) finder.castView(view, R.id.setting_agreement, "field 'mSettingAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // setting_contract gets a click listener but no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.setting_contract, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mSettingLogout = null;
    target.mSettingFeedback = null;
    target.mSettingComplain = null;
    target.mSettingAbout = null;
    target.mSettingAgreement = null;
  }
}
