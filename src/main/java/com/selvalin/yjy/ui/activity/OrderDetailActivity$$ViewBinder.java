/*
 * Connects the view fields of OrderDetailActivity to the views of its inflated layout, and later
 * clears them. bind() goes through the layout ids in a fixed order. For each id it finds the view
 * through the supplied Finder, casts it to the matching field's type and stores it on the target.
 * Two of those views also get a click listener that forwards to the target's onClick(View).
 * unbind() clears every field that bind() set, so the fields are usable only between the two
 * calls.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * The type bound lets the binder write the activity's package-private fields and call its onClick
 * directly, so this class has to stay in the activity's package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id takes two steps. findRequiredView looks the view up in source and fails with the
     * quoted description if it is absent. castView then converts it to the field's declared type
     * and fails with the same description if the view is another type. Because every lookup is
     * required, a layout missing any id stops binding at that id, and later fields stay unset. The
     * one local view is reused and only has to live until the next lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The title bar is cast to the app's own TitleBar widget, so the layout must declare that
        // class for this id.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
        target.mTitleBarRoot1 = finder.castView(view, R.id.title_bar_root_1, "field 'mTitleBarRoot1'");
        view = finder.findRequiredView(source, R.id.order_new_service_name, "field 'mOrderNewServiceName'");
        target.mOrderNewServiceName = finder.castView(view, R.id.order_new_service_name, "field 'mOrderNewServiceName'");
        view = finder.findRequiredView(source, R.id.order_new_status, "field 'mOrderNewStatus'");
        target.mOrderNewStatus = finder.castView(view, R.id.order_new_status, "field 'mOrderNewStatus'");
        view = finder.findRequiredView(source, R.id.order_new_orderid, "field 'mOrderNewOrderid'");
        target.mOrderNewOrderid = finder.castView(view, R.id.order_new_orderid, "field 'mOrderNewOrderid'");
        view = finder.findRequiredView(source, R.id.order_new_createtime, "field 'mOrderNewCreatetime'");
        target.mOrderNewCreatetime = finder.castView(view, R.id.order_new_createtime, "field 'mOrderNewCreatetime'");
        view = finder.findRequiredView(source, R.id.order_new_contact, "field 'mOrderNewContact'");
        target.mOrderNewContact = finder.castView(view, R.id.order_new_contact, "field 'mOrderNewContact'");
        view = finder.findRequiredView(source, R.id.order_new_phone, "field 'mOrderNewPhone'");
        target.mOrderNewPhone = finder.castView(view, R.id.order_new_phone, "field 'mOrderNewPhone'");
        view = finder.findRequiredView(source, R.id.order_new_addressinfo, "field 'mOrderNewAddressinfo'");
        target.mOrderNewAddressinfo = finder.castView(view, R.id.order_new_addressinfo, "field 'mOrderNewAddressinfo'");
        view = finder.findRequiredView(source, R.id.order_new_yuyue_time, "field 'mOrderNewYuyueTime'");
        target.mOrderNewYuyueTime = finder.castView(view, R.id.order_new_yuyue_time, "field 'mOrderNewYuyueTime'");
        view = finder.findRequiredView(source, R.id.order_new_serviced_man, "field 'mOrderNewServicedMan'");
        target.mOrderNewServicedMan = finder.castView(view, R.id.order_new_serviced_man, "field 'mOrderNewServicedMan'");
        view = finder.findRequiredView(source, R.id.order_new_service_man, "field 'mOrderNewServiceMan'");
        target.mOrderNewServiceMan = finder.castView(view, R.id.order_new_service_man, "field 'mOrderNewServiceMan'");
        view = finder.findRequiredView(source, R.id.order_new_prepay_amount, "field 'mOrderNewPrepayAmount'");
        target.mOrderNewPrepayAmount = finder.castView(view, R.id.order_new_prepay_amount, "field 'mOrderNewPrepayAmount'");
        view = finder.findRequiredView(source, R.id.order_new_door_card_pay, "field 'mOrderNewDoorCardPay'");
        target.mOrderNewDoorCardPay = finder.castView(view, R.id.order_new_door_card_pay, "field 'mOrderNewDoorCardPay'");
        // The door-card row is bound as its RelativeLayout container. It is separate from the
        // door-card amount text bound just above it.
        view = finder.findRequiredView(source, R.id.door_card_layout, "field 'mDoorCardLayout'");
        target.mDoorCardLayout = finder.castView(view, R.id.door_card_layout, "field 'mDoorCardLayout'");
        view = finder.findRequiredView(source, R.id.order_new_total_pay, "field 'mOrderNewTotalPay'");
        target.mOrderNewTotalPay = finder.castView(view, R.id.order_new_total_pay, "field 'mOrderNewTotalPay'");
        view = finder.findRequiredView(source, R.id.pay_type_wallet_icon, "field 'mPayTypeWalletIcon'");
        target.mPayTypeWalletIcon = finder.castView(view, R.id.pay_type_wallet_icon, "field 'mPayTypeWalletIcon'");
        view = finder.findRequiredView(source, R.id.pay_type_wallet_text, "field 'mPayTypeWalletText'");
        target.mPayTypeWalletText = finder.castView(view, R.id.pay_type_wallet_text, "field 'mPayTypeWalletText'");
        view = finder.findRequiredView(source, R.id.wallet_money, "field 'mWalletMoney'");
        target.mWalletMoney = finder.castView(view, R.id.wallet_money, "field 'mWalletMoney'");
        // Each payment option is bound as three views: an icon, an iv_cb_ image and the
        // RelativeLayout row that holds them. The wallet option also has a text view and an amount
        // view.
        view = finder.findRequiredView(source, R.id.iv_cb_wallet, "field 'mIvCbWallet'");
        target.mIvCbWallet = finder.castView(view, R.id.iv_cb_wallet, "field 'mIvCbWallet'");
        view = finder.findRequiredView(source, R.id.pay_type_wallet, "field 'mPayTypeWallet'");
        target.mPayTypeWallet = finder.castView(view, R.id.pay_type_wallet, "field 'mPayTypeWallet'");
        view = finder.findRequiredView(source, R.id.pay_type_wechat_icon, "field 'mPayTypeWechatIcon'");
        target.mPayTypeWechatIcon = finder.castView(view, R.id.pay_type_wechat_icon, "field 'mPayTypeWechatIcon'");
        view = finder.findRequiredView(source, R.id.iv_cb_wechat, "field 'mIvCbWechat'");
        target.mIvCbWechat = finder.castView(view, R.id.iv_cb_wechat, "field 'mIvCbWechat'");
        view = finder.findRequiredView(source, R.id.pay_type_wechat, "field 'mPayTypeWechat'");
        target.mPayTypeWechat = finder.castView(view, R.id.pay_type_wechat, "field 'mPayTypeWechat'");
        view = finder.findRequiredView(source, R.id.pay_type_alipay_icon, "field 'mPayTypeAlipayIcon'");
        target.mPayTypeAlipayIcon = finder.castView(view, R.id.pay_type_alipay_icon, "field 'mPayTypeAlipayIcon'");
        view = finder.findRequiredView(source, R.id.iv_cb_alipay, "field 'mIvCbAlipay'");
        target.mIvCbAlipay = finder.castView(view, R.id.iv_cb_alipay, "field 'mIvCbAlipay'");
        view = finder.findRequiredView(source, R.id.pay_type_alipay, "field 'mPayTypeAlipay'");
        target.mPayTypeAlipay = finder.castView(view, R.id.pay_type_alipay, "field 'mPayTypeAlipay'");
        // The description names both the field and the onClick method, so a missing view reports
        // that the click binding failed too.
        view = finder.findRequiredView(source, R.id.order_detail_btn_action, "field 'mOrderDetailBtnAction' and method 'onClick'");
        target.mOrderDetailBtnAction = finder.castView(view, R.id.order_detail_btn_action, "field 'mOrderDetailBtnAction'");
        // The debouncing listener drops a further click that comes before it re-enables itself, so
        // a quick double tap does not run the order action twice. The clicked view is passed on so
        // that onClick can tell the two buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cancel button shares onClick with the action button. The activity picks the branch
        // from the view id.
        view = finder.findRequiredView(source, R.id.order_detail_cancel, "field 'mOrderDetailCancel' and method 'onClick'");
        target.mOrderDetailCancel = finder.castView(view, R.id.order_detail_cancel, "field 'mOrderDetailCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining bindings are the bottom pay bar and the rows the activity shows or
        // relabels per order: the org number text, the start-time row and its text, and the
        // address title.
        view = finder.findRequiredView(source, R.id.pay_bottom_layout, "field 'mPayBottomLayout'");
        target.mPayBottomLayout = finder.castView(view, R.id.pay_bottom_layout, "field 'mPayBottomLayout'");
        view = finder.findRequiredView(source, R.id.tv_orgno, "field 'mTvOrgno'");
        target.mTvOrgno = finder.castView(view, R.id.tv_orgno, "field 'mTvOrgno'");
        view = finder.findRequiredView(source, R.id.tv_order_start_time, "field 'mTvOrderStartTime'");
        target.mTvOrderStartTime = finder.castView(view, R.id.tv_order_start_time, "field 'mTvOrderStartTime'");
        view = finder.findRequiredView(source, R.id.ll_order_start_time, "field 'mLlOrderStartTime'");
        target.mLlOrderStartTime = finder.castView(view, R.id.ll_order_start_time, "field 'mLlOrderStartTime'");
        view = finder.findRequiredView(source, R.id.tvaddress_title, "field 'mTvaddressTitle'");
        target.mTvaddressTitle = finder.castView(view, R.id.tvaddress_title, "field 'mTvaddressTitle'");
    }

    /**
     * Nulls exactly the fields that bind() assigned, in the same order. The click listeners set in
     * bind() stay on the views, because only the field references are dropped. Any new field added
     * to bind() needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.mTitleBar = null;
        target.mTitleBarRoot1 = null;
        target.mOrderNewServiceName = null;
        target.mOrderNewStatus = null;
        target.mOrderNewOrderid = null;
        target.mOrderNewCreatetime = null;
        target.mOrderNewContact = null;
        target.mOrderNewPhone = null;
        target.mOrderNewAddressinfo = null;
        target.mOrderNewYuyueTime = null;
        target.mOrderNewServicedMan = null;
        target.mOrderNewServiceMan = null;
        target.mOrderNewPrepayAmount = null;
        target.mOrderNewDoorCardPay = null;
        target.mDoorCardLayout = null;
        target.mOrderNewTotalPay = null;
        target.mPayTypeWalletIcon = null;
        target.mPayTypeWalletText = null;
        target.mWalletMoney = null;
        target.mIvCbWallet = null;
        target.mPayTypeWallet = null;
        target.mPayTypeWechatIcon = null;
        target.mIvCbWechat = null;
        target.mPayTypeWechat = null;
        target.mPayTypeAlipayIcon = null;
        target.mIvCbAlipay = null;
        target.mPayTypeAlipay = null;
        target.mOrderDetailBtnAction = null;
        target.mOrderDetailCancel = null;
        target.mPayBottomLayout = null;
        target.mTvOrgno = null;
        target.mTvOrderStartTime = null;
        target.mLlOrderStartTime = null;
        target.mTvaddressTitle = null;
    }
}
