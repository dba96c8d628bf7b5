/*
 * Singleton that holds the order parameters set by setModel. Both pay methods hand a prepay id and
 * an app id to JuHeWxPay, which launches WeChat. No result comes back through pay itself: the
 * WeChat response has to be passed to onResp, which forwards the code unchanged to the PayEntry
 * listeners.
 */
package com.selvalin.yjy.share;

import android.app.Activity;
import android.content.Context;

import com.juhe.juhesdk.JuHeWxPay;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selvalin.yjy.app.BaseApplication;

/**
 * Description: 微信支付。支付单交给聚合支付（JuHeWxPay）拉起微信；支付结果由微信回到应用，
 * 经 onResp 以 payType 0 通知监听：0 成功，-1 出错，-2 用户取消。没有结果回来时订单保持未支付。
 */
public class WeixinPayEntry extends PayEntry {

    /**
     * 微信下单参数（PayUtils.processWxReq 从预支付串解析得到）
     */
    public static class WeixinPayModel {
        /**
         * Of these fields, only prepayid and appid are read in this class.
         */
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

    private static WeixinPayEntry sInstance;

    private WeixinPayModel mModel;

    public static synchronized WeixinPayEntry getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinPayEntry();
        }
        return sInstance;
    }

    private WeixinPayEntry() {
    }

    /**
     * 手机上是否装有微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Builds a new WXAPI with the app's WeChat id on each call and asks it whether WeChat is
        // installed.
        return WXAPIFactory.createWXAPI(context, WeixinShare.WEIXIN_APP_ID).isWXAppInstalled();
    }

    public void setModel(WeixinPayModel model) {
        mModel = model;
    }

    /**
     * 用 setModel 设置的下单参数支付；没有参数时以出错（-1）通知
     */
    public void pay() {
        if (mModel == null || mModel.prepayid == null) {
            notifyPayResult(PAY_TYPE_WEIXIN, -1, "缺少支付参数");
            return;
        }
        // A model without appid falls back to the app's own WeChat id; this overload starts from
        // the application context, not from an activity.
        String appId = mModel.appid != null ? mModel.appid : WeixinShare.WEIXIN_APP_ID;
        new JuHeWxPay(BaseApplication.getContext(), mModel.prepayid, appId).execute();
    }

    /**
     * 聚合支付：prePayId 是聚合支付的 token
     */
    public void pay(String prePayId, Activity activity) {
        // Ignores the stored model and always uses the app's own WeChat id.
        new JuHeWxPay(activity, prePayId, WeixinShare.WEIXIN_APP_ID).execute();
    }

    /**
     * 微信返回的支付结果（errCode：0 成功，-1 出错，-2 用户取消）
     */
    public void onResp(int errCode, String errStr) {
        notifyPayResult(PAY_TYPE_WEIXIN, errCode, errStr);
    }
}
