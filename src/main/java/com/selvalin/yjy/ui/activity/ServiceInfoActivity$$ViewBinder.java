/*
 * Binds the service-info screen's title bar, web view and confirm button onto an activity's
 * fields, and routes taps on the confirm button to that activity's onClick. unbind clears the same
 * three fields so the activity no longer holds the views.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class ServiceInfoActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.ServiceInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.home_service_webview, "field 'mHomeServiceWebview'");
        target.mHomeServiceWebview = finder.castView(view, R.id.home_service_webview, "field 'mHomeServiceWebview'");
        // The confirm button is both stored in a field and given a listener. ButterKnife's
        // debouncing listener drops repeat taps that arrive before the first one has been handled,
        // so onClick runs once per burst of taps.
        view = finder.findRequiredView(source, R.id.home_service_comfirm, "field 'mHomeServiceComfirm' and method 'onClick'");
        target.mHomeServiceComfirm = finder.castView(view, R.id.home_service_comfirm, "field 'mHomeServiceComfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mHomeServiceWebview = null;
        target.mHomeServiceComfirm = null;
    }
}
