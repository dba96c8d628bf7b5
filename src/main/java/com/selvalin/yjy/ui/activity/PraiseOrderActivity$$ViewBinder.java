/*
 * Connects a PraiseOrderActivity's seven annotated fields to views in source and routes clicks on
 * the submit view to the activity's onClick. Each lookup throws if its id is missing, so a layout
 * without any of these views fails during bind.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

public class PraiseOrderActivity$$ViewBinder<T extends PraiseOrderActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

        view = finder.findRequiredView(source, R.id.praise_order_icon, "field 'mPraiseOrderIcon'");
        target.mPraiseOrderIcon = finder.castView(view, R.id.praise_order_icon, "field 'mPraiseOrderIcon'");

        view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
        target.mRatingbar = finder.castView(view, R.id.ratingbar, "field 'mRatingbar'");

        view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
        target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");

        view = finder.findRequiredView(source, R.id.praise_edt_content, "field 'mPraiseEdtContent'");
        target.mPraiseEdtContent = finder.castView(view, R.id.praise_edt_content, "field 'mPraiseEdtContent'");

        // The error text names both the field and the onClick method, because this view serves as
        // both.
        view = finder.findRequiredView(source, R.id.praise_tv_submit, "field 'mPraiseTvSubmit' and method 'onClick'");
        target.mPraiseTvSubmit = finder.castView(view, R.id.praise_tv_submit, "field 'mPraiseTvSubmit'");

        // This must come before the next lookup reassigns view. Otherwise the listener would go on
        // the my_ratingbar view instead of submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // This fills a separate rating field from the ratingbar view above. The activity reads the
        // grade only from mRatingbar.
        view = finder.findRequiredView(source, R.id.my_ratingbar, "field 'mMaterialRatingBar'");
        target.mMaterialRatingBar = finder.castView(view, R.id.my_ratingbar, "field 'mMaterialRatingBar'");
    }

    @Override
    public void unbind(T target) {
        // The submit listener is not removed here; only the references are released.
        target.mTitleBar = null;
        target.mPraiseOrderIcon = null;
        target.mRatingbar = null;
        target.mRlTop = null;
        target.mPraiseEdtContent = null;
        target.mPraiseTvSubmit = null;
        target.mMaterialRatingBar = null;
    }
}
