/*
 * Declares the callbacks for the outcome of user, address, order, insurance, account and message
 * requests. Each success method receives the server's InterfaceProto.ResponseItem, and each
 * failure method receives only an int error code. Implementations override whichever methods they
 * need. The nested Stub supplies an empty body for every method declared here, so a subclass of
 * Stub can override just the few it cares about. That is the same pattern BaseSTManager uses with
 * SystemCallback.Stub.
 */
package com.selvalin.yjy.protocol;

import com.selvalin.protocol.InterfaceProto;

/**
 * Extends ActionCallback, so a concrete implementer must also satisfy whatever that type declares
 * on top of the methods listed here. Most operations have only a success method here, and fewer
 * than a dozen have a paired failure method.
 */
public interface UserCallback extends ActionCallback {

    /**
     * Paired with onLoginNewFail below; one of the two is expected per request, with the response
     * or the error code.
     */
    void onLoginNewSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Receives a bare int named err rather than errCode; it carries no ResponseItem, so no
     * response fields are available on failure.
     */
    void onLoginNewFail(int err);

    void onCheckThirdUserSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * The failure counterpart of onCheckThirdUserSuccess; note the differing name pattern with
     * ReqFail when overriding.
     */
    void onCheckThirdUserReqFail(int err);

    void onGetSmsCodeSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Only the numeric code arrives here, so any user-facing text must be derived by the
     * implementer.
     */
    void onGetSmsCodeFail(int errCode);

    /**
     * Unlike onLoginNewSuccess, this success method has no paired failure method in this
     * interface.
     */
    void onLoginSuccess(InterfaceProto.ResponseItem rsp);

    void onGetRongTokenSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Counterpart of onGetRongTokenSuccess, taking the int code only.
     */
    void onGetRongTokenFail(int errCode);

    void onGetUserProfileSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Failure path for the profile fetch; the success method above receives the full response
     * instead.
     */
    void onGetUserProfileFail(int errCode);

    void onUpdateUserProfileSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Failure path for the profile update, paired with onUpdateUserProfileSuccess.
     */
    void onUpdateUserProfileFail(int errCode);

    /**
     * Success only; no scan-specific failure method is declared here.
     */
    void onScanLoginSuccess(InterfaceProto.ResponseItem rsp);

    void onGetUserAddrListSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * The only failure method among the address callbacks; delete, update, add and set-default
     * declare success methods only.
     */
    void onGetUserAddrListFail(int errCode);

    /**
     * Like the next three address callbacks, this is passed the whole ResponseItem, and the
     * implementer must read whatever result fields it needs.
     */
    void onDelUserAddressSuccess(InterfaceProto.ResponseItem rsp);

    void onUpdateUserAddressSuccess(InterfaceProto.ResponseItem rsp);

    void onAddUserAddressSuccess(InterfaceProto.ResponseItem rsp);

    void onSetDefaultUserAddrSuccess(InterfaceProto.ResponseItem rsp);

    void onGetForksListSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * The only failure method among the forks callbacks; update, delete, set-default and add have
     * success methods only.
     */
    void onGetForksListFail(int errCode);

    void onUpdateForksListSuccess(InterfaceProto.ResponseItem rsp);

    void onDeleteForksListSuccess(InterfaceProto.ResponseItem rsp);

    void onSetForksDefaultSuccess(InterfaceProto.ResponseItem rsp);

    void onAddForksListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetIDCardNumSuccess(InterfaceProto.ResponseItem rsp);

    void onGetOrgAndBranchListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetRoomListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetPriceSuccess(InterfaceProto.ResponseItem rsp);

    void onCreateOrderSucessce(InterfaceProto.ResponseItem rsp);

    void onGetOrderListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetUserAccountSuccess(InterfaceProto.ResponseItem rsp);

    void onSearchOrgSuccess(InterfaceProto.ResponseItem rsp);

    void onGetOrderTimeRangeSuccess(InterfaceProto.ResponseItem rsp);

    void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp);

    void onGetPrePayOrderInfoSuccess(InterfaceProto.ResponseItem rsp);

    void onOrderCancelSuccess(InterfaceProto.ResponseItem rsp);

    void onGetSettlementListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetDailyDetailListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetJieSuanDetailSuccess(InterfaceProto.ResponseItem rsp);

    void onSaveOrderPraiseSuccess(InterfaceProto.ResponseItem rsp);

    void onGetOrderPraiseSuccess(InterfaceProto.ResponseItem rsp);

    void onWithdrawSuccess(InterfaceProto.ResponseItem rsp);

    void onGetOrderDetailSuccess(InterfaceProto.ResponseItem rsp);

    void onAddInsureSuccess(InterfaceProto.ResponseItem rsp);

    void onGetInsureDetailSuccess(InterfaceProto.ResponseItem rsp);

    void onGetInsureListSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * One of the few insurance-related failure methods; add, detail, check and account callbacks
     * declare success only.
     */
    void onGetInsureListFail(int errCode);

    void onCheckInsureParamSuccess(InterfaceProto.ResponseItem rsp);

    void onGetUserSystemMsgSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Failure counterpart of onGetUserSystemMsgSuccess; override it under exactly this name.
     */
    void onGetUserSyatemMsgFail(int errCode);

    void onGetSubMsgListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetInsureAccountListSuccess(InterfaceProto.ResponseItem rsp);

    void onGetInsureAccountDetailSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Implementers must match this exact spelling when overriding.
     */
    void onComfirmOrderFinishSuccess(InterfaceProto.ResponseItem rsp);

    void onForceSubmitInsureSuccess(InterfaceProto.ResponseItem rsp);

    void onOrgNoRecognizeSuccess(InterfaceProto.ResponseItem rsp);

    void onGetBankListSuccess(InterfaceProto.ResponseItem rsp);

    void onAddBankCardSuccess(InterfaceProto.ResponseItem rsp);

    void onGetAdditionalServiceAdjustmentDetailsSuccess(InterfaceProto.ResponseItem rsp);

    void onGetKinsInfoSuccess(InterfaceProto.ResponseItem rsp);

    void onGetUserInfoByOrgNoSuccess(InterfaceProto.ResponseItem rsp);

    void onGetPayTypeSuccess(InterfaceProto.ResponseItem rsp);

    /**
     * Receives only an int code, so from its parameters alone an implementer cannot tell which
     * request failed.
     */
    void onUniversalRequestFail(int errCode);

    /**
     * Concrete no-op implementation of every method declared in UserCallback; subclass it and
     * override just the callbacks of interest, leaving the rest to be ignored.
     */
    class Stub implements UserCallback {
        /**
         * Ignores the response; a subclass overriding this receives the same ResponseItem the
         * interface method describes.
         */
        @Override
        public void onLoginNewSuccess(InterfaceProto.ResponseItem rsp) {
        }

        /**
         * Does nothing with the error code, so without an override a failed request is silently
         * dropped.
         */
        @Override
        public void onLoginNewFail(int err) {

        }

        @Override
        public void onCheckThirdUserSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onCheckThirdUserReqFail(int err) {

        }

        @Override
        public void onGetSmsCodeSuccess(InterfaceProto.ResponseItem rsp) {

        }

        /**
         * Discards the error code; override to surface it.
         */
        @Override
        public void onGetSmsCodeFail(int errCode) {

        }

        @Override
        public void onLoginSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetRongTokenSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetRongTokenFail(int errCode) {

        }

        @Override
        public void onGetUserProfileSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUserProfileFail(int errCode) {

        }

        @Override
        public void onUpdateUserProfileSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onUpdateUserProfileFail(int errCode) {

        }

        @Override
        public void onScanLoginSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUserAddrListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUserAddrListFail(int errCode) {

        }

        @Override
        public void onDelUserAddressSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onUpdateUserAddressSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onAddUserAddressSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onSetDefaultUserAddrSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetForksListFail(int errCode) {

        }

        @Override
        public void onUpdateForksListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onDeleteForksListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onSetForksDefaultSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onAddForksListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetIDCardNumSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetOrgAndBranchListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetRoomListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetPriceSuccess(InterfaceProto.ResponseItem rsp) {

        }

        /**
         * Empty body keeps the name exactly as declared in the interface, so a subclass must use
         * this same spelling.
         */
        @Override
        public void onCreateOrderSucessce(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetOrderListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUserAccountSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onSearchOrgSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetOrderTimeRangeSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetPrePayOrderInfoSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onOrderCancelSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetSettlementListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetDailyDetailListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetJieSuanDetailSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onSaveOrderPraiseSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetOrderPraiseSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onWithdrawSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetOrderDetailSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onAddInsureSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetInsureDetailSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetInsureListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        /**
         * Empty by default, so list failures are ignored unless overridden.
         */
        @Override
        public void onGetInsureListFail(int errCode) {

        }

        @Override
        public void onCheckInsureParamSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUserSystemMsgSuccess(InterfaceProto.ResponseItem rsp) {

        }

        /**
         * No-op override under the interface's exact name.
         */
        @Override
        public void onGetUserSyatemMsgFail(int errCode) {

        }

        @Override
        public void onGetSubMsgListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetInsureAccountListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetInsureAccountDetailSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onComfirmOrderFinishSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onForceSubmitInsureSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onOrgNoRecognizeSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetBankListSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onAddBankCardSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetAdditionalServiceAdjustmentDetailsSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetKinsInfoSuccess(InterfaceProto.ResponseItem rsp) {

        }

        @Override
        public void onGetUserInfoByOrgNoSuccess(InterfaceProto.ResponseItem rsp) {

        }

        /**
         * Unlike most bodies here, this one has no blank line, but it behaves the same: nothing
         * happens.
         */
        @Override
        public void onGetPayTypeSuccess(InterfaceProto.ResponseItem rsp) {
        }

        /**
         * Empty by default, so failures reported through this shared method are dropped unless a
         * subclass overrides it.
         */
        @Override
        public void onUniversalRequestFail(int errCode) {

        }
    }


}
