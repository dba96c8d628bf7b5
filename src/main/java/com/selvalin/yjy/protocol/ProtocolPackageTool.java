/*
 * Builds outgoing AppRequest envelopes and unwraps AppResponse envelopes, with session identifiers
 * flowing in a loop: unpackageResponse saves any non-empty GUID from the response head to Global
 * and any non-empty SID to AccountManager, and packageRequest reads both back into the next
 * request head. Each request also carries terminal identifiers, the YUA string and GPS data from
 * AMapLBSEngine.
 */
package com.selvalin.yjy.protocol;

import android.text.TextUtils;

import com.google.protobuf.GeneratedMessageV3;
import com.selvalin.protocol.CommProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.utils.Global;

import java.util.List;

/**
 * @Package com.selvalin.yjy.protocol
 * @ClassName: ProtocolPackageTool
 * @Description: 协议包处理工具
 */
public class ProtocolPackageTool {

    public static InterfaceProto.AppRequest packageRequest(List<InterfaceProto.RequestItem> reqList, int seqId) {

        // A null or empty list yields null instead of an envelope, so callers must check the
        // result before sending.
        if ((reqList==null) || reqList.isEmpty()) {
            return null;
        }
        InterfaceProto.AppRequest.Builder packBuilder = InterfaceProto.AppRequest.newBuilder();
        // Items failing the instanceof test, which for this list can only be null entries, are
        // skipped rather than added.
        for (GeneratedMessageV3 msg : reqList) {
            if (msg instanceof InterfaceProto.RequestItem) {
                packBuilder.addReqs((InterfaceProto.RequestItem) msg);
            }
        }
        packBuilder.setRequestId(seqId);
        packBuilder.setVersion(1); // 目前是版本1

        InterfaceProto.ReqHead.Builder httpHeadBuilder = InterfaceProto.ReqHead.newBuilder();
        ProtocolPackageTool.packageTerminal(httpHeadBuilder);
        // Each header value is set only when non-null, since a protobuf builder setter rejects
        // null; an absent value leaves the field unset.
        String Yua = Global.getYUA();
        if (Yua != null) {
            httpHeadBuilder.setYUA(Yua);
        }

        String guid = Global.getGuid();
        if (guid != null) {
            httpHeadBuilder.setGUID(guid);
        }

        String sid = AccountManager.getInstance().getSid();
        if (sid != null) {
            httpHeadBuilder.setSID(sid);
        }
        packBuilder.setHead(httpHeadBuilder.build());
        packBuilder.setGpsInfo(AMapLBSEngine.getInstance().getLbsData());
        InterfaceProto.AppRequest appRequest = packBuilder.build();
        return appRequest;
    }

    private static void packageTerminal(InterfaceProto.ReqHead.Builder httpHeadBuilder) {

        CommProto.Terminal.Builder termBuilder = CommProto.Terminal.newBuilder();

        // The channel id is always the literal android; each device identifier that follows is
        // added only when Global returns one.
        termBuilder.setCHANNELID("android");
        String androidId = Global.getAndroidid();
        if (androidId != null) {
            termBuilder.setANDROIDID(Global.getAndroidid());
        }

        String imei = Global.getImei();
        if (imei != null) {
            termBuilder.setIMEI(imei);
        }

        String imei2 = Global.getImei2();
        if (imei2 != null) {
            termBuilder.setIMEI2(imei2);
        }

        String imsi = Global.getImsi();
        if (imsi != null) {
            termBuilder.setIMSI(imsi);
        }

        String imsi2 = Global.getImsi2();
        if (imsi2 != null) {
            termBuilder.setIMSI2(imsi2);
        }

        String mac = Global.getMac();
        if (mac != null) {
            termBuilder.setMAC(mac);
        }

        httpHeadBuilder.setTerminal(termBuilder);
    }

    public static List<InterfaceProto.ResponseItem> unpackageResponse(InterfaceProto.AppResponse response) {

        if (response == null) {
            return null;
        } else {

            // Response需要检查GUID、SID
            InterfaceProto.RspHead rspHead = response.getHead();
            String guid = rspHead.getGUID();
            // Empty or null values are ignored, so a response without GUID or SID keeps the values
            // stored from earlier responses instead of clearing them.
            if (!TextUtils.isEmpty(guid)) {
                Global.setGuid(guid);
            }
            String sid = rspHead.getSID();
            if (!TextUtils.isEmpty(sid)) {
                AccountManager.getInstance().setSid(sid);
            }

            List<InterfaceProto.ResponseItem> rspList = response.getRspsList();
            return rspList;
        }
    }
}
