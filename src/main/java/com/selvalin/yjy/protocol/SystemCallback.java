/*
 * Declares the listener contract through which SystemEngine reports the outcome of system-level
 * requests. Success methods receive the raw InterfaceProto.ResponseItem, and decoding its payload
 * is left to the implementer. Failure methods receive only an int error code, which ResultMessage
 * can turn into display text. SystemEngine calls these methods on the main thread, always calling
 * onUniversalRequestFail before any command-specific failure method. The nested Stub gives empty
 * bodies so a listener can override just the events it needs.
 */
package com.selvalin.yjy.protocol;

import com.selvalin.protocol.InterfaceProto;

/**
 *
 * Title:
 * SystemCallback
 * <p>
 * Description:
 * <p>
 * 系统接口返回
 */
public interface SystemCallback extends ActionCallback {
    void onGetSplashSuccess(InterfaceProto.ResponseItem rsp);

    void onGetSplashFail(int errCode);

    void onGetUpgradeConfigSuccess(InterfaceProto.ResponseItem rsp);

    void onGetUpgradeConfigFail(int errCode);

    void onPingSuccess();

    void onPingFail(int errCode);

    /**
     * SystemEngine fires this for the APPGetSettings command, the command getHomeGridItems sends.
     */
    void onGetHomeGridItemsSuccess(InterfaceProto.ResponseItem rsp);

    void onGetHomeGridItemsFail(int errCode);

    void onGetBannerSuccess(InterfaceProto.ResponseItem rsp);

    void onGetBannerFail(int errCode);

    /**
     * Fired when the DoPay request sent by getPrePayInfo succeeds; the response carries whatever
     * the prepay step returns.
     */
    void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp);

    void onGetPayInfoFail(int errCode);

    /**
     * GetRechargeSetting has no matching failure method here; its failures reach a listener only
     * through onUniversalRequestFail.
     */
    void onGetRechargeSettingSucessce(InterfaceProto.ResponseItem rsp);

    /**
     * SystemEngine fires this for the GetDoPay command sent by queryPayResult, not for DoPay
     * itself.
     */
    void onPaySuccess(InterfaceProto.ResponseItem rsp);

    void onFeedbackSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Fired for the APPIndex command sent by getCurOrder.
     */
    void onGetCurOrderSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Receives the code of every failed request, so a listener that also overrides a
     * command-specific failure method will see the same failure twice.
     */
    void onUniversalRequestFail(int errCode);

    /**
     * 获取app设置参数
     * @param rsp
     */
    void onGetSettingSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * 获取app设置参数
     * @param errCode
     */
    void onGetSettingFail(int errCode);

    /**
     * 数据上报
     * @param rsp
     */
    void onStatReportSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * 数据上报
     * @param errCode
     */
    void onStatReportFail(int errCode);

    /**
     * 获取当前城市配置信息
     * @param rsp
     */
    void onGetAreaInfoSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * 获取当前城市配置信息
     * @param errCode
     */
    void onGetAreaInfoFail(int errCode);

    /**
     * 获取广告
     * @param rsp
     */
    void onGetAdListSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * 获取广告
     * @param errCode
     */
    void onGetAdListFail(int errCode);

    /**
     * 获取首页可显示的入口
     * @param rsp
     */
    void onGetHomePageItemSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * 获取首页可显示的入口
     * @param errCode
     */
    void onGetHomePageItemFail(int errCode);
    /**
     * 宠物品种
     * @param rsp
     */
    void onGetPetBreedListSuc(InterfaceProto.ResponseItem rsp);
    /**
     * 宠物品种
     * @param errCode
     */
    void onGetPetBreedListFail(int errCode);
    /**
     * 获取app设置
     * @param rsp
     */
    void onGetAppSettingSuccess(InterfaceProto.ResponseItem rsp);
    /**
     * 获取app设置
     * @param errCode
     */
    void onGetAppSettingFail(int errCode);

    /**
     * A class declared inside an interface is implicitly public and static, so callers can write
     * new SystemCallback.Stub() { ... } anywhere and override only the callbacks they care about;
     * every method here does nothing by default.
     */
    public class Stub implements SystemCallback{
        @Override
        public void onGetSplashSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetSplashFail(int errCode) {

        }

        @Override
        public void onGetUpgradeConfigSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUpgradeConfigFail(int errCode) {

        }

        /**
         * Takes no response, since a ping only needs to signal that the round trip succeeded.
         */
        @Override
        public void onPingSuccess() {

        }

        @Override
        public void onPingFail(int errCode) {

        }

        @Override
        public void onGetHomeGridItemsSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetHomeGridItemsFail(int errCode) {

        }

        @Override
        public void onGetBannerSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetBannerFail(int errCode) {

        }

        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetPayInfoFail(int errCode) {

        }
        @Override
        public void onGetRechargeSettingSucessce(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onPaySuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onFeedbackSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetCurOrderSuccess(InterfaceProto.ResponseItem rsp) {

        }

        /**
         * Empty by default, so a Stub subclass that overrides only specific failure methods still
         * compiles and simply ignores the generic notification.
         */
        @Override
        public void onUniversalRequestFail(int errCode) {

        }

        @Override
        public void onGetSettingSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetSettingFail(int errCode) {

        }


        @Override
        public void onStatReportSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onStatReportFail(int errCode) {

        }

        @Override
        public void onGetAreaInfoSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetAreaInfoFail(int errCode) {

        }

        @Override
        public void onGetAdListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetAdListFail(int errCode) {

        }

        @Override
        public void onGetHomePageItemSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetHomePageItemFail(int errCode) {

        }

        /**
         * This and onGetPetBreedListFail use the short Suc and Fail names from the interface; an
         * override must match them exactly.
         */
        @Override
        public void onGetPetBreedListSuc(InterfaceProto.ResponseItem rsp) {

        }
        @Override
        public void onGetPetBreedListFail(int errCode) {

        }

        @Override
        public void onGetAppSettingSuccess(InterfaceProto.ResponseItem rsp) {

        }
        @Override
        public void onGetAppSettingFail(int errCode) {

        }
    }
}
