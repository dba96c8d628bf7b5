/*
 * Fills the home fragment's view fields from a source view by id, and wires the image, title image
 * and hide-order views to the fragment's onClick. bind must run before any of these fields is
 * read. unbind only sets the fields back to null and leaves the click listeners on the views.
 */
package com.selvalin.yjy.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.banner.BGABanner;

public class HomeFragment_back$$ViewBinder<T extends HomeFragment_back> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text only names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.home_banner, "field 'mHomeBanner'");
    // castView casts the found view to the field's declared type, so the layout's view must match
    // that type.
    target.mHomeBanner = finder.castView(view, R.id.home_banner, "field 'mHomeBanner'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView' and method 'onClick'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.gridview, "field 'mGridview'");
    view = finder.findRequiredView(source, R.id.location_text, "field 'mLocationText'");
    target.mLocationText = finder.castView(view, R.id.location_text, "field 'mLocationText'");
    view = finder.findRequiredView(source, R.id.title_img, "field 'mTitleImg' and method 'onClick'");
    target.mTitleImg = finder.castView(view, R.id.title_img, "field 'mTitleImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_hide_myorder, "field 'mHomeHideMyorder' and method 'onClick'");
    target.mHomeHideMyorder = finder.castView(view, R.id.home_hide_myorder, "field 'mHomeHideMyorder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout'");
    target.mOrderLayout = finder.castView(view, R.id.order_layout, "field 'mOrderLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references stops the fragment from holding views after they are destroyed.
    target.mHomeBanner = null;
    target.mImageView = null;
    target.mGridview = null;
    target.mLocationText = null;
    target.mTitleImg = null;
    target.mHomeHideMyorder = null;
    target.mOrderLayout = null;
  }
}
