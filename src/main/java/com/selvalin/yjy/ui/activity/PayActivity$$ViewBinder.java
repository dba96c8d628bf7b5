/*
 * Wires PayActivity's view fields and click handling to a view hierarchy. bind looks up each view
 * by id in source and casts it to its field's type. It attaches debounced click listeners to the
 * pay button and to the Alipay and WeChat rows, all forwarding to target.onClick. unbind releases
 * the fields again.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required view is found in source by id and cast to the field's type; the description
     * string names the field (and the method) for the error ButterKnife reports when the id is
     * missing, so a layout lacking any of these ids fails here at bind time rather than later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = (View) finder.findRequiredView(source, R.id.pay_btn_topay, "field 'mPayBtnTopay' and method 'onClick'");
        target.mPayBtnTopay = finder.castView(view, R.id.pay_btn_topay, "field 'mPayBtnTopay'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap on the pay button reaches onClick once; the clicked view
        // is passed on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textView4, "field 'mTextView4'");
        target.mTextView4 = finder.castView(view, R.id.textView4, "field 'mTextView4'");
        view = (View) finder.findRequiredView(source, R.id.pay_recycler_view, "field 'mPayRecyclerView'");
        target.mPayRecyclerView = finder.castView(view, R.id.pay_recycler_view, "field 'mPayRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.imageView3, "field 'mImageView3'");
        target.mImageView3 = finder.castView(view, R.id.imageView3, "field 'mImageView3'");
        view = (View) finder.findRequiredView(source, R.id.textView7, "field 'mTextView7'");
        target.mTextView7 = finder.castView(view, R.id.textView7, "field 'mTextView7'");
        view = (View) finder.findRequiredView(source, R.id.imageView4, "field 'mImageView4'");
        target.mImageView4 = finder.castView(view, R.id.imageView4, "field 'mImageView4'");
        view = (View) finder.findRequiredView(source, R.id.textView6, "field 'mTextView6'");
        target.mTextView6 = finder.castView(view, R.id.textView6, "field 'mTextView6'");
        view = (View) finder.findRequiredView(source, R.id.pay_alipay, "field 'mPayAlipay' and method 'onClick'");
        target.mPayAlipay = finder.castView(view, R.id.pay_alipay, "field 'mPayAlipay'");
        // The Alipay and WeChat rows share target.onClick with the pay button; onClick tells them
        // apart only by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pay_wxpay, "field 'mPayWxpay' and method 'onClick'");
        target.mPayWxpay = finder.castView(view, R.id.pay_wxpay, "field 'mPayWxpay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
        target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
        view = (View) finder.findRequiredView(source, R.id.tv_pay_way, "field 'mTvPayWay'");
        target.mTvPayWay = finder.castView(view, R.id.tv_pay_way, "field 'mTvPayWay'");
    }

    /**
     * Nulls every field that bind set so the activity stops holding its views; the click listeners
     * stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mPayBtnTopay = null;
        target.mTextView4 = null;
        target.mPayRecyclerView = null;
        target.mImageView3 = null;
        target.mTextView7 = null;
        target.mImageView4 = null;
        target.mTextView6 = null;
        target.mPayAlipay = null;
        target.mPayWxpay = null;
        target.mTitleBarRoot1 = null;
        target.mTvPayWay = null;
    }
}
