/*
 * Binds a HomeFragment_bak's views by resource id and wires its clicks. bind looks up each
 * required view in source through the Finder, casts it into the matching target field, and gives
 * seven views a DebouncingOnClickListener that passes the clicked view to target.onClick. unbind
 * sets every field that bind assigned back to null and leaves the click listeners on the views.
 * The home_nearby_tvhosp view gets only a listener and no field.
 */
package com.selvalin.yjy.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * T may be HomeFragment_bak or any subclass of it. Fields are assigned directly, so the target's
 * bound fields cannot be private.
 */
public class HomeFragment_bak$$ViewBinder<T extends HomeFragment_bak> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id. A required lookup fails when an id is
   * missing from it, and the description string identifies the field or method involved in that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so after each assignment it holds the view that the
    // following listener call attaches to.
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.gridview, "field 'mGridview'");
    // A single lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.home_item1_jujia, "field 'mHomeItem1Jujia' and method 'onClick'");
    target.mHomeItem1Jujia = finder.castView(view, R.id.home_item1_jujia, "field 'mHomeItem1Jujia'");
    // The debouncing listener ignores rapid repeated clicks. All seven listeners call the same
    // target.onClick, which tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // p0 is the view that was clicked. onClick switches on its id, so any id bound here must
          // have a case there to do anything.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_item1_hushi, "field 'mHomeItem1Hushi' and method 'onClick'");
    target.mHomeItem1Hushi = finder.castView(view, R.id.home_item1_hushi, "field 'mHomeItem1Hushi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_item1_huli, "field 'mHomeItem1Huli' and method 'onClick'");
    target.mHomeItem1Huli = finder.castView(view, R.id.home_item1_huli, "field 'mHomeItem1Huli'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView5, "field 'mImageView5'");
    target.mImageView5 = finder.castView(view, R.id.imageView5, "field 'mImageView5'");
    view = finder.findRequiredView(source, R.id.textView10, "field 'mTextView10'");
    target.mTextView10 = finder.castView(view, R.id.textView10, "field 'mTextView10'");
    view = finder.findRequiredView(source, R.id.home_item2_yuyue, "field 'mHomeItem2Yuyue' and method 'onClick'");
    target.mHomeItem2Yuyue = finder.castView(view, R.id.home_item2_yuyue, "field 'mHomeItem2Yuyue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView8, "field 'mTextView8'");
    target.mTextView8 = finder.castView(view, R.id.textView8, "field 'mTextView8'");
    view = finder.findRequiredView(source, R.id.home_item2_nearby_hosp, "field 'mHomeItem2NearbyHosp' and method 'onClick'");
    target.mHomeItem2NearbyHosp = finder.castView(view, R.id.home_item2_nearby_hosp, "field 'mHomeItem2NearbyHosp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_nearby_hosp, "field 'mHomeNearbyHosp'");
    target.mHomeNearbyHosp = finder.castView(view, R.id.home_nearby_hosp, "field 'mHomeNearbyHosp'");
    view = finder.findRequiredView(source, R.id.horizontal_container, "field 'mHorizontalContainer'");
    target.mHorizontalContainer = finder.castView(view, R.id.horizontal_container, "field 'mHorizontalContainer'");
    view = finder.findRequiredView(source, R.id.changhu_divider, "field 'mChanghuDivider'");
    target.mChanghuDivider = finder.castView(view, R.id.changhu_divider, "field 'mChanghuDivider'");
    view = finder.findRequiredView(source, R.id.bg_white_bg, "field 'mWhiteBg'");
    target.mWhiteBg = finder.castView(view, R.id.bg_white_bg, "field 'mWhiteBg'");
    view = finder.findRequiredView(source, R.id.loop_view, "field 'mLoopView'");
    target.mLoopView = finder.castView(view, R.id.loop_view, "field 'mLoopView'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.my_order_layout, "field 'mMyOrderLayout' and method 'onClick'");
    target.mMyOrderLayout = finder.castView(view, R.id.my_order_layout, "field 'mMyOrderLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_curorder_info, "field 'mCurOrderLayout'");
    target.mCurOrderLayout = finder.castView(view, R.id.home_curorder_info, "field 'mCurOrderLayout'");
    view = finder.findRequiredView(source, R.id.title_jujia, "field 'mTitleJujia'");
    target.mTitleJujia = finder.castView(view, R.id.title_jujia, "field 'mTitleJujia'");
    view = finder.findRequiredView(source, R.id.title_zixun, "field 'mTitleZixun'");
    target.mTitleZixun = finder.castView(view, R.id.title_zixun, "field 'mTitleZixun'");
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
    view = finder.findRequiredView(source, R.id.water_left, "field 'mWaterLeft'");
    target.mWaterLeft = finder.castView(view, R.id.water_left, "field 'mWaterLeft'");
    view = finder.findRequiredView(source, R.id.water_right, "field 'mWaterRight'");
    target.mWaterRight = finder.castView(view, R.id.water_right, "field 'mWaterRight'");
    // Only a listener is attached here. No field holds this view, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.home_nearby_tvhosp, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each of the 22 fields assigned in bind, so the target stops referencing the old view
   * tree. Any later read of these fields in the target gets null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mGridview = null;
    target.mHomeItem1Jujia = null;
    target.mHomeItem1Hushi = null;
    target.mHomeItem1Huli = null;
    target.mImageView5 = null;
    target.mTextView10 = null;
    target.mHomeItem2Yuyue = null;
    target.mTextView8 = null;
    target.mHomeItem2NearbyHosp = null;
    target.mHomeNearbyHosp = null;
    target.mHorizontalContainer = null;
    target.mChanghuDivider = null;
    target.mWhiteBg = null;
    target.mLoopView = null;
    target.mTopLayout = null;
    target.mMyOrderLayout = null;
    target.mCurOrderLayout = null;
    target.mTitleJujia = null;
    target.mTitleZixun = null;
    target.mSpringview = null;
    target.mWaterLeft = null;
    target.mWaterRight = null;
  }
}
