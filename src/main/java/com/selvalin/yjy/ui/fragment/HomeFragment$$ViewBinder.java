/*
 * Connects HomeFragment's view fields to its layout and routes taps on six of those views to its
 * onClick. bind looks up each required view by id in source, casts it to the field's type and
 * stores it on the target. Six of those views also get a debouncing click listener that forwards
 * the tapped view to target.onClick. unbind clears the same 25 fields, so it only makes sense
 * after bind. HomeFragment reaches both methods through ButterKnife.bind and ButterKnife.unbind.
 */
package com.selvalin.yjy.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class HomeFragment$$ViewBinder<T extends com.selvalin.yjy.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup. Each setOnClickListener call must therefore
   * follow the lookup of its own view and come before the next findRequiredView overwrites the
   * local.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every listed id must exist in the inflated layout. castView fails the same way if the view's
    // class does not match the field type.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.gridview, "field 'mGridview'");
    view = finder.findRequiredView(source, R.id.home_item2_yuyue, "field 'mHomeItem2Yuyue' and method 'onClick'");
    target.mHomeItem2Yuyue = finder.castView(view, R.id.home_item2_yuyue, "field 'mHomeItem2Yuyue'");
    // DebouncingOnClickListener drops further taps until it re-enables itself on the main thread,
    // so a quick double tap reaches onClick once. Because target is final, the listener keeps a
    // reference to the fragment for as long as the view lives.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // All six listeners forward the tapped view itself, and HomeFragment.onClick tells them
          // apart by view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView8, "field 'mTextView8'");
    target.mTextView8 = finder.castView(view, R.id.textView8, "field 'mTextView8'");
    view = finder.findRequiredView(source, R.id.home_item2_nearby_hosp, "field 'mHomeItem2NearbyHosp' and method 'onClick'");
    target.mHomeItem2NearbyHosp = finder.castView(view, R.id.home_item2_nearby_hosp, "field 'mHomeItem2NearbyHosp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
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
    // my_order_layout gets its listener here even though HomeFragment keeps it hidden until a
    // current order has been loaded.
    view = finder.findRequiredView(source, R.id.my_order_layout, "field 'mMyOrderLayout' and method 'onClick'");
    target.mMyOrderLayout = finder.castView(view, R.id.my_order_layout, "field 'mMyOrderLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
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
    view = finder.findRequiredView(source, R.id.home_curorder_info_location, "field 'mHomeCurorderInfoLocation'");
    target.mHomeCurorderInfoLocation = finder.castView(view, R.id.home_curorder_info_location, "field 'mHomeCurorderInfoLocation'");
    view = finder.findRequiredView(source, R.id.home_ch_applicate, "field 'mHomeChApplicate' and method 'onClick'");
    target.mHomeChApplicate = finder.castView(view, R.id.home_ch_applicate, "field 'mHomeChApplicate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_ch_see_application, "field 'mHomeChSeeApplication' and method 'onClick'");
    target.mHomeChSeeApplication = finder.castView(view, R.id.home_ch_see_application, "field 'mHomeChSeeApplication'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView5, "field 'mImageView5'");
    target.mImageView5 = finder.castView(view, R.id.imageView5, "field 'mImageView5'");
    view = finder.findRequiredView(source, R.id.home_nearby_tvhosp, "field 'mHomeNearbyTvhosp' and method 'onClick'");
    target.mHomeNearbyTvhosp = finder.castView(view, R.id.home_nearby_tvhosp, "field 'mHomeNearbyTvhosp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_curorder_taotao, "field 'mHomeCurorderTaotao'");
    target.mHomeCurorderTaotao = finder.castView(view, R.id.home_curorder_taotao, "field 'mHomeCurorderTaotao'");
    view = finder.findRequiredView(source, R.id.textView10, "field 'mTextView10'");
    target.mTextView10 = finder.castView(view, R.id.textView10, "field 'mTextView10'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Only the 25 fields are cleared; the click listeners stay on the views. HomeFragment calls this
   * from onDestroyView, and its event handlers check a field for null because of it.
   */
  @Override
  public void unbind(T target) {
    target.mGridview = null;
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
    target.mHomeCurorderInfoLocation = null;
    target.mHomeChApplicate = null;
    target.mHomeChSeeApplication = null;
    target.mImageView5 = null;
    target.mHomeNearbyTvhosp = null;
    target.mHomeCurorderTaotao = null;
    target.mTextView10 = null;
    target.mScrollView = null;
  }
}
