/*
 * Connects the views of HomeServiceActivity's layout to its fields and its click handler. bind
 * finds each of sixteen views by resource id, casts it to the field's type and stores it on the
 * target. Eight of these views also get a listener that forwards taps to target.onClick, which
 * branches on the view id. unbind clears the same sixteen fields. Every lookup is required, so the
 * layout that holds all these ids must already be inflated in source before bind runs.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class HomeServiceActivity$$ViewBinder<T extends HomeServiceActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The Finder decides how source is searched for an id. Each view takes two steps:
     * findRequiredView, then castView. The quoted description only names the field, and the method
     * where there is one, in the error raised when the id is absent or the view has a different
     * type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its cast,
        // while view still refers to the view just found, so moving a listener below the next
        // lookup would attach it to the wrong view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = (View) finder.findRequiredView(source, R.id.hosp_service_not_completed_layout, "field 'mHospServiceNotCompletedLayout' and method 'onClick'");
        target.mHospServiceNotCompletedLayout = (RelativeLayout) finder.castView(view, R.id.hosp_service_not_completed_layout, "field 'mHospServiceNotCompletedLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.hosp_service_org_name, "field 'mHospServiceOrgName'");
        target.mHospServiceOrgName = (TextView) finder.castView(view, R.id.hosp_service_org_name, "field 'mHospServiceOrgName'");
        view = (View) finder.findRequiredView(source, R.id.hosp_service_org_name_init, "field 'mHospServiceOrgNameInit'");
        target.mHospServiceOrgNameInit = (TextView) finder.castView(view, R.id.hosp_service_org_name_init, "field 'mHospServiceOrgNameInit'");
        view = (View) finder.findRequiredView(source, R.id.hosp_service_branch, "field 'mHospServiceBranch'");
        target.mHospServiceBranch = (TextView) finder.castView(view, R.id.hosp_service_branch, "field 'mHospServiceBranch'");
        view = (View) finder.findRequiredView(source, R.id.hosp_service_completed_layout, "field 'mHospServiceCompletedLayout' and method 'onClick'");
        target.mHospServiceCompletedLayout = (LinearLayout) finder.castView(view, R.id.hosp_service_completed_layout, "field 'mHospServiceCompletedLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The time field and its surrounding row both lead to the same onClick case, which opens
        // the time sheet.
        view = (View) finder.findRequiredView(source, R.id.hosp_service_edt_time, "field 'mHospServiceEdtTime' and method 'onClick'");
        target.mHospServiceEdtTime = (EditText) finder.castView(view, R.id.hosp_service_edt_time, "field 'mHospServiceEdtTime'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.hosp_service_time_layout, "field 'mHospServiceTimeLayout' and method 'onClick'");
        target.mHospServiceTimeLayout = (RelativeLayout) finder.castView(view, R.id.hosp_service_time_layout, "field 'mHospServiceTimeLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.hosp_service_edt_phone, "field 'mHospServiceEdtPhone'");
        target.mHospServiceEdtPhone = (EditText) finder.castView(view, R.id.hosp_service_edt_phone, "field 'mHospServiceEdtPhone'");
        view = (View) finder.findRequiredView(source, R.id.hosp_service_edit, "field 'mHospServiceEdit' and method 'onClick'");
        target.mHospServiceEdit = (ImageView) finder.castView(view, R.id.hosp_service_edit, "field 'mHospServiceEdit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The served-person field and its row share one onClick case as well.
        view = (View) finder.findRequiredView(source, R.id.hosp_service_edt_servedman, "field 'mHospServiceEdtServedman' and method 'onClick'");
        target.mHospServiceEdtServedman = (EditText) finder.castView(view, R.id.hosp_service_edt_servedman, "field 'mHospServiceEdtServedman'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.hosp_service_servedman_layout, "field 'mHospServiceServedmanLayout' and method 'onClick'");
        target.mHospServiceServedmanLayout = (RelativeLayout) finder.castView(view, R.id.hosp_service_servedman_layout, "field 'mHospServiceServedmanLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.order_list_view, "field 'mOrderListView'");
        target.mOrderListView = (RecyclerView) finder.castView(view, R.id.order_list_view, "field 'mOrderListView'");
        view = (View) finder.findRequiredView(source, R.id.hosp_service_tv_prepay_money, "field 'mHospServiceTvPrepayMoney'");
        target.mHospServiceTvPrepayMoney = (TextView) finder.castView(view, R.id.hosp_service_tv_prepay_money, "field 'mHospServiceTvPrepayMoney'");
        // The confirm view submits the order through onClick; without this listener the screen
        // could not create an order.
        view = (View) finder.findRequiredView(source, R.id.hosp_service_comfirm, "field 'mHospServiceComfirm' and method 'onClick'");
        target.mHospServiceComfirm = (TextView) finder.castView(view, R.id.hosp_service_comfirm, "field 'mHospServiceComfirm'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The bottom bar is bound for the target's use but gets no listener here.
        view = (View) finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn'");
        target.mBottomBtn = (LinearLayout) finder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'");
    }

    /**
     * Drops every view reference that bind stored, so the target no longer holds the layout. The
     * listeners set in bind stay on their views and are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mHospServiceNotCompletedLayout = null;
        target.mHospServiceOrgName = null;
        target.mHospServiceOrgNameInit = null;
        target.mHospServiceBranch = null;
        target.mHospServiceCompletedLayout = null;
        target.mHospServiceEdtTime = null;
        target.mHospServiceTimeLayout = null;
        target.mHospServiceEdtPhone = null;
        target.mHospServiceEdit = null;
        target.mHospServiceEdtServedman = null;
        target.mHospServiceServedmanLayout = null;
        target.mOrderListView = null;
        target.mHospServiceTvPrepayMoney = null;
        target.mHospServiceComfirm = null;
        target.mBottomBtn = null;
    }
}
