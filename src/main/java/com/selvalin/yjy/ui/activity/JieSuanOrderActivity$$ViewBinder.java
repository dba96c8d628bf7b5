/*
 * Binds the settlement page's views into the fields of a JieSuanOrderActivity instance and routes
 * clicks from six of them to the activity's single onClick method. bind must run before the
 * activity reads any of these fields. It looks each view up by resource id, casts it to the
 * field's declared type and stores it. For the clickable views it also attaches a listener that
 * passes the click on to onClick. unbind later clears the field references so the activity stops
 * holding the views.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvalin.yjy.R;

// Generated code from Butter Knife. Do not modify!
public class JieSuanOrderActivity$$ViewBinder<T extends com.selvalin.yjy.ui.activity.JieSuanOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Walks the layout ids in a fixed sequence and, for each, finds the view under source, casts it
   * and writes it straight into the matching package-visible field of target. Any id that cannot
   * be found or cast stops the bind with an exception, so fields after it stay unset. finder
   * decides whether source is searched as an activity or as a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup; only the clickable views need it again after the
    // cast, to attach their listener.
    View view;
    // findRequiredView throws when the id is absent from source. The description string is used
    // only to name the field in that error message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // castView checks the found view against the field's declared type, here TitleBar. A layout
    // whose title_bar is some other widget fails at this point instead of later in the activity.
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
    view = finder.findRequiredView(source, R.id.order_jiesuan_arrow, "field 'mOrderJiesuanArrow'");
    target.mOrderJiesuanArrow = finder.castView(view, R.id.order_jiesuan_arrow, "field 'mOrderJiesuanArrow'");
    view = finder.findRequiredView(source, R.id.order_jisuan_ammount, "field 'mOrderJisuanAmmount'");
    target.mOrderJisuanAmmount = finder.castView(view, R.id.order_jisuan_ammount, "field 'mOrderJisuanAmmount'");
    // The description names both the field and the method because this view is bound for its click
    // as well as stored in mListLayout1.
    view = finder.findRequiredView(source, R.id.list_layout_1, "field 'mListLayout1' and method 'onClick'");
    target.mListLayout1 = finder.castView(view, R.id.list_layout_1, "field 'mListLayout1'");
    // ButterKnife's DebouncingOnClickListener drops a click that comes in while an earlier one is
    // still being handled. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every listener here calls the same target.onClick with the clicked view. The activity
        // tells the six sources apart by view.getId(), so each id bound here also needs a case in
        // that switch.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.extra_listview_1, "field 'mExtraListview1'");
    target.mExtraListview1 = finder.castView(view, R.id.extra_listview_1, "field 'mExtraListview1'");
    view = finder.findRequiredView(source, R.id.order_jiesuan_arrow_1, "field 'mOrderJiesuanArrow1'");
    target.mOrderJiesuanArrow1 = finder.castView(view, R.id.order_jiesuan_arrow_1, "field 'mOrderJiesuanArrow1'");
    view = finder.findRequiredView(source, R.id.order_jiesuan_extrafee, "field 'mOrderJiesuanExtrafee'");
    target.mOrderJiesuanExtrafee = finder.castView(view, R.id.order_jiesuan_extrafee, "field 'mOrderJiesuanExtrafee'");
    view = finder.findRequiredView(source, R.id.list_layout_2, "field 'mListLayout2' and method 'onClick'");
    target.mListLayout2 = finder.castView(view, R.id.list_layout_2, "field 'mListLayout2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.extra_listview_2, "field 'mExtraListview2'");
    target.mExtraListview2 = finder.castView(view, R.id.extra_listview_2, "field 'mExtraListview2'");
    view = finder.findRequiredView(source, R.id.pay_type_wallet_icon, "field 'mPayTypeWalletIcon'");
    target.mPayTypeWalletIcon = finder.castView(view, R.id.pay_type_wallet_icon, "field 'mPayTypeWalletIcon'");
    view = finder.findRequiredView(source, R.id.pay_type_wallet_text, "field 'mPayTypeWalletText'");
    target.mPayTypeWalletText = finder.castView(view, R.id.pay_type_wallet_text, "field 'mPayTypeWalletText'");
    view = finder.findRequiredView(source, R.id.wallet_money, "field 'mWalletMoney'");
    target.mWalletMoney = finder.castView(view, R.id.wallet_money, "field 'mWalletMoney'");
    view = finder.findRequiredView(source, R.id.iv_cb_wallet, "field 'mIvCbWallet'");
    target.mIvCbWallet = finder.castView(view, R.id.iv_cb_wallet, "field 'mIvCbWallet'");
    // The wallet row is clickable whether or not the wallet can be used. onClick itself checks
    // getUsePurse before switching to wallet payment.
    view = finder.findRequiredView(source, R.id.pay_type_wallet, "field 'mPayTypeWallet' and method 'onClick'");
    target.mPayTypeWallet = finder.castView(view, R.id.pay_type_wallet, "field 'mPayTypeWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_type_wechat_icon, "field 'mPayTypeWechatIcon'");
    target.mPayTypeWechatIcon = finder.castView(view, R.id.pay_type_wechat_icon, "field 'mPayTypeWechatIcon'");
    view = finder.findRequiredView(source, R.id.iv_cb_wechat, "field 'mIvCbWechat'");
    target.mIvCbWechat = finder.castView(view, R.id.iv_cb_wechat, "field 'mIvCbWechat'");
    view = finder.findRequiredView(source, R.id.pay_type_wechat, "field 'mPayTypeWechat' and method 'onClick'");
    target.mPayTypeWechat = finder.castView(view, R.id.pay_type_wechat, "field 'mPayTypeWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_type_alipay_icon, "field 'mPayTypeAlipayIcon'");
    target.mPayTypeAlipayIcon = finder.castView(view, R.id.pay_type_alipay_icon, "field 'mPayTypeAlipayIcon'");
    view = finder.findRequiredView(source, R.id.iv_cb_alipay, "field 'mIvCbAlipay'");
    target.mIvCbAlipay = finder.castView(view, R.id.iv_cb_alipay, "field 'mIvCbAlipay'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay, "field 'mPayTypeAlipay' and method 'onClick'");
    target.mPayTypeAlipay = finder.castView(view, R.id.pay_type_alipay, "field 'mPayTypeAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hosp_service_tv_prepay_money, "field 'mHospServiceTvPrepayMoney'");
    target.mHospServiceTvPrepayMoney = finder.castView(view, R.id.hosp_service_tv_prepay_money, "field 'mHospServiceTvPrepayMoney'");
    // The confirm button gets the same debounced listener. The activity also disables it on
    // confirm, which guards against repeats that come after the debounce window.
    view = finder.findRequiredView(source, R.id.jiesuan_comfirm, "field 'mJiesuanComfirm' and method 'onClick'");
    target.mJiesuanComfirm = finder.castView(view, R.id.jiesuan_comfirm, "field 'mJiesuanComfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The remaining lookups bind display-only views. A missing id still fails the whole bind, just
    // as it does for the clickable ones.
    view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn'");
    target.mBottomBtn = finder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'");
    view = finder.findRequiredView(source, R.id.order_pay_ammount, "field 'mOrderPayAmmount'");
    target.mOrderPayAmmount = finder.castView(view, R.id.order_pay_ammount, "field 'mOrderPayAmmount'");
    view = finder.findRequiredView(source, R.id.order_pre_pay_ammount, "field 'mOrderPrePayAmmount'");
    target.mOrderPrePayAmmount = finder.castView(view, R.id.order_pre_pay_ammount, "field 'mOrderPrePayAmmount'");
    view = finder.findRequiredView(source, R.id.jiesuan_needpay, "field 'mJiesuanNeedpay'");
    target.mJiesuanNeedpay = finder.castView(view, R.id.jiesuan_needpay, "field 'mJiesuanNeedpay'");
    view = finder.findRequiredView(source, R.id.jiesuan_order_butie, "field 'mJiesuanOrderButie'");
    target.mJiesuanOrderButie = finder.castView(view, R.id.jiesuan_order_butie, "field 'mJiesuanOrderButie'");
    view = finder.findRequiredView(source, R.id.jiesuan_butie_layout, "field 'mJiesuanButieLayout'");
    target.mJiesuanButieLayout = finder.castView(view, R.id.jiesuan_butie_layout, "field 'mJiesuanButieLayout'");
    view = finder.findRequiredView(source, R.id.pay_pay_layout, "field 'mPayPayLayout'");
    target.mPayPayLayout = finder.castView(view, R.id.pay_pay_layout, "field 'mPayPayLayout'");
    view = finder.findRequiredView(source, R.id.order_has_paid, "field 'mOrderHasPaid'");
    target.mOrderHasPaid = finder.castView(view, R.id.order_has_paid, "field 'mOrderHasPaid'");
    // The pull-to-refresh container is looked up like any other view. Its refresh listener is
    // attached later by the activity, not here.
    view = finder.findRequiredView(source, R.id.springview, "field 'mSpringview'");
    target.mSpringview = finder.castView(view, R.id.springview, "field 'mSpringview'");
    view = finder.findRequiredView(source, R.id.jiesuan_order_youhui, "field 'mJiesuanOrderYouhui'");
    target.mJiesuanOrderYouhui = finder.castView(view, R.id.jiesuan_order_youhui, "field 'mJiesuanOrderYouhui'");
  }

  /**
   * Releases the views by clearing the fields that bind set. It does not detach the click
   * listeners, so the views keep their reference to target until they are themselves released.
   */
  @Override public void unbind(T target) {
    // After this point any activity code that touches these fields, such as a late network
    // callback, will find null.
    target.mTitleBar = null;
    target.mTitleBarRoot1 = null;
    target.mOrderNewServiceName = null;
    target.mOrderNewStatus = null;
    target.mOrderNewOrderid = null;
    target.mOrderNewCreatetime = null;
    target.mOrderJiesuanArrow = null;
    target.mOrderJisuanAmmount = null;
    target.mListLayout1 = null;
    target.mExtraListview1 = null;
    target.mOrderJiesuanArrow1 = null;
    target.mOrderJiesuanExtrafee = null;
    target.mListLayout2 = null;
    target.mExtraListview2 = null;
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
    target.mHospServiceTvPrepayMoney = null;
    target.mJiesuanComfirm = null;
    target.mBottomBtn = null;
    target.mOrderPayAmmount = null;
    target.mOrderPrePayAmmount = null;
    target.mJiesuanNeedpay = null;
    target.mJiesuanOrderButie = null;
    target.mJiesuanButieLayout = null;
    target.mPayPayLayout = null;
    target.mOrderHasPaid = null;
    target.mSpringview = null;
    target.mJiesuanOrderYouhui = null;
  }
}
