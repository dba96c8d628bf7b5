/*
 * Connects the address list screen's fields to its layout and wires the add button. bind finds
 * each required view by id, casts it and stores it on the target. It also attaches a listener to
 * the add button that forwards clicks to the activity's onClick. unbind clears all five fields.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The description names both the field and the method, because this one view also gets a click
    // handler.
    view = finder.findRequiredView(source, R.id.add_new_address, "field 'mAddNewAddress' and method 'onClick'");
    target.mAddNewAddress = finder.castView(view, R.id.add_new_address, "field 'mAddNewAddress'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while a previous one is
    // still being handled. A fast double tap therefore reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_list_recyclerview, "field 'mAddListRecyclerview'");
    target.mAddListRecyclerview = finder.castView(view, R.id.add_list_recyclerview, "field 'mAddListRecyclerview'");
    view = finder.findRequiredView(source, R.id.add_list_springview, "field 'mAddListSpringview'");
    target.mAddListSpringview = finder.castView(view, R.id.add_list_springview, "field 'mAddListSpringview'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    // All five bound fields are nulled, including the add button whose listener was set in bind.
    target.mTitleBar = null;
    target.mAddNewAddress = null;
    target.mAddListRecyclerview = null;
    target.mAddListSpringview = null;
    target.mLoading = null;
  }
}
