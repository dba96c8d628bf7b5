/*
 * Connects the views of ApplicationDetailActivity's layout to its fields and sends their clicks to
 * the activity. bind looks up each id in source through the Finder, casts the view to the field's
 * type and stores it on target. The two clickable views, bottom_btn and item_order_score, also get
 * a DebouncingOnClickListener that forwards to target.onClick. unbind clears the same ten fields,
 * and the activity reaches it by calling ButterKnife.unbind in onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class ApplicationDetailActivity$$ViewBinder<T extends ApplicationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn; a listener is attached right after the cast,
    // while it still refers to the clickable view.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn' and method 'onClick'");
    target.mBottomBtn = finder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'");
    // The listener ignores repeated taps that arrive in quick succession and passes the tapped
    // view to target.onClick, which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_order_no, "field 'mItemOrderNo'");
    target.mItemOrderNo = finder.castView(view, R.id.item_order_no, "field 'mItemOrderNo'");
    view = finder.findRequiredView(source, R.id.item_order_time, "field 'mItemOrderTime'");
    target.mItemOrderTime = finder.castView(view, R.id.item_order_time, "field 'mItemOrderTime'");
    view = finder.findRequiredView(source, R.id.item_order_name, "field 'mItemOrderName'");
    target.mItemOrderName = finder.castView(view, R.id.item_order_name, "field 'mItemOrderName'");
    view = finder.findRequiredView(source, R.id.item_order_id, "field 'mItemOrderId'");
    target.mItemOrderId = finder.castView(view, R.id.item_order_id, "field 'mItemOrderId'");
    view = finder.findRequiredView(source, R.id.item_order_score, "field 'mItemOrderScore' and method 'onClick'");
    target.mItemOrderScore = finder.castView(view, R.id.item_order_score, "field 'mItemOrderScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView13, "field 'mTextView13'");
    target.mTextView13 = finder.castView(view, R.id.textView13, "field 'mTextView13'");
  }

  /**
   * Only the field references are cleared here; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mRecyclerView = null;
    target.mBottomBtn = null;
    target.mItemOrderNo = null;
    target.mItemOrderTime = null;
    target.mItemOrderName = null;
    target.mItemOrderId = null;
    target.mItemOrderScore = null;
    target.mTextView13 = null;
  }
}
