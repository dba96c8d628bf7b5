// Stand-in for the app's backend server: the commands SystemEngine sends (ping, splash, home
// settings, current order, recharge settings, pay result, feedback, statistics). DoPay is shared
// with UserEngine and handled in UserHandlers. Registered by BackendServer; answers from Store.
package backend;

import com.google.protobuf.Message;
import com.selvalin.protocol.AppInterfaceProto.*;
import com.selvalin.protocol.CMDProto.APP_COMMAND;
import com.selvalin.protocol.CommonDataProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;

import java.util.Base64;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.Store.*;

final class SystemHandlers {

    private SystemHandlers() {
    }

    static void register(BackendServer s) {
        s.reg(APP_COMMAND.Ping, false, SystemHandlers::ping);
        s.reg(APP_COMMAND.APPGetSplashScreen, false, SystemHandlers::splash);
        s.reg(APP_COMMAND.APPGetSettings, false, SystemHandlers::settings);
        s.reg(APP_COMMAND.APPIndex, true, SystemHandlers::index);
        s.reg(APP_COMMAND.GetRechargeSetting, false, SystemHandlers::rechargeSetting);
        s.reg(APP_COMMAND.GetDoPay, true, SystemHandlers::payResult);
        s.reg(APP_COMMAND.APPAddFeedBack, true, SystemHandlers::feedback);
        s.reg(APP_COMMAND.StatReport, false, SystemHandlers::statReport);
    }

    static Message ping(Call c) {
        // The app sends the bare text, not a serialized PingReq.
        return InterfaceProto.PingReq.newBuilder().setStr(c.body.toStringUtf8().isEmpty() ? "pong" : "pong:" + c.body.toStringUtf8()).build();
    }

    static Message splash(Call c) {
        Splash s = c.store.seed.splash;
        return GetSplashScreenRsp.newBuilder().setSplashScreenModel(ModelPROTO.SplashScreenModel.newBuilder()
                .setImgUrl(s.imgUrl).setDuration(s.duration)).build();
    }

    static Message settings(Call c) throws Fail {
        GetSettingReq req = UserHandlers.parse(GetSettingReq.parser(), c.body);
        Seed seed = c.store.seed;
        GetSettingRsp.Builder b = GetSettingRsp.newBuilder();
        for (GridItem item : seed.serviceItems) {
            b.addItems(SaasModelPROTO.IndexServiceItem.newBuilder().setIconDesc(item.iconDesc)
                    .setNativeUrl(item.nativeUrl).setSt(item.st));
        }
        for (Banner banner : seed.banners) {
            b.addBannerList(ModelPROTO.BannerModel.newBuilder().setName(banner.name).setImgUrl(banner.imgUrl)
                    .setUrl(banner.url).setDesc(banner.desc));
        }
        for (News n : seed.news) {
            b.addInforList(ModelPROTO.Information.newBuilder().setTitle(n.title).setSketch(n.sketch)
                    .setImgUrl(n.imgUrl).setUrl(n.url).setCreateTime(Store.parseDate(n.date)));
        }
        b.addAllCitys(seed.cities);
        String adcode = req.getAdcode();
        b.setIsValidCity(adcode.length() < 4 || seed.cityAdcodes.contains(adcode.substring(0, 4)));
        // The hospital nearest to the caller's position.
        Hospital nearest = null;
        int best = Integer.MAX_VALUE;
        for (Hospital h : seed.hospitals) {
            int d = Store.distance(req.getLat(), req.getLng(), h.lat, h.lng);
            if (d < best) {
                best = d;
                nearest = h;
            }
        }
        if (nearest != null) {
            b.setOrgVO(UserHandlers.orgVO(nearest, best <= UserHandlers.HERE_METRES));
        }
        b.setInsureDescUrl(seed.insureDescUrl);
        return b.build();
    }

    /** The signed-in user's ordinary order now in progress (paid, not yet settled), if any. */
    static Message index(Call c) {
        IndexRsp.Builder b = IndexRsp.newBuilder();
        Order cur = null;
        for (Order o : c.user.orders) {
            UserHandlers.expire(c.store, c.user, o);
            if (o.orderType != 3 && o.status >= 1 && o.status <= 4 && (cur == null || o.created > cur.created)) {
                cur = o;
            }
        }
        if (cur != null) {
            long fee = UserHandlers.serviceCost(cur) + UserHandlers.extrasCost(cur);
            b.setOrderCur(OrderModelPROTO.OrderCurrent.newBuilder().setOrderId(cur.id)
                    .setServiceAddr(cur.orderType == 1 ? cur.hospital + " " + cur.branch : cur.location)
                    .setServiceName(cur.serviceItem).setDayNum(cur.days.size()).setTotalFee(fee)
                    .setTotalFeeStr(Store.yuan(fee)));
        }
        return b.build();
    }

    static Message rechargeSetting(Call c) {
        GetRechargeSettingRsp.Builder b = GetRechargeSettingRsp.newBuilder();
        for (Recharge r : c.store.seed.recharges) {
            b.addRsList(ModelPROTO.RechargeSetting.newBuilder().setId(r.id).setFeeStr(Store.yuan(r.fee)));
        }
        return b.build();
    }

    /** Result of the user's latest recharge: paid only once a test marked it paid. */
    static Message payResult(Call c) throws Fail {
        UserHandlers.parse(GetDoPayReq.parser(), c.body);
        Payment last = null;
        for (Payment p : c.store.payments.values()) {
            if (p.phone.equals(c.user.phone) && "recharge".equals(p.kind)) {
                last = p;
            }
        }
        if (last == null) {
            throw new Fail("没有待查询的支付");
        }
        return GetDoPayRsp.newBuilder().setRes(last.paid ? 1 : 0).setMsg(last.paid ? "支付成功" : "支付未完成").build();
    }

    static Message feedback(Call c) throws Fail {
        FeedBackReq req = UserHandlers.parse(FeedBackReq.parser(), c.body);
        if (req.getSuggestion().trim().isEmpty()) {
            throw new Fail("请输入内容后再提交");
        }
        c.user.feedback.add(req.getSuggestion().trim());
        return null;
    }

    static Message statReport(Call c) throws Fail {
        InterfaceProto.StatReportReq req = UserHandlers.parse(InterfaceProto.StatReportReq.parser(), c.body);
        for (CommonDataProto.StatReportItem item : req.getItemsList()) {
            c.store.statRows.add(new String[]{item.getType().name(), Base64.getEncoder().encodeToString(item.getData().toByteArray())});
        }
        return null;
    }
}
