/*
 * Connects ProfileFragment's view fields to the views of an inflated layout and sends taps on
 * selected views to the fragment's single onClick method. bind looks up each id in source through
 * the Finder, casts the view to the field's declared type and stores it on target. For the
 * clickable ids it also attaches a debouncing listener that forwards to target.onClick. unbind
 * clears every field that bind set, so it only makes sense after bind on the same target. The
 * fragment later treats a null field as a sign that this has happened.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.BadgeView;
import com.selvalin.yjy.ui.widget.IconTextView;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class ProfileFragment$$ViewBinder<T extends com.selvalin.yjy.ui.activity.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Walks the ids in a fixed order and reuses the local view for each lookup. Every lookup is
   * required, so a layout missing any of these 29 ids makes bind throw at that id; fields bound
   * before it stay set and fields after it stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and the quoted text names the
    // field so the error points at it. castView then casts to the field's declared type (TitleBar
    // here) and throws with a similar message on a type mismatch.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The description names both the field and onClick because this one view serves both, so an
    // error for a missing id reports both uses.
    view = finder.findRequiredView(source, R.id.profile_user_icon, "field 'mProfileUserIcon' and method 'onClick'");
    target.mProfileUserIcon = finder.castView(view, R.id.profile_user_icon, "field 'mProfileUserIcon'");
    // DebouncingOnClickListener calls doClick only when no other debounced click is pending and
    // re-enables clicks through a post to the main thread, so a quick double tap reaches
    // target.onClick once. The listener holds target, so the view keeps a reference to the
    // fragment for as long as the view lives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on unchanged, which is how onClick tells the sources apart by
        // view.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_user_camera, "field 'mProfileUserCamera' and method 'onClick'");
    target.mProfileUserCamera = finder.castView(view, R.id.profile_user_camera, "field 'mProfileUserCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_user_name, "field 'mProfileUserName' and method 'onClick'");
    target.mProfileUserName = finder.castView(view, R.id.profile_user_name, "field 'mProfileUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, so taps on the phone text never reach onClick.
    view = finder.findRequiredView(source, R.id.profile_user_phone, "field 'mProfileUserPhone'");
    target.mProfileUserPhone = finder.castView(view, R.id.profile_user_phone, "field 'mProfileUserPhone'");
    view = finder.findRequiredView(source, R.id.my_item_order_icon, "field 'mMyItemOrderIcon'");
    target.mMyItemOrderIcon = finder.castView(view, R.id.my_item_order_icon, "field 'mMyItemOrderIcon'");
    view = finder.findRequiredView(source, R.id.my_money_text, "field 'mMyMoneyText'");
    target.mMyMoneyText = finder.castView(view, R.id.my_money_text, "field 'mMyMoneyText'");
    view = finder.findRequiredView(source, R.id.money_count, "field 'mMoneyCount'");
    target.mMoneyCount = finder.castView(view, R.id.money_count, "field 'mMoneyCount'");
    // The field is declared as TextView, so castView accepts any TextView subclass found under
    // this id.
    view = finder.findRequiredView(source, R.id.iconTextView, "field 'mIconTextView'");
    target.mIconTextView = finder.castView(view, R.id.iconTextView, "field 'mIconTextView'");
    view = finder.findRequiredView(source, R.id.user_count_layout, "field 'mUserCountLayout' and method 'onClick'");
    target.mUserCountLayout = finder.castView(view, R.id.user_count_layout, "field 'mUserCountLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_item_coupon_icon, "field 'mMyItemCouponIcon'");
    target.mMyItemCouponIcon = finder.castView(view, R.id.my_item_coupon_icon, "field 'mMyItemCouponIcon'");
    view = finder.findRequiredView(source, R.id.my_coupon_text, "field 'mMyCouponText'");
    target.mMyCouponText = finder.castView(view, R.id.my_coupon_text, "field 'mMyCouponText'");
    view = finder.findRequiredView(source, R.id.iconTextView1, "field 'mIconTextView1'");
    target.mIconTextView1 = finder.castView(view, R.id.iconTextView1, "field 'mIconTextView1'");
    view = finder.findRequiredView(source, R.id.user_coupon_layout, "field 'mUserCouponLayout' and method 'onClick'");
    target.mUserCouponLayout = finder.castView(view, R.id.user_coupon_layout, "field 'mUserCouponLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_item_message_icon, "field 'mMyItemMessageIcon'");
    target.mMyItemMessageIcon = finder.castView(view, R.id.my_item_message_icon, "field 'mMyItemMessageIcon'");
    view = finder.findRequiredView(source, R.id.my_message_text, "field 'mMyMessageText'");
    target.mMyMessageText = finder.castView(view, R.id.my_message_text, "field 'mMyMessageText'");
    view = finder.findRequiredView(source, R.id.iconTextView2, "field 'mIconTextView2'");
    target.mIconTextView2 = finder.castView(view, R.id.iconTextView2, "field 'mIconTextView2'");
    view = finder.findRequiredView(source, R.id.user_message_layout, "field 'mUserMessageLayout' and method 'onClick'");
    target.mUserMessageLayout = finder.castView(view, R.id.user_message_layout, "field 'mUserMessageLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_settings, "field 'mProfileSettings' and method 'onClick'");
    target.mProfileSettings = finder.castView(view, R.id.profile_settings, "field 'mProfileSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_heal_plan, "field 'mProfileHealPlan' and method 'onClick'");
    target.mProfileHealPlan = finder.castView(view, R.id.profile_heal_plan, "field 'mProfileHealPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_address, "field 'mProfileAddress' and method 'onClick'");
    target.mProfileAddress = finder.castView(view, R.id.profile_address, "field 'mProfileAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_scollview, "field 'mUserScollview'");
    target.mUserScollview = finder.castView(view, R.id.user_scollview, "field 'mUserScollview'");
    view = finder.findRequiredView(source, R.id.profile_edit_info, "field 'mProfileEditInfo' and method 'onClick'");
    target.mProfileEditInfo = finder.castView(view, R.id.profile_edit_info, "field 'mProfileEditInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_account, "field 'mCouponAccount'");
    target.mCouponAccount = finder.castView(view, R.id.coupon_account, "field 'mCouponAccount'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.profile_changhu, "field 'mProfileChanghu' and method 'onClick'");
    target.mProfileChanghu = finder.castView(view, R.id.profile_changhu, "field 'mProfileChanghu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mSpringview doubles as the fragment's check that views are still bound; its UserCallback
    // skips view work when this field is null.
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
    // setMessageCount in the fragment shows, hides and counts this badge.
    view = finder.findRequiredView(source, R.id.message_count_dot, "field 'mMessageCountDot'");
    target.mMessageCountDot = finder.castView(view, R.id.message_count_dot, "field 'mMessageCountDot'");
    // This row always gets a click listener; whether a tap does anything is decided in onClick
    // through Global.isDev().
    view = finder.findRequiredView(source, R.id.dev_layout, "field 'mDevLayout' and method 'onClick'");
    target.mDevLayout = finder.castView(view, R.id.dev_layout, "field 'mDevLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fields set by bind so the fragment stops holding the old views once its view is
   * destroyed. The click listeners attached in bind are not removed here, and they still reference
   * target.
   */
  @Override
  public void unbind(T target) {
    // The order has no effect, but every field that bind assigns must also appear here, or it
    // keeps pointing at a destroyed view.
    target.mTitleBar = null;
    target.mProfileUserIcon = null;
    target.mProfileUserCamera = null;
    target.mProfileUserName = null;
    target.mProfileUserPhone = null;
    target.mMyItemOrderIcon = null;
    target.mMyMoneyText = null;
    target.mMoneyCount = null;
    target.mIconTextView = null;
    target.mUserCountLayout = null;
    target.mMyItemCouponIcon = null;
    target.mMyCouponText = null;
    target.mIconTextView1 = null;
    target.mUserCouponLayout = null;
    target.mMyItemMessageIcon = null;
    target.mMyMessageText = null;
    target.mIconTextView2 = null;
    target.mUserMessageLayout = null;
    target.mProfileSettings = null;
    target.mProfileHealPlan = null;
    target.mProfileAddress = null;
    target.mUserScollview = null;
    target.mProfileEditInfo = null;
    target.mCouponAccount = null;
    target.mTitleBarRoot1 = null;
    target.mProfileChanghu = null;
    target.mSpringview = null;
    target.mMessageCountDot = null;
    target.mDevLayout = null;
  }
}
