/*
 * Turns account, address, relative, order, payment, insurance, bank card and message actions into
 * protobuf requests, and routes the replies back to UserCallback listeners. Each request method
 * fills a message builder or takes a ready message and serializes it to a ByteString, using
 * ByteString.EMPTY when there is no body. It wraps that with genRequestItem under one APP_COMMAND
 * value and passes the item to send. Replies return through onRequestSuccessed or onRequestFailed,
 * which read the command of the original RequestItem to pick a callback, so the command is the
 * only link between a call and its result. Login and GetRongToken replies are also parsed here for
 * side effects on the application event dispatcher and AccountManager.
 */
package com.selvalin.yjy.protocol;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto.AppError;
import com.selvalin.protocol.InterfaceProto.RequestItem;
import com.selvalin.protocol.InterfaceProto.ResponseItem;
import com.selvalin.protocol.LBSProto.LbsData;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.utils.AppUtils;
import com.selvalin.yjy.utils.ULog;

import static com.selvalin.protocol.CMDProto.APP_COMMAND.*;

/**
 * Keeps no per-request state of its own, so the request methods can be called in any order and any
 * number of times; matching a reply to its request relies entirely on the RequestItem handed back
 * into the two handlers at the end of the class.
 */
public class UserEngine extends BaseEngine<UserCallback> implements IUserEngine , ResponseEngine.OnResponseListener{

    /**
     * Log tag used only when a LoginRsp body fails to parse.
     */
    private static final String TAG = "lin: UserEngine";
    /**
     * The phone number and purpose go into the message unchanged; a null for either makes the
     * generated protobuf string setter throw NullPointerException, so nothing is sent. The reply
     * comes back as onGetSmsCodeSuccess or onGetSmsCodeFail.
     */
    @Override
    public void getSmsCode(String phoneNum,String type) {
        AppInterfaceProto.GetVerifyCodeReq.Builder builder = AppInterfaceProto.GetVerifyCodeReq.newBuilder();
        builder.setPhone(phoneNum);
        builder.setPurpose(type);
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, GetSMSCode);
        send(item);
    }

    /**
     * Source is always USER for this engine. Phone, code and jpush id all pass through protobuf
     * string setters, so none may be null. A failed login has no branch of its own in
     * onRequestFailed and reaches listeners only through onUniversalRequestFail.
     */
    @Override
    public void login(String phoneNum,String code,String jpushid) {
        AppInterfaceProto.LoginReq.Builder builder = AppInterfaceProto.LoginReq.newBuilder();
        builder.setPhone(phoneNum);
        builder.setCode(code);
        builder.setJpushId(jpushid);
        builder.setSource(AppInterfaceProto.Source.USER);
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, Login);
        send(item);
    }

    @Override
    public void getUserInfo() {
        // A request with only a command and an empty body; the other body-less requests in this
        // class follow the same pattern.
        RequestItem item = genRequestItem(ByteString.EMPTY, 1, APPGetUserInfo);
        send(item);
    }

    @Override
    public void saasScanLogin(String accessToken, int ops) {
        AppInterfaceProto.ScanLoginReq.Builder builder = AppInterfaceProto.ScanLoginReq.newBuilder();
        // An empty or null token leaves access_token unset instead of throwing in the setter; ops
        // is written on every call.
        if (!TextUtils.isEmpty(accessToken)){
            builder.setAccessToken(accessToken);
        }
        builder.setOps(ops);
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, SAASAPPScanLogin);
        send(item);
    }

    @Override
    public void getUserAddressList() {
        RequestItem item = genRequestItem(ByteString.EMPTY,1,APPListUserAddress);
        send(item);
    }

    @Override
    public void delUserAddress(long adrId) {
        AppInterfaceProto.DelUserAddressReq.Builder builder = AppInterfaceProto.DelUserAddressReq.newBuilder();
        builder.setAddrId(adrId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPDelUserAddress);
        send(item);
    }

    /**
     * Update and add both take a caller-built UserAddressReq of the same type; only the command
     * differs, so the caller must fill every field the server needs before calling.
     */
    @Override
    public void updateUserAddress(AppInterfaceProto.UserAddressReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1,APPUpdateUserAddress);
        send(item);
    }

    @Override
    public void addUserAddress(AppInterfaceProto.UserAddressReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1,APPAddUserAddress);
        send(item);
    }

    /**
     * Sends only the address id; the result arrives as onSetDefaultUserAddrSuccess.
     */
    @Override
    public void setDefaultUserAddr(long adrId) {
        AppInterfaceProto.SetDefaultUserAddressReq.Builder builder = AppInterfaceProto.SetDefaultUserAddressReq.newBuilder();
        builder.setAddrId(adrId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPSetDefaultAddress);
        send(item);
    }

    /**
     * The image id is sent as given; recognition happens on the server, and the outcome comes back
     * through onGetIDCardNumSuccess.
     */
    @Override
    public void getIDCardNum(String ImageId) {
        AppInterfaceProto.GetIDCardNoReq.Builder builder = AppInterfaceProto.GetIDCardNoReq.newBuilder();
        builder.setImgId(ImageId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,IDCardRecognize);
        send(item);
    }

    @Override
    public void createOrderReq(AppInterfaceProto.CreateOrderReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1,APPCreateOrder);
        send(item);
    }

    /**
     * Methods that take a Builder call build() on it and leave it in the caller's hands, so the
     * caller can change fields and pass the same builder again for a later request.
     */
    @Override
    public void getOrderListReq(AppInterfaceProto.GetOrderListReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPGetOrderListNew);
        send(item);
    }

    @Override
    public void getUserAccount() {
        RequestItem item = genRequestItem(ByteString.EMPTY, 1, APPGetUserAccount);
        send(item);
    }

    @Override
    public void getForksList() {
        RequestItem item = genRequestItem(ByteString.EMPTY, 1, APPListKinsfolk);
        send(item);
    }

    @Override
    public void deleteForks(long forkId) {
        AppInterfaceProto.DelKinsfolkReq.Builder builder  = AppInterfaceProto.DelKinsfolkReq.newBuilder();
        builder.setKinsId(forkId);
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, APPDelKinsfolk);
        send(item);
    }

    /**
     * Update and add relatives share the KinsfolkReq type; the APP_COMMAND alone decides whether
     * the server updates or adds.
     */
    @Override
    public void updateForks(AppInterfaceProto.KinsfolkReq builder) {
        RequestItem item = genRequestItem(builder.toByteString(),1,APPUpdateKinsfolk);
        send(item);
    }

    @Override
    public void setForksDefault(long kindsId) {
        AppInterfaceProto.SetDefaultKinsReq.Builder builder = AppInterfaceProto.SetDefaultKinsReq.newBuilder();
        builder.setKinsId(kindsId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPSetDefaultKinsfolk);
        send(item);
    }

    /**
     * The caller's builder is changed in place: any lng and lat already on it are overwritten with
     * the current position.
     */
    @Override
    public void getOrgAndBranchListReq(AppInterfaceProto.GetOrgAndBranchListReq.Builder builder) {
        // Starts location, then reads whatever LbsData the engine holds when startLocation
        // returns; getLocation() on that data supplies longitude and latitude.
        AMapLBSEngine.getInstance().startLocation();
        LbsData data = AMapLBSEngine.getInstance().getLbsData();
        builder.setLng(data.getLocation().getLongitude());
        builder.setLat(data.getLocation().getLatitude());
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, APPGetOrgAndBranch);
        send(item);
    }

    @Override
    public void getRoomListReq(long branchId) {
        AppInterfaceProto.GetRoomListReq.Builder builder = AppInterfaceProto.GetRoomListReq.newBuilder();
        builder.setBranchId(branchId);
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, APPGetRoomAndBed);
        send(item);
    }

    /**
     * The price query is built entirely by the caller; this method adds nothing to it.
     */
    @Override
    public void getPriceReq(AppInterfaceProto.GetPriceReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, APPGetPrice);
        send(item);
    }

    @Override
    public void addForksReq(AppInterfaceProto.KinsfolkReq builder) {
        RequestItem item = genRequestItem(builder.toByteString(),1,APPAddKinsfolk);
        send(item);
    }

    @Override
    public void updateUserProfile(AppInterfaceProto.UpdateUserInfoReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPUpdateUserInfo);
        send(item);
    }

    @Override
    public void searchOrgList(AppInterfaceProto.GetOrgListReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(), 1, APPGetOrgList);
        send(item);
    }

    /**
     * The order type is an int passed straight through; the reply comes back as
     * onGetOrderTimeRangeSuccess.
     */
    @Override
    public void getOrderTimeRanger(int orderType) {
        AppInterfaceProto.GetOrderTimeReq.Builder builder = AppInterfaceProto.GetOrderTimeReq.newBuilder();
        builder.setOrderType(orderType);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPGetOrderTime);
        send(item);
    }

    /**
     * Sends the caller's DoPayReq under DoPay; success is delivered as onGetPayInfoSuccess.
     */
    @Override
    public void getPrePayInfo(AppInterfaceProto.DoPayReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, CMDProto.APP_COMMAND.DoPay);
        send(item);
    }

    /**
     * A GetOrderReq holding just the order id is also used by OrderCancelReq, getSettlementList,
     * jieSuan, getOrderDetail and comfirmOrderFinish; only the APP_COMMAND tells the server which
     * operation to run, so a copied method must change the command too.
     */
    @Override
    public void getPrepayOrderInfo(String orderId) {

        AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, CMDProto.APP_COMMAND.APPPrePayAmountDetail);
        send(item);
    }

    @Override
    public void OrderCancelReq(String orderId) {
        AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, CMDProto.APP_COMMAND.APPCancelOrder);
        send(item);
    }

    @Override
    public void getSettlementList(String orderId) {
        AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, CMDProto.APP_COMMAND.APPListSettlement);
        send(item);
    }

    /**
     * Takes a ready SettlementReq; its reply reaches onGetDailyDetailListSuccess.
     */
    @Override
    public void getDailyDetailList(AppInterfaceProto.SettlementReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, CMDProto.APP_COMMAND.APPListOrderItem);
        send(item);
    }

    /**
     * jieSuan and halfJieSuan both end in onGetJieSuanDetailSuccess, because the success handler
     * groups APPOrderPayDetail with APPSettlPayDetail; the callback carries only the ResponseItem.
     */
    @Override
    public void jieSuan(String orderId) {
        AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, CMDProto.APP_COMMAND.APPOrderPayDetail);
        send(item);
    }

    @Override
    public void halfJieSuan(AppInterfaceProto.SettlPayDetailReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, CMDProto.APP_COMMAND.APPSettlPayDetail);
        send(item);
    }

    @Override
    public void saveOrderPraise(AppInterfaceProto.SaveOrderPraiseReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, CMDProto.APP_COMMAND.APPSaveOrderPraise);
        send(item);
    }

    @Override
    public void getOrderPraise(String orderId) {
        AppInterfaceProto.GetOrderPraiseReq.Builder builder = AppInterfaceProto.GetOrderPraiseReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, CMDProto.APP_COMMAND.APPGetOrderPraise);
        send(item);
    }

    /**
     * The fee is sent as a string exactly as given; this method does no parsing or formatting.
     */
    @Override
    public void withdrawReq(String fee) {
        AppInterfaceProto.WithdrawReq.Builder builder = AppInterfaceProto.WithdrawReq.newBuilder();
        builder.setFee(fee);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, CMDProto.APP_COMMAND.APPWithdraw);
        send(item);
    }

    @Override
    public void getOrderDetail(String orderId) {
        AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, APPGetOrderDetail);
        send(item);
    }

    @Override
    public void addInsureReq(AppInterfaceProto.AddInsureReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, APPAddInsure);
        send(item);
    }

    /**
     * getInsureReq and forceSubmitInsure build the same GetInsureReq from the insurance number;
     * the command decides whether it is a detail fetch or a forced submission.
     */
    @Override
    public void getInsureReq(String insureNo) {
        AppInterfaceProto.GetInsureReq.Builder builder = AppInterfaceProto.GetInsureReq.newBuilder();
        builder.setInsureNO(insureNo);
        RequestItem item = genRequestItem(builder.build().toByteString(),1, APPGetInsureDetail);
        send(item);
    }

    @Override
    public void getInsureList() {
        RequestItem item = genRequestItem(ByteString.EMPTY,1, APPGetInsureList);
        send(item);
    }

    /**
     * The full message list is sent with an empty body, while getUserMsgByType narrows it with a
     * caller-built request; failures of either reach onGetUserSyatemMsgFail.
     */
    @Override
    public void getUserSystemMessage() {
        RequestItem item = genRequestItem(ByteString.EMPTY,1, APPGetMsgList);
        send(item);
    }

    @Override
    public void getUserMsgByType(AppInterfaceProto.GetUserMsgByTypeReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, AppGetUserMsgByType);
        send(item);
    }

    @Override
    public void getInsureAccountList() {
        RequestItem item = genRequestItem(ByteString.EMPTY,1, APPGetInsureAccount);
        send(item);
    }

    @Override
    public void getInsureAccountDetail(AppInterfaceProto.GetInsureAccountDetailReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, APPGetInsureAccountDetail);
        send(item);
    }

    /**
     * Takes the same AddInsureReq as addInsureReq, so one message can be checked under
     * APPCheckInsureParam and then sent unchanged under APPAddInsure.
     */
    @Override
    public void checkInsureParam(AppInterfaceProto.AddInsureReq req) {
        RequestItem item = genRequestItem(req.toByteString(),1, APPCheckInsureParam);
        send(item);
    }

    /**
     * The token in the reply is stored in AccountManager by the success handler before listeners
     * are told.
     */
    @Override
    public void getRongToken() {
        RequestItem item = genRequestItem(ByteString.EMPTY,1, GetRongToken);
        send(item);
    }

    @Override
    public void checkAppUpdate() {
        AppInterfaceProto.AppVersionCheckReq.Builder builder = AppInterfaceProto.AppVersionCheckReq.newBuilder();
        // Platform 2 and app type 1 are fixed values written on every check.
        builder.setPlatform(2);
        builder.setAppType(1);
        // The version is the value AppUtils.getAppVersionCode returns for the application context,
        // which BaseApplication provides through its static getter.
        builder.setVersion(AppUtils.getAppVersionCode(BaseApplication.getContext().getApplicationContext()));
        RequestItem item = genRequestItem(builder.build().toByteString(),1,AppVersionCheck);
        send(item);
    }

    @Override
    public void comfirmOrderFinish(String orderId) {
        AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
        builder.setOrderId(orderId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPConfirmOrderFinish);
        send(item);
    }

    @Override
    public void forceSubmitInsure(String insureNo) {
        AppInterfaceProto.GetInsureReq.Builder builder = AppInterfaceProto.GetInsureReq.newBuilder();
        builder.setInsureNO(insureNo);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPForceSubmitInsure);
        send(item);
    }

    @Override
    public void orgNoRecognize(String imgId) {
        AppInterfaceProto.OrgNORecognizeReq.Builder builder = AppInterfaceProto.OrgNORecognizeReq.newBuilder();
        builder.setImgId(imgId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,OrgNORecognize);
        send(item);
    }

    @Override
    public void getBankCardList() {
        RequestItem item = genRequestItem(ByteString.EMPTY, 1, APPListUserBank);
        send(item);
    }

    /**
     * Update and add bank card share the AddUserBankReq builder type, and both report success
     * through onAddBankCardSuccess.
     */
    @Override
    public void updateUserBankCard(AppInterfaceProto.AddUserBankReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPUpdateUserBank);
        send(item);
    }

    @Override
    public void addUserBankCard(AppInterfaceProto.AddUserBankReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPAddUserBank);
        send(item);
    }

    @Override
    public void getAdditionalServiceAdjustmentDetails(AppInterfaceProto.GetOrderProcessReq.Builder builder) {
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPGetOrderItemInvertList);
        send(item);
    }

    /**
     * Both the relative id and the ID card number are written on every call, so the id card string
     * must not be null.
     */
    @Override
    public void getKinsInfo(long kindsId, String idCardNo) {
        AppInterfaceProto.GetKinsfolkReq.Builder builder = AppInterfaceProto.GetKinsfolkReq.newBuilder();
        builder.setIdCardNo(idCardNo);
        builder.setKinsId(kindsId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPGetKins);
        send(item);
    }

    /**
     * Both the number and the org id are sent; the reply arrives as onGetUserInfoByOrgNoSuccess.
     */
    @Override
    public void getUserInfoByOrgNo(String orgNo, long orgId) {
        AppInterfaceProto.GetUserInfoByOrgNOReq.Builder builder = AppInterfaceProto.GetUserInfoByOrgNOReq.newBuilder();
        builder.setOrgNO(orgNo);
        builder.setOrgId(orgId);
        RequestItem item = genRequestItem(builder.build().toByteString(),1,APPGetUserInfoByOrgNO);
        send(item);
    }


    @Override
    public void getPayType() {
        RequestItem item = genRequestItem(ByteString.EMPTY,1, GetPayType);
        send(item);
    }

    @Override
    public void onError(ErrProto.APP_ERROR_CODE code, String msg, ByteString unKnowBuff) {

    }

    @Override
    public void onComplete(ByteString bin) {

    }

    /**
     * Runs for each successful request of this engine after the base class has handled it. request
     * and response are final so the anonymous Caller can capture them. Inside call, the command of
     * the original request is compared with APP_COMMAND constants in order, and the first match
     * picks one callback. A command with no matching branch reaches no listener. A response here
     * can still carry a non-success AppError, which is why the Login branch checks the error code
     * itself.
     */
    @Override
    protected void onRequestSuccessed(final int seq, final RequestItem request, final ResponseItem response) {
        super.onRequestSuccessed(seq, request, response);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<UserCallback>() {

            @Override
            public void call(UserCallback cb) {
                // APP_COMMAND values are protobuf enum constants, so == compares them correctly.
                if(request.getCommand() == GetSMSCode){
                    cb.onGetSmsCodeSuccess(response);
                }else if(request.getCommand() == Login){
                    // rsp stays null when the body fails to parse; the exception is only logged,
                    // and the listener is still called below.
                    AppInterfaceProto.LoginRsp rsp = null;
                    try {
                        rsp = AppInterfaceProto.LoginRsp.parseFrom(response.getBinBody());
                    } catch (InvalidProtocolBufferException e) {
                        ULog.e(TAG, "parse GetSplash byte ex.", e);
                    }
                    AppError err = response.getErr();
                    // The 3001 event is sent only when the body parsed and the error code is
                    // AEC_SUCCESS. For example, a reply with any other code skips the event but
                    // still reaches onLoginSuccess, so listeners must read response.getErr()
                    // themselves.
                    if(rsp!=null&&err.getErrorCode()== ErrProto.APP_ERROR_CODE.AEC_SUCCESS){
                        // notify the app that login has succeeded
                        BaseApplication.sEventDispatcher.sendEmptyMessage(3001);
                    }
                    // Called for every Login reply, whether or not parsing worked.
                    cb.onLoginSuccess(response);
                }else if(request.getCommand() == GetRongToken){
                    try {
                        AppInterfaceProto.RongTokenRsp rongTokenRsp = AppInterfaceProto.RongTokenRsp.parseFrom(response.getBinBody());
                        String mRongToken = rongTokenRsp.getRongToken();

                        // An empty or missing token leaves the value held by AccountManager
                        // untouched; only a non-empty one replaces it.
                        if (!TextUtils.isEmpty(mRongToken)){
                            ULog.d("lin ","rongToken received");
                            AccountManager.getInstance().setRongToken(mRongToken);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure is printed and swallowed, so the callback below still
                        // runs.
                        e.printStackTrace();
                    }
                    // Listeners are told after the token is stored, so they can read it from
                    // AccountManager.
                    cb.onGetRongTokenSuccess(response);
                }else if(request.getCommand() == APPGetUserInfo){
                    cb.onGetUserProfileSuccess(response);
                }else if(request.getCommand() == APPUpdateUserInfo){
                    cb.onUpdateUserProfileSuccess(response);
                }else if (request.getCommand() == SAASAPPScanLogin){
                    cb.onScanLoginSuccess(response);
                }else if (request.getCommand() == APPListUserAddress){
                    cb.onGetUserAddrListSuccess(response);
                }else if (request.getCommand() == APPDelUserAddress){
                    cb.onDelUserAddressSuccess(response);
                }else if (request.getCommand() == APPUpdateUserAddress){
                    cb.onUpdateUserAddressSuccess(response);
                }else if (request.getCommand() == APPAddUserAddress){
                    cb.onAddUserAddressSuccess(response);
                }else if (request.getCommand() == APPSetDefaultAddress){
                    cb.onSetDefaultUserAddrSuccess(response);
                }else if (request.getCommand() == APPListKinsfolk){
                    cb.onGetForksListSuccess(response);
                }else if (request.getCommand() == CMDProto.APP_COMMAND.IDCardRecognize){
                    cb.onGetIDCardNumSuccess(response);
                }else if (request.getCommand() == APPAddKinsfolk){
                    cb.onAddForksListSuccess(response);
                }else if (request.getCommand() == APPDelKinsfolk){
                    cb.onDeleteForksListSuccess(response);
                }else if (request.getCommand() == APPUpdateKinsfolk){
                    cb.onUpdateForksListSuccess(response);
                }else if (request.getCommand() == APPGetOrgAndBranch){
                    cb.onGetOrgAndBranchListSuccess(response);
                }else if (request.getCommand() == APPGetRoomAndBed){
                    cb.onGetRoomListSuccess(response);
                }else if (request.getCommand() == APPGetPrice){
                    cb.onGetPriceSuccess(response);
                }else if (request.getCommand() == APPCreateOrder){
                    cb.onCreateOrderSucessce(response);
                }else if (request.getCommand() == APPGetOrderListNew){
                    cb.onGetOrderListSuccess(response);
                }else if (request.getCommand() == APPGetUserAccount){
                    cb.onGetUserAccountSuccess(response);
                }else if (request.getCommand() == APPGetOrgList){
                    cb.onSearchOrgSuccess(response);
                }else if (request.getCommand() == APPGetOrderTime){
                    cb.onGetOrderTimeRangeSuccess(response);
                }else if (request.getCommand()== CMDProto.APP_COMMAND.DoPay){
                    cb.onGetPayInfoSuccess(response);
                }else if (request.getCommand() == CMDProto.APP_COMMAND.APPPrePayAmountDetail){
                    cb.onGetPrePayOrderInfoSuccess(response);
                }else if (request.getCommand() == CMDProto.APP_COMMAND.APPCancelOrder){
                    cb.onOrderCancelSuccess(response);
                }else if (request.getCommand() == CMDProto.APP_COMMAND.APPListSettlement){
                    cb.onGetSettlementListSuccess(response);
                }else if (request.getCommand() == CMDProto.APP_COMMAND.APPListOrderItem){
                    cb.onGetDailyDetailListSuccess(response);
                }else if ((request.getCommand() == CMDProto.APP_COMMAND.APPSettlPayDetail)||(request.getCommand() == CMDProto.APP_COMMAND.APPOrderPayDetail)){
                    cb.onGetJieSuanDetailSuccess(response);
                 }else if (request.getCommand() == APPSaveOrderPraise){
                    cb.onSaveOrderPraiseSuccess(response);
                }else if (request.getCommand() == APPGetOrderPraise){
                    cb.onGetOrderPraiseSuccess(response);
                }else if (request.getCommand() == APPSetDefaultKinsfolk){
                    cb.onSetForksDefaultSuccess(response);
                }else if (request.getCommand() == APPWithdraw){
                    cb.onWithdrawSuccess(response);
                }else if (request.getCommand() == APPGetOrderDetail){
                    cb.onGetOrderDetailSuccess(response);
                }else if (request.getCommand() == APPAddInsure){
                    cb.onAddInsureSuccess(response);
                }else if (request.getCommand() == APPGetInsureDetail){
                    cb.onGetInsureDetailSuccess(response);
                }else if (request.getCommand() == APPGetInsureList){
                    cb.onGetInsureListSuccess(response);
                }else if (request.getCommand() == APPCheckInsureParam){
                    cb.onCheckInsureParamSuccess(response);
                }else if (request.getCommand() == APPGetMsgList){
                    cb.onGetUserSystemMsgSuccess(response);
                }else if (request.getCommand() == AppGetUserMsgByType){
                    cb.onGetSubMsgListSuccess(response);
                }else if (request.getCommand()== APPGetInsureAccount){
                    cb.onGetInsureAccountListSuccess(response);
                }else if (request.getCommand() == APPGetInsureAccountDetail){
                    cb.onGetInsureAccountDetailSuccess(response);
                }else if (request.getCommand() == APPConfirmOrderFinish){
                    cb.onComfirmOrderFinishSuccess(response);
                }else if (request.getCommand() == APPForceSubmitInsure){
                    cb.onForceSubmitInsureSuccess(response);
                }else if (request.getCommand() == OrgNORecognize){
                    cb.onOrgNoRecognizeSuccess(response);
                }else if (request.getCommand() == APPListUserBank){
                    cb.onGetBankListSuccess(response);
                }else if ((request.getCommand() == APPUpdateUserBank)||(APPAddUserBank==request.getCommand())){
                    cb.onAddBankCardSuccess(response);
                }else if (request.getCommand() == APPGetOrderItemInvertList){
                    cb.onGetAdditionalServiceAdjustmentDetailsSuccess(response);
                }else if (request.getCommand() == APPGetKins){
                    cb.onGetKinsInfoSuccess(response);
                }else if (request.getCommand() == APPGetUserInfoByOrgNO){
                    cb.onGetUserInfoByOrgNoSuccess(response);
                }else if (request.getCommand() == GetPayType){
                    cb.onGetPayTypeSuccess(response);
                }

            }
        });
    }

    /**
     * Every failure first reaches onUniversalRequestFail with the error code. Only eight commands
     * also get a command-specific fail callback; for example, a failed Login or APPCreateOrder
     * produces only the universal call.
     */
    @Override
    protected void onRequestFailed(int seq, final int errorCode, final RequestItem request, final ResponseItem response) {
        super.onRequestFailed(seq, errorCode, request, response);
        notifyDataChangedInMainThread(new CallbackHelper.Caller<UserCallback>() {

            @Override
            public void call(UserCallback cb) {
                // Runs before the specific callback, so a listener that handles both sees the
                // universal call first for the same error.
                cb.onUniversalRequestFail(errorCode);
                if (request.getCommand() == GetSMSCode) {
                    cb.onGetSmsCodeFail(errorCode);
                } else if (request.getCommand() == APPGetUserInfo) {
                    cb.onGetUserProfileFail(errorCode);
                }else if (request.getCommand() == APPUpdateUserInfo){
                    cb.onUpdateUserProfileFail(errorCode);
                }else if (request.getCommand() == APPListUserAddress){
                    cb.onGetUserAddrListFail(errorCode);
                }else if (request.getCommand() == APPListKinsfolk){
                    cb.onGetForksListFail(errorCode);
                }else if (request.getCommand() == APPGetInsureList){
                    cb.onGetInsureListFail(errorCode);
                }else if (request.getCommand() == APPGetMsgList){
                    cb.onGetUserSyatemMsgFail(errorCode);
                }else if (request.getCommand() == AppGetUserMsgByType){
                    cb.onGetUserSyatemMsgFail(errorCode);
                }

            }
        });

    }
}
