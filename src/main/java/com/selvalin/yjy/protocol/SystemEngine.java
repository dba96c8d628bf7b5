/*
 * Builds protobuf request items for system-level commands and sends them through BaseEngine
 * without waiting for a result. Each sender wraps its serialized payload, or null when there is
 * nothing to send, with genRequestItem and a CMDProto command, then calls send. Results come back
 * asynchronously through onRequestSuccessed or onRequestFailed. Both read the command stored in
 * the original request item to choose which SystemCallback method to fire, and both run the
 * dispatch on the main thread through notifyDataChangedInMainThread. Because the command is the
 * only routing key, two in-flight requests with the same command are indistinguishable to
 * listeners.
 */
package com.selvalin.yjy.protocol;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.CommonDataProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.LBSProto;
import com.selvalin.protocol.StatProto;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Title:
 * SystemEngine
 * <p>
 * Description:
 * <p>
 * 系统协议
 */
public class SystemEngine extends BaseEngine<SystemCallback> implements ISystemEngine {

    private static final String TAG = "SystemEngine";

    @Override
    public void ping() {
        InterfaceProto.PingReq.Builder b = InterfaceProto.PingReq.newBuilder();
        b.setStr("ping");

        // The payload is the UTF-8 bytes of the str field itself, not the serialized PingReq
        // message.
        InterfaceProto.RequestItem request = genRequestItem(b.build().getStrBytes(), 1, CMDProto.APP_COMMAND.Ping);
        send(request);
    }

    @Override
    public void getUpgradeConfig() {

    }

    @Override
    public void getSplash() {
        // Passes a null payload because the command takes no parameters; getRechargeSettingReq and
        // getCurOrder do the same.
        InterfaceProto.RequestItem request = genRequestItem(null, 1, CMDProto.APP_COMMAND.APPGetSplashScreen);
        send(request);
    }

    @Override
    public void getPrePayInfo(AppInterfaceProto.DoPayReq req) {
        // The caller builds the DoPayReq, and it is serialized unchanged. Success arrives as
        // onGetPayInfoSuccess, and failure arrives as onUniversalRequestFail followed by
        // onGetPayInfoFail.
        InterfaceProto.RequestItem request = genRequestItem(req.toByteString(), 1, CMDProto.APP_COMMAND.DoPay);
        send(request);
    }

    @Override
    public void queryPayResult(AppInterfaceProto.GetDoPayReq req) {
        // A successful reply is delivered as onPaySuccess. On failure only onUniversalRequestFail
        // fires, because onRequestFailed has no GetDoPay branch.
        InterfaceProto.RequestItem request = genRequestItem(req.toByteString(), 1, CMDProto.APP_COMMAND.GetDoPay);
        send(request);
    }

    @Override
    public void getRechargeSettingReq() {
        InterfaceProto.RequestItem request = genRequestItem(null, 1, CMDProto.APP_COMMAND.GetRechargeSetting);
        send(request);
    }

    @Override
    public void feedbackReq(String str) {
        AppInterfaceProto.FeedBackReq.Builder b = AppInterfaceProto.FeedBackReq.newBuilder();
        b.setSuggestion(str);
        // Feedback text goes into the suggestion field as given; success is reported through
        // onFeedbackSuccess.
        InterfaceProto.RequestItem request = genRequestItem(b.build().toByteString(), 1, CMDProto.APP_COMMAND.APPAddFeedBack);
        send(request);
    }

    @Override
    public void getCurOrder() {
        InterfaceProto.RequestItem request = genRequestItem(null, 1, CMDProto.APP_COMMAND.APPIndex);
        send(request);
    }

    @Override
    public void getHomeBanner() {

    }

    /**
     * Reads the current location from the AMapLBSEngine singleton at call time and copies adcode,
     * latitude and longitude into a GetSettingReq. getLbsData must return data with a location, or
     * the chained getters fail before anything is sent.
     */
    public void getHomeGridItems() {
        AppInterfaceProto.GetSettingReq.Builder b = AppInterfaceProto.GetSettingReq.newBuilder();

        LBSProto.LbsData data = AMapLBSEngine.getInstance().getLbsData();

        b.setAdcode(data.getLocation().getAdCode());
        b.setLat(data.getLocation().getLatitude());
        b.setLng(data.getLocation().getLongitude());

        Log.d(TAG, "adcode: " + b.getAdcode());

        // Sent as APPGetSettings, so results reach onGetHomeGridItemsSuccess or
        // onGetHomeGridItemsFail.
        InterfaceProto.RequestItem request = genRequestItem(b.build().toByteString(), 1, CMDProto.APP_COMMAND.APPGetSettings);
        send(request);
    }

    @Override
    public void getNearbyBanner(long lastServerTs) {

    }

    @Override
    public void getSetting() {

    }

    @Override
    public void getAppSetting() {

    }
    @Override
    public void statReport(StatProto.STAT_TYPE type, List<byte[]> datas) {
        InterfaceProto.StatReportReq.Builder reqb = InterfaceProto.StatReportReq.newBuilder();

        // Each byte array becomes one StatReportItem, all tagged with the same type. For example,
        // three arrays produce one StatReport request with three items, and an empty list sends a
        // request with zero items.
        for (byte[] data : datas) {
            CommonDataProto.StatReportItem.Builder b = CommonDataProto.StatReportItem.newBuilder();
            b.setType(type);

            // ByteString.copyFrom copies the array, so later changes to the caller's buffer do not
            // alter the queued request.
            b.setData(ByteString.copyFrom(data));

            reqb.addItems(b);
        }

        InterfaceProto.RequestItem request = genRequestItem(reqb.build().toByteString(), 1, CMDProto.APP_COMMAND.StatReport);
        send(request);
    }

    @Override
    public void getAreaInfo() {

    }

    @Override
    public void getHomePageItem(long lastTime) {

    }

    @Override
    public void getPetBreedList() {

    }

    public void getSplashAndNearbyBanner(long lastSplashTs, long lastBannerTs) {
        ArrayList<InterfaceProto.RequestItem> reqList = new ArrayList<InterfaceProto.RequestItem>();

        send(this.getUniqueId(), reqList);
    }

    @Override
    protected void onRequestSuccessed(int seq, final InterfaceProto.RequestItem request, final InterfaceProto.ResponseItem response) {
        // Only the commands listed get a success callback. Any other command completes without
        // notifying listeners.
        notifyDataChangedInMainThread(new CallbackHelper.Caller<SystemCallback>() {
            @Override
            public void call(SystemCallback cb) {
                // The branches test distinct enum constants, so their order does not matter; a new
                // command needs its own branch here to reach any listener.
                if (request.getCommand() == CMDProto.APP_COMMAND.Ping) {
                    cb.onPingSuccess();
                } else if (request.getCommand() == CMDProto.APP_COMMAND.APPGetSplashScreen) {
                    cb.onGetSplashSuccess(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.APPGetSettings) {
                    cb.onGetHomeGridItemsSuccess(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.DoPay) {
                    cb.onGetPayInfoSuccess(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.GetRechargeSetting) {
                    cb.onGetRechargeSettingSucessce(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.GetDoPay) {
                    cb.onPaySuccess(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.APPAddFeedBack) {
                    cb.onFeedbackSuccess(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.APPIndex) {
                    cb.onGetCurOrderSuccess(response);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.StatReport) {
                    cb.onStatReportSuccess(response);
                }
            }
        });
    }

    @Override
    protected void onRequestFailed(int seq, final int errorCode, final InterfaceProto.RequestItem request, final InterfaceProto.ResponseItem response) {
        // errorCode and request are final so the anonymous Caller can capture them for the
        // deferred main-thread call.
        notifyDataChangedInMainThread(new CallbackHelper.Caller<SystemCallback>() {
            @Override
            public void call(SystemCallback cb) {
                // The generic failure goes first, then the command-specific one. Only Ping,
                // splash, settings, DoPay and StatReport have a specific one.
                cb.onUniversalRequestFail(errorCode);

                if (request.getCommand() == CMDProto.APP_COMMAND.Ping) {
                    cb.onPingFail(errorCode);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.APPGetSplashScreen) {
                    cb.onGetSplashFail(errorCode);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.APPGetSettings) {
                    cb.onGetHomeGridItemsFail(errorCode);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.DoPay) {
                    cb.onGetPayInfoFail(errorCode);
                } else if (request.getCommand() == CMDProto.APP_COMMAND.StatReport) {
                    cb.onStatReportFail(errorCode);
                }
            }
        });
    }
}
