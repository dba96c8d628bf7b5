/*
 * Connects a PaySuccessActivity's annotated fields to views found in source and sends clicks on
 * the confirm view to the activity's onClick. bind has to run before the activity reads any of the
 * four fields. unbind clears the same four fields afterwards.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class PaySuccessActivity$$ViewBinder<T extends PaySuccessActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView throws if the id is absent from source. The quoted text names the field
        // in that error, so a layout missing title_bar fails at bind time rather than later.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

        view = finder.findRequiredView(source, R.id.recharge_ammount, "field 'mRechargeAmmount'");
        target.mRechargeAmmount = finder.castView(view, R.id.recharge_ammount, "field 'mRechargeAmmount'");

        view = finder.findRequiredView(source, R.id.recharge_account_ammount, "field 'mRechargeAccountAmmount'");
        target.mRechargeAccountAmmount = finder.castView(view, R.id.recharge_account_ammount, "field 'mRechargeAccountAmmount'");

        view = finder.findRequiredView(source, R.id.pay_success_comfirm, "field 'mPaySuccessComfirm' and method 'onClick'");
        target.mPaySuccessComfirm = finder.castView(view, R.id.pay_success_comfirm, "field 'mPaySuccessComfirm'");

        // view still holds the confirm view found just above, so the listener attaches to it.
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener stays on the view.
        target.mTitleBar = null;
        target.mRechargeAmmount = null;
        target.mRechargeAccountAmmount = null;
        target.mPaySuccessComfirm = null;
    }
}
