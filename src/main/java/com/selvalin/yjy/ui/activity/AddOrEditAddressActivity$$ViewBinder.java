/*
 * Binds the address edit screen's views to the fields of an AddOrEditAddressActivity instance and
 * wires two of them to its click handler. bind looks up each required view by id in source, casts
 * it to the field's type and stores it on target. The location field and the confirm button also
 * get a debounced listener that forwards the tapped view to target.onClick. unbind clears the same
 * eight fields, so bind must run before the activity touches any of them.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;

public class AddOrEditAddressActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.AddOrEditAddressActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored on target straight after
    // it is found.
    View view;
    // The description string names the field, and it appears in the error that findRequiredView
    // raises when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.addr_contact, "field 'mAddrContact'");
    target.mAddrContact = finder.castView(view, R.id.addr_contact, "field 'mAddrContact'");
    view = finder.findRequiredView(source, R.id.addr_phone, "field 'mAddrPhone'");
    target.mAddrPhone = finder.castView(view, R.id.addr_phone, "field 'mAddrPhone'");
    view = finder.findRequiredView(source, R.id.addr_location, "field 'mAddrLocation' and method 'onClick'");
    target.mAddrLocation = finder.castView(view, R.id.addr_location, "field 'mAddrLocation'");
    // DebouncingOnClickListener drops rapid repeat taps before they reach doClick, so onClick gets
    // one call per distinct tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addr_detail, "field 'mAddrDetail'");
    target.mAddrDetail = finder.castView(view, R.id.addr_detail, "field 'mAddrDetail'");
    view = finder.findRequiredView(source, R.id.add_addr_recyclerview, "field 'mAddAddrRecyclerview'");
    target.mAddAddrRecyclerview = finder.castView(view, R.id.add_addr_recyclerview, "field 'mAddAddrRecyclerview'");
    view = finder.findRequiredView(source, R.id.add_addr_comfirm, "field 'mAddAddrComfirm' and method 'onClick'");
    target.mAddAddrComfirm = finder.castView(view, R.id.add_addr_comfirm, "field 'mAddAddrComfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped. The click listeners set in bind stay attached to the
    // views.
    target.mTitleBar = null;
    target.mAddrContact = null;
    target.mAddrPhone = null;
    target.mAddrLocation = null;
    target.mAddrDetail = null;
    target.mAddAddrRecyclerview = null;
    target.mAddAddrComfirm = null;
    target.mScrollView = null;
  }
}
