/*
 * Connects LoginActivity's view fields to the inflated layout and sends four clicks to its single
 * onClick handler. bind looks up each view by resource id in source through the Finder, casts it
 * to the field's declared type and assigns it. Views that carry a click binding also get a
 * debouncing listener that forwards to target.onClick, which switches on the view id. unbind
 * clears the same fifteen fields so the activity stops holding the views; the listeners set on the
 * views are not removed.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.RLScrollView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so a missing id makes the Finder throw instead of leaving a
   * field null. The description string names the field, and the method when there is one, for that
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup, so a click listener has to be attached before the
    // next lookup overwrites it, as the four listener blocks below do.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.hint_phone, "field 'mHintPhone'");
    target.mHintPhone = finder.castView(view, R.id.hint_phone, "field 'mHintPhone'");
    view = finder.findRequiredView(source, R.id.loginP_phone_et, "field 'mLoginPPhoneEt'");
    target.mLoginPPhoneEt = finder.castView(view, R.id.loginP_phone_et, "field 'mLoginPPhoneEt'");
    view = finder.findRequiredView(source, R.id.loginP_sms_btn, "field 'mLoginPSmsBtn' and method 'onClick'");
    target.mLoginPSmsBtn = finder.castView(view, R.id.loginP_sms_btn, "field 'mLoginPSmsBtn'");
    // DebouncingOnClickListener drops extra clicks that arrive before the pending one has been
    // handled, so a quick double tap sends only one SMS or login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hint_sms, "field 'mHintSms'");
    target.mHintSms = finder.castView(view, R.id.hint_sms, "field 'mHintSms'");
    view = finder.findRequiredView(source, R.id.loginP_sms_et, "field 'mLoginPSmsEt'");
    target.mLoginPSmsEt = finder.castView(view, R.id.loginP_sms_et, "field 'mLoginPSmsEt'");
    view = finder.findRequiredView(source, R.id.loginP_btn_login, "field 'mLoginPBtnLogin' and method 'onClick'");
    target.mLoginPBtnLogin = finder.castView(view, R.id.loginP_btn_login, "field 'mLoginPBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.fish_layout, "field 'mFishLayout'");
    target.mFishLayout = finder.castView(view, R.id.fish_layout, "field 'mFishLayout'");
    view = finder.findRequiredView(source, R.id.fish, "field 'mFish'");
    target.mFish = finder.castView(view, R.id.fish, "field 'mFish'");
    view = finder.findRequiredView(source, R.id.login_tv_user_contract, "field 'mLoginTvUserContract' and method 'onClick'");
    target.mLoginTvUserContract = finder.castView(view, R.id.login_tv_user_contract, "field 'mLoginTvUserContract'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Only the fields are nulled. TimeCount checks mLoginPSmsBtn for null, so a countdown still
   * running after unbind skips its UI update.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mHintPhone = null;
    target.mLoginPPhoneEt = null;
    target.mLoginPSmsBtn = null;
    target.mHintSms = null;
    target.mLoginPSmsEt = null;
    target.mLoginPBtnLogin = null;
    target.mTextView = null;
    target.mRootView = null;
    target.mFishLayout = null;
    target.mFish = null;
    target.mLoginTvUserContract = null;
    target.mLoginLayout = null;
    target.mBack = null;
    target.mScrollView = null;
  }
}
