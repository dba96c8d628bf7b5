/*
 * Binds the views of ApplicationCHService's layout to the activity's fields and sends their clicks
 * to its onClick method. bind looks up each view by resource id in the source, casts it to the
 * field's type and stores it on the target. For the clickable views it also attaches a listener
 * that forwards the click. unbind sets every field that bind filled back to null. bind must run
 * before the activity reads any bound field, and after unbind those fields are null again.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

/**
 * T is the activity or a subclass of it, so every field written below must be visible from this
 * package, which holds for the package-private fields it declares.
 */
public class ApplicationCHService$$ViewBinder<T extends ApplicationCHService>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required: findRequiredView throws with the quoted description when the id is
     * not found in source. A layout that lacks one of these ids therefore stops binding at that
     * view, and only the fields assigned before it stay set.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // castView converts the found view to the field's declared type, which is inferred from
        // the assignment; a view whose class doesn't fit the field raises an error that names the
        // field.
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
        target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
        view = finder.findRequiredView(source, R.id.ch_service_edt_applicant, "field 'mChServiceEdtApplicant' and method 'onClick'");
        target.mChServiceEdtApplicant = finder.castView(view, R.id.ch_service_edt_applicant, "field 'mChServiceEdtApplicant'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onClick once. Every listener here calls the same
        // target.onClick, which tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ch_service_rl_applicant, "field 'mChServiceRlApplicant' and method 'onClick'");
        target.mChServiceRlApplicant = finder.castView(view, R.id.ch_service_rl_applicant, "field 'mChServiceRlApplicant'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The contact and phone edit texts only get bound to fields and forward no clicks.
        view = finder.findRequiredView(source, R.id.ch_service_edt_contact, "field 'mChServiceEdtContact'");
        target.mChServiceEdtContact = finder.castView(view, R.id.ch_service_edt_contact, "field 'mChServiceEdtContact'");
        view = finder.findRequiredView(source, R.id.ch_service_edt_phone, "field 'mChServiceEdtPhone'");
        target.mChServiceEdtPhone = finder.castView(view, R.id.ch_service_edt_phone, "field 'mChServiceEdtPhone'");
        view = finder.findRequiredView(source, R.id.ch_service_edt_address, "field 'mChServiceEdtAddress' and method 'onClick'");
        target.mChServiceEdtAddress = finder.castView(view, R.id.ch_service_edt_address, "field 'mChServiceEdtAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ch_service_rl_address, "field 'mChServiceRlAddress' and method 'onClick'");
        target.mChServiceRlAddress = finder.castView(view, R.id.ch_service_rl_address, "field 'mChServiceRlAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ch_service_submit_btn, "field 'mChServiceSubmitBtn' and method 'onClick'");
        target.mChServiceSubmitBtn = finder.castView(view, R.id.ch_service_submit_btn, "field 'mChServiceSubmitBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ch_service_tv_change, "field 'mChServiceTvChange'");
        target.mChServiceTvChange = finder.castView(view, R.id.ch_service_tv_change, "field 'mChServiceTvChange'");
        view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
        view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
        target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
        // The medicare number edit text forwards clicks, but the row bound just after it does not.
        // The applicant and address rows differ: both the row and its edit text forward.
        view = finder.findRequiredView(source, R.id.ch_service_edt_medicare_no, "field 'mChServiceEdtMedicareNo' and method 'onClick'");
        target.mChServiceEdtMedicareNo = finder.castView(view, R.id.ch_service_edt_medicare_no, "field 'mChServiceEdtMedicareNo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ch_service_rl_medicare_no, "field 'mChServiceRlMedicareNo'");
        target.mChServiceRlMedicareNo = finder.castView(view, R.id.ch_service_rl_medicare_no, "field 'mChServiceRlMedicareNo'");
        view = finder.findRequiredView(source, R.id.edt_proxy_name, "field 'mEdtProxyName'");
        target.mEdtProxyName = finder.castView(view, R.id.edt_proxy_name, "field 'mEdtProxyName'");
        view = finder.findRequiredView(source, R.id.edt_proxy_relative, "field 'mEdtProxyRelative'");
        target.mEdtProxyRelative = finder.castView(view, R.id.edt_proxy_relative, "field 'mEdtProxyRelative'");
        view = finder.findRequiredView(source, R.id.edt_proxy_phone, "field 'mEdtProxyPhone'");
        target.mEdtProxyPhone = finder.castView(view, R.id.edt_proxy_phone, "field 'mEdtProxyPhone'");
        view = finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'");
        target.mTvText = finder.castView(view, R.id.tv_text, "field 'mTvText'");
        view = finder.findRequiredView(source, R.id.tv_fetch_notice_way, "field 'mTvFetchNoticeWay' and method 'onClick'");
        target.mTvFetchNoticeWay = finder.castView(view, R.id.tv_fetch_notice_way, "field 'mTvFetchNoticeWay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_please_select, "field 'mTvPleaseSelect' and method 'onClick'");
        target.mTvPleaseSelect = finder.castView(view, R.id.tv_please_select, "field 'mTvPleaseSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The notice-way row, its edit text and its select label all forward to onClick, which
        // opens the same action sheet for any of the three.
        view = finder.findRequiredView(source, R.id.rl_way_of_fetch_notice, "field 'mRlWayOfFetchNotice' and method 'onClick'");
        target.mRlWayOfFetchNotice = finder.castView(view, R.id.rl_way_of_fetch_notice, "field 'mRlWayOfFetchNotice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the fields bind set, one for one, so the activity holds no view references
     * afterwards; the click listeners attached in bind are not removed from the views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mTitleBarRoot1 = null;
        target.mChServiceEdtApplicant = null;
        target.mChServiceRlApplicant = null;
        target.mChServiceEdtContact = null;
        target.mChServiceEdtPhone = null;
        target.mChServiceEdtAddress = null;
        target.mChServiceRlAddress = null;
        target.mChServiceSubmitBtn = null;
        target.mChServiceTvChange = null;
        target.mTv = null;
        target.mTv1 = null;
        target.mChServiceEdtMedicareNo = null;
        target.mChServiceRlMedicareNo = null;
        target.mEdtProxyName = null;
        target.mEdtProxyRelative = null;
        target.mEdtProxyPhone = null;
        target.mTvText = null;
        target.mTvFetchNoticeWay = null;
        target.mTvPleaseSelect = null;
        target.mRlWayOfFetchNotice = null;
    }
}
