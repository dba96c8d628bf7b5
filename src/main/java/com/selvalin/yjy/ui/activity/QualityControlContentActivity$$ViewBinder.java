/*
 * Connects the title bar, web view and bottom button of a QualityControlContentActivity to their
 * views in source. Each lookup throws if its id is absent. No click listeners are added.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;

public class QualityControlContentActivity$$ViewBinder<T extends QualityControlContentActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

        view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
        target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");

        view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn'");
        target.mBottomBtn = finder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'");
    }

    @Override
    public void unbind(T target) {
        // unbind releases the three references.
        target.mTitleBar = null;
        target.mWebview = null;
        target.mBottomBtn = null;
    }
}
