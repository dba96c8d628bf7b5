// Stand-in for the app's backend server: the commands CHEngine sends (long-term-care service
// booking and the LTC order with its care plans, daily items, visits, teaching records, staff and
// subsidy estimate). APPGetInsureDetail is shared with UserEngine and handled in UserHandlers.
// Registered by BackendServer; answers from Store.
package backend;

import com.google.protobuf.Message;
import com.selvalin.protocol.AppInterfaceProto.*;
import com.selvalin.protocol.CMDProto.APP_COMMAND;
import com.selvalin.protocol.InsurePROTO;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.Store.*;

final class CHHandlers {

    private CHHandlers() {
    }

    static void register(BackendServer s) {
        s.reg(APP_COMMAND.APPGetInsurePriceList, true, CHHandlers::priceList);
        s.reg(APP_COMMAND.APPGetInsureOrderInfo, true, CHHandlers::orderInfo);
        s.reg(APP_COMMAND.APPAddInsureOrder, true, CHHandlers::addOrder);
        s.reg(APP_COMMAND.GetHGIdcardByPhone, true, CHHandlers::hgIdcard);
        s.reg(APP_COMMAND.APPGetHomeOrderDetail, true, CHHandlers::orderDetail);
        s.reg(APP_COMMAND.APPCancelOrderNew, true, CHHandlers::cancel);
        s.reg(APP_COMMAND.APPGetInsureOrderTendItem, true, CHHandlers::dailyItems);
        s.reg(APP_COMMAND.APPGetInsureOrderTendItemDetail, true, CHHandlers::dailyItem);
        s.reg(APP_COMMAND.APPGetHGInfoByOrder, true, CHHandlers::staffInfo);
        s.reg(APP_COMMAND.APPGetInsureOrderVisitList, true, CHHandlers::visits);
        s.reg(APP_COMMAND.APPGetInsureOrderVisitDetail, true, CHHandlers::visit);
        s.reg(APP_COMMAND.APPGetOrderTendDetail, true, CHHandlers::plan);
        s.reg(APP_COMMAND.APPGetOrderTendList, true, CHHandlers::plans);
        s.reg(APP_COMMAND.APPGetReckonSubsidy, true, CHHandlers::subsidy);
        s.reg(APP_COMMAND.APPGetInusreOrderTeachRecord, true, CHHandlers::teachRecords);
        s.reg(APP_COMMAND.APPGetTeachRecord, true, CHHandlers::teachRecord);
    }

    static final String[] DAY_STATUS = {"未服务", "请假", "旷工", "已服务"};

    static String time(long t) {
        return UserHandlers.time(t);
    }

    static Order ltcOrder(Call c, String orderId) throws Fail {
        Order o = UserHandlers.order(c, orderId);
        if (o.orderType != 3) {
            throw new Fail("该订单不是长护险订单");
        }
        return o;
    }

    // ---------------------------------------------------------------- booking

    static Message priceList(Call c) throws Fail {
        GetInsurePriceListReq req = UserHandlers.parse(GetInsurePriceListReq.parser(), c.body);
        Insure i = UserHandlers.insure(c, req.getInsureNO());
        if (i.status != 4) {
            throw new Fail("长护险资格审核通过后才能预约服务");
        }
        GetInsurePriceListRsp.Builder b = GetInsurePriceListRsp.newBuilder();
        for (InsurePrice p : c.store.seed.insurePrices) {
            b.addPriceList(SaasModelPROTO.InsurePriceVO.newBuilder().setPriceId(p.priceId).setServiceType(p.serviceType)
                    .setServiceItem(p.serviceItem).setServiceIntro(p.serviceIntro).setPriceDesc(p.priceDesc));
        }
        return b.build();
    }

    static Message orderInfo(Call c) throws Fail {
        GetInsureOrderInfoReq req = UserHandlers.parse(GetInsureOrderInfoReq.parser(), c.body);
        GetInsureOrderInfoRsp.Builder b = GetInsureOrderInfoRsp.newBuilder();
        Insure i;
        long addrId;
        String company = c.store.seed.insurePrices.get(0).companyName;
        if (!req.getOrderId().isEmpty()) {
            Order o = ltcOrder(c, req.getOrderId());
            i = UserHandlers.insure(c, o.insureNO);
            addrId = o.addrId;
            InsurePrice p = c.store.insurePrice(o.priceId);
            company = p == null ? company : p.companyName;
            b.setRelationName(o.relationName).setRelationIdcard(o.relationIdcard).setRelation(o.relation);
        } else {
            i = UserHandlers.insure(c, req.getInsureNO());
            addrId = i.addrId;
        }
        if (i.status != 4) {
            throw new Fail("长护险资格审核通过后才能预约服务");
        }
        Address a = UserHandlers.address(c.user, addrId);
        if (a != null) {
            b.setAddrId(a.id).setContactName(a.contacts).setContactPhone(a.phone).setAddress(a.info());
        }
        return b.setInsureNO(i.no).setCompanyName(company).setKinsName(i.kinsName).setScoreADL(i.scoreADL).build();
    }

    static Message hgIdcard(Call c) throws Fail {
        GetHGIdcardByPhoneReq req = UserHandlers.parse(GetHGIdcardByPhoneReq.parser(), c.body);
        checkCode(c, req.getPhone(), req.getCode());
        GetHGIdcardByPhoneRsp.Builder b = GetHGIdcardByPhoneRsp.newBuilder();
        for (CareWorker w : c.store.seed.careWorkers) {
            if (w.phone.equals(req.getPhone())) {
                b.setHgName(w.name).setIdcard(w.idcard);
            }
        }
        return b.build();
    }

    private static void checkCode(Call c, String phone, String code) throws Fail {
        if (!Store.validPhone(phone)) {
            throw new Fail("请输入正确的手机号码");
        }
        String expected = c.store.smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new Fail("验证码错误，请重新输入");
        }
    }

    static Message addOrder(Call c) throws Fail {
        AddInsureOrderReq req = UserHandlers.parse(AddInsureOrderReq.parser(), c.body);
        User u = c.user;
        checkCode(c, req.getPhone(), req.getCode());
        Order old = req.getOrderId().isEmpty() ? null : ltcOrder(c, req.getOrderId());
        Insure i = UserHandlers.insure(c, old != null && req.getInsureNO().isEmpty() ? old.insureNO : req.getInsureNO());
        if (i.status != 4) {
            throw new Fail("长护险资格审核通过后才能预约服务");
        }
        InsurePrice price = c.store.insurePrice(req.getPriceId() > 0 ? req.getPriceId() : old == null ? 0 : old.priceId);
        if (price == null) {
            throw new Fail("请选择服务");
        }
        if (price.serviceType != 181 && price.serviceType != 182) {
            throw new Fail("该服务暂未开通");
        }
        Address a = UserHandlers.address(u, req.getAddrId());
        if (a == null) {
            throw new Fail("请选择联系信息");
        }
        if (req.getHgName().trim().isEmpty()) {
            throw new Fail("请输入自照家属姓名");
        }
        if (!Store.validIdCard(req.getIdcard().trim())) {
            throw new Fail("自照家属身份证号码格式不正确");
        }
        if (req.getRelation().trim().isEmpty()) {
            throw new Fail("请输入与老人的关系");
        }
        for (Order o : u.orders) {
            if (o.orderType == 3 && o.insureNO.equals(i.no) && UserHandlers.isActive(o)) {
                throw new Fail("该长护险已有进行中的服务订单");
            }
        }
        c.store.smsCodes.remove(req.getPhone());
        Kin k = UserHandlers.kin(u, i.kinId);
        Order o = new Order();
        o.id = c.store.newNo("CH");
        o.orderType = 3;
        o.status = 0;
        o.serviceType = price.serviceType;
        o.priceId = price.priceId;
        o.serviceItem = price.serviceItem;
        o.dayPrice = price.dayPrice;
        o.insureNO = i.no;
        o.kinsId = i.kinId;
        o.kinsName = k == null ? i.kinsName : k.name;
        o.sex = k == null ? 0 : k.sex;
        o.age = k == null ? 0 : k.age;
        o.addrId = a.id;
        o.location = a.info();
        o.addrContacts = a.contacts;
        o.contactName = a.contacts;
        o.contactPhone = a.phone;
        o.relationName = req.getHgName().trim();
        o.relationIdcard = req.getIdcard().trim().toUpperCase();
        o.relation = req.getRelation().trim();
        o.relationPhone = req.getPhone();
        o.hgNO = req.getHgNO().trim();
        o.created = UserHandlers.now();
        o.updated = o.created;
        u.orders.add(o);
        c.store.addMsg(u, 201, "长护险服务预约成功", "已为" + o.kinsName + "预约" + o.serviceItem + "，订单号" + o.id + "。"
                + UserHandlers.link("yjy://insureOrder?orderId=" + o.id, "查看订单"), o.created);
        return AddInsureOrderRsp.newBuilder().setOrderId(o.id).setServiceItem(o.serviceItem).setAddrDetail(o.location)
                .setNotice(price.notice).build();
    }

    // ---------------------------------------------------------------- the LTC order

    static int served(Order o) {
        int n = 0;
        for (DayItem d : o.days) {
            if (d.status == 3) {
                n++;
            }
        }
        return n;
    }

    static boolean isHg(Store store, Order o) {
        for (CareWorker w : store.seed.careWorkers) {
            if (w.phone.equals(o.relationPhone) || w.idcard.equalsIgnoreCase(o.relationIdcard)) {
                return true;
            }
        }
        return false;
    }

    static String statusDesc(Order o) {
        switch (o.status) {
            case -1:
                return o.cancelDesc.isEmpty() ? "订单已取消" : "订单已取消：" + o.cancelDesc;
            case 0:
                return "服务机构将尽快受理您的预约";
            case 2:
            case 3:
                return "护士将上门为老人制定照护计划";
            case 4:
                return "服务进行中，已服务" + served(o) + "天";
            default:
                return UserHandlers.statusStr(o);
        }
    }

    static Message orderDetail(Call c) throws Fail {
        GetOrderReq req = UserHandlers.parse(GetOrderReq.parser(), c.body);
        Order o = UserHandlers.order(c, req.getOrderId());
        InsurePrice p = c.store.insurePrice(o.priceId);
        OrderModelPROTO.Order.Builder ob = OrderModelPROTO.Order.newBuilder()
                .setStatus(o.status).setServiceType(o.serviceType).setInsureNO(o.insureNO).setPriceId(o.priceId)
                .setServiceItem(o.serviceItem).setFullName(o.kinsName).setContacts(o.addrContacts).setPhone(o.contactPhone)
                .setContactPhone(o.contactPhone).setRelationName(o.relationName).setRelation(o.relation)
                .setRelationPhone(o.relationPhone);
        if (o.staff != null) {
            ob.setHgId(o.staff.id).setHgName(o.staff.name);
        }
        if (o.nurse != null) {
            ob.setInsureHsId(o.nurse.id).setInsureHsName(o.nurse.name);
        }
        if (o.manager != null) {
            ob.setManagerId(o.manager.id).setManagerName(o.manager.name);
        }
        long start = o.days.isEmpty() ? 0 : o.days.get(0).date;
        return GetHomeOrderDetailRsp.newBuilder().setOrder(ob).setStatusStr(UserHandlers.statusStr(o))
                .setStatusDesc(statusDesc(o)).setAddrDetail(o.location)
                .setCompanyName(p == null ? "" : p.companyName).setCreateTime(time(o.created))
                .setOrderStartTime(start > 0 ? UserHandlers.day(start) : "")
                .setOrderEndTime(o.status >= 5 && !o.days.isEmpty() ? UserHandlers.day(o.days.get(o.days.size() - 1).date) : "")
                .setKfPhone(c.store.seed.kfPhone).setServiceDateNum(served(o)).setIsTendNew(o.tendNew)
                .setIsHSNew(o.hsNew).setIsHG(isHg(c.store, o)).build();
    }

    static Message cancel(Call c) throws Fail {
        CancelOrderNewReq req = UserHandlers.parse(CancelOrderNewReq.parser(), c.body);
        Order o = UserHandlers.order(c, req.getOrderId());
        if (req.getCancelOrderId() <= 0) {
            throw new Fail("请选择取消原因");
        }
        if (o.status != 0) {
            throw new Fail(o.status < 0 ? "订单已取消" : "订单已受理，如需取消请联系客服");
        }
        o.status = -1;
        o.cancelDesc = req.getCancelOrderDesc();
        o.updated = UserHandlers.now();
        c.store.addMsg(c.user, 201, "长护险订单已取消", "订单" + o.id + "已取消（" + o.cancelDesc + "）。", o.updated);
        return null;
    }

    static Message dailyItems(Call c) throws Fail {
        GetInsureOrderTendItemReq req = UserHandlers.parse(GetInsureOrderTendItemReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        GetInsureOrderTendItemRsp.Builder b = GetInsureOrderTendItemRsp.newBuilder();
        int home = 0, hospital = 0, serve = 0, rest = 0, absent = 0;
        for (int k = o.days.size() - 1; k >= 0; k--) {
            DayItem d = o.days.get(k);
            // The counts are those of the days the filter picks (the screen keeps the unfiltered ones).
            if ((req.getServiceAddr() > 0 && d.addr != req.getServiceAddr()) || (req.getStatus() > 0 && d.status != req.getStatus())) {
                continue;
            }
            home += d.addr == 1 ? 1 : 0;
            hospital += d.addr == 2 ? 1 : 0;
            serve += d.status == 3 ? 1 : 0;
            rest += d.status == 1 ? 1 : 0;
            absent += d.status == 2 ? 1 : 0;
            b.addVo(OrderModelPROTO.InsureOrderTendItemVO.newBuilder().setItemId(d.id).setStatus(d.status)
                    .setStatusStr(DAY_STATUS[d.status]).setServiceTimeStr(UserHandlers.day(d.date))
                    .setHgName(o.staff != null ? o.staff.name : o.relationName).setServiceName(o.serviceItem));
        }
        return b.setFamilyNumber(home).setHospitalNumber(hospital).setServeNumber(serve).setRestNumber(rest)
                .setAbsenteeismNumber(absent).build();
    }

    static Message dailyItem(Call c) throws Fail {
        GetInsureOrderTendItemDetailReq req = UserHandlers.parse(GetInsureOrderTendItemDetailReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        DayItem d = null;
        for (DayItem x : o.days) {
            d = x.id == req.getItemId() ? x : d;
        }
        if (d == null) {
            throw new Fail("未找到该服务记录");
        }
        GetInsureOrderTendItemDetailRsp.Builder b = GetInsureOrderTendItemDetailRsp.newBuilder()
                .setAddrStr(d.addr == 2 ? "住院" : o.location);
        int minute = 8 * 60 + 30;
        for (PlanGroup g : c.store.seed.dailyContent) {
            OrderModelPROTO.InsureOrderTendItemDetailVO.Builder vo = OrderModelPROTO.InsureOrderTendItemDetailVO.newBuilder().setTitle(g.name);
            for (String item : g.items) {
                vo.addVo(OrderModelPROTO.InsureTendItemContentVO.newBuilder().setContent(item).setStatus(d.status == 3 ? 1 : 0)
                        .setFinishTimeStr(d.status == 3 ? String.format("%02d:%02d", minute / 60, minute % 60) : ""));
                minute += 45;
            }
            b.addItemVO(vo);
        }
        return b.build();
    }

    static Message staffInfo(Call c) throws Fail {
        GetHGInfoByOrderReq req = UserHandlers.parse(GetHGInfoByOrderReq.parser(), c.body);
        Order o = UserHandlers.order(c, req.getOrderId());
        Staff s = req.getHgType() == 2 ? o.nurse : o.staff;
        if (s == null) {
            throw new Fail("暂未安排服务人员");
        }
        if (req.getHgType() == 2) {
            o.hsNew = false;
        }
        return GetHGInfoByOrderRsp.newBuilder().setHgInfo(SaasModelPROTO.HgInfoVO.newBuilder()
                .setHeadImg(s.headImg).setHgName(s.name).setAge(s.age).setNativeplace(s.nativeplace)
                .setServiceNum(s.serviceNum).setCompanyName(s.companyName).setHgNO(s.hgNO).setExp(s.exp)
                .setLanguage(s.language).setServiceOrg(s.serviceOrg)).build();
    }

    static Message visits(Call c) throws Fail {
        GetInsureOrderVisitListReq req = UserHandlers.parse(GetInsureOrderVisitListReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        GetInsureOrderVisitListRsp.Builder b = GetInsureOrderVisitListRsp.newBuilder();
        for (int k = o.visits.size() - 1; k >= 0; k--) {
            Visit v = o.visits.get(k);
            if (req.getStatus() > 0 && v.status != req.getStatus()) {
                continue;
            }
            b.addVisitVO(OrderModelPROTO.InsureOrderVisitVO.newBuilder().setVisitId(v.id).setVisitTimeStr(time(v.start))
                    .setStatusStr(v.status == 1 ? "已巡视" : "待巡视"));
        }
        return b.build();
    }

    static Message visit(Call c) throws Fail {
        DeleteInsureOrderVisitReq req = UserHandlers.parse(DeleteInsureOrderVisitReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        Visit v = null;
        for (Visit x : o.visits) {
            v = x.id == req.getVisitId() ? x : v;
        }
        if (v == null) {
            throw new Fail("未找到该巡视记录");
        }
        VisitTemplate t = c.store.seed.visit;
        OrderModelPROTO.InsureOrderVisit.Builder vb = OrderModelPROTO.InsureOrderVisit.newBuilder()
                .setVisitDetial(t.detail).setVisitProblem(t.problem).setVisitMeasures(t.measures)
                .addAllVisitSkillTraining(t.skills).setVisitTrainingType(t.trainingType).setVisitSkillStatus(0)
                .setRelationImgId(c.server.fileUrl(v.relationSign)).setHgImgId(c.server.fileUrl(v.hgSign))
                .setVisitVitaId(v.id).setVisitQualityId(v.id);
        return GetInsureOrderVisitDetailRsp.newBuilder().setVisit(vb).setVisitStartTimeStr(time(v.start))
                .setVisitEndTimeStr(time(v.end)).build();
    }

    static Message plan(Call c) throws Fail {
        GetOrderTendDetailReq req = UserHandlers.parse(GetOrderTendDetailReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        Tend t = null;
        for (Tend x : o.tends) {
            if (req.getTendId() <= 0 || x.id == req.getTendId()) {
                t = x;
            }
        }
        GetOrderTendDetailRsp.Builder b = GetOrderTendDetailRsp.newBuilder();
        if (t == null) {
            // No plan yet: the screen shows its empty page.
            return b.setTitle("暂无照护计划").build();
        }
        if (req.getTendId() <= 0) {
            o.tendNew = false;
        }
        boolean current = t == o.tends.get(o.tends.size() - 1);
        b.setTitle(t.name).setStatusStr(current ? "执行中" : "已结束").setHgName(o.nurse == null ? "" : o.nurse.name)
                .setTimeStr(time(t.created));
        for (PlanGroup g : t.groups) {
            OrderModelPROTO.InsureOrderTendDetailBO.Builder bo = OrderModelPROTO.InsureOrderTendDetailBO.newBuilder()
                    .setDetailTypeName(g.name);
            for (String item : g.items) {
                bo.addTendDetailList(OrderModelPROTO.OrderTendDetail.newBuilder().setContent(item));
            }
            b.addDetailBOList(bo);
        }
        return b.build();
    }

    static Message plans(Call c) throws Fail {
        GetOrderTendListReq req = UserHandlers.parse(GetOrderTendListReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        GetOrderTendListRsp.Builder b = GetOrderTendListRsp.newBuilder();
        for (int k = o.tends.size() - 1; k >= 0; k--) {
            Tend t = o.tends.get(k);
            b.addVoList(OrderModelPROTO.OrderTendVO.newBuilder().setTendId(t.id).setName(t.name)
                    .setStartTimeStr(time(t.created)));
        }
        return b.build();
    }

    /** Subsidy per month of service: days served so far, plus the rest of the current month as expected. */
    static Message subsidy(Call c) throws Fail {
        GetOrderReq req = UserHandlers.parse(GetOrderReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        InsurePrice p = c.store.insurePrice(o.priceId);
        GetReckonSubsidyRsp.Builder b = GetReckonSubsidyRsp.newBuilder();
        if (p == null || o.days.isEmpty()) {
            return b.build();
        }
        List<String> months = new ArrayList<String>();
        for (DayItem d : o.days) {
            String m = Store.format("yyyy-MM", d.date);
            if (!months.contains(m)) {
                months.add(m);
            }
        }
        String thisMonth = Store.format("yyyy-MM", UserHandlers.now());
        for (String m : months) {
            int served = 0;
            for (DayItem d : o.days) {
                if (d.status == 3 && Store.format("yyyy-MM", d.date).equals(m)) {
                    served++;
                }
            }
            int expected = 0;
            if (m.equals(thisMonth) && o.status == 4) {
                long day = Store.dayStart(UserHandlers.now()) + Store.DAY;
                while (Store.format("yyyy-MM", day).equals(m)) {
                    expected++;
                    day += Store.DAY;
                }
            }
            b.addSubsidyList(InsurePROTO.SubsidyVO.newBuilder()
                    .setMonthDesc(m.substring(0, 4) + "年" + m.substring(5) + "月")
                    .setAmountStr(Store.yuan((served + expected) * p.dailySubsidy))
                    .setSubsidyDesc("已服务" + served + "天" + (expected > 0 ? "，预计再服务" + expected + "天" : "")
                            + "，每日补贴" + Store.yuan(p.dailySubsidy) + "元"));
        }
        return b.build();
    }

    static Message teachRecords(Call c) throws Fail {
        GetOrderReq req = UserHandlers.parse(GetOrderReq.parser(), c.body);
        Order o = ltcOrder(c, req.getOrderId());
        GetInusreOrderTeachRecordRsp.Builder b = GetInusreOrderTeachRecordRsp.newBuilder();
        for (int k = o.teaches.size() - 1; k >= 0; k--) {
            Teach t = o.teaches.get(k);
            b.addRecordList(InsurePROTO.TeachRecordVO.newBuilder().setRecordId(t.id)
                    .setCreateDate(UserHandlers.day(t.created)).setHgPraise(o.staff == null ? "" : o.staff.name));
        }
        return b.build();
    }

    static Message teachRecord(Call c) throws Fail {
        GetTeachRecordReq req = UserHandlers.parse(GetTeachRecordReq.parser(), c.body);
        for (Order o : c.user.orders) {
            for (Teach t : o.teaches) {
                if (t.id != req.getRecordId()) {
                    continue;
                }
                TeachTemplate tt = c.store.seed.teach;
                return GetTeachRecordRsp.newBuilder().setRecord(OrderModelPROTO.InsureOrderTeachRecord.newBuilder()
                        .setTeachTimeStr(time(t.created)).setTrainTime(tt.trainTime).setExerciseTime(tt.exerciseTime)
                        .addAllTrainContent(tt.trainContent).addAllExerciseContent(tt.exerciseContent).setRemark(tt.remark)
                        .addPicUrls(c.server.fileUrl(t.picture)).setSelfSignUrl(c.server.fileUrl(t.selfSign))
                        .setHgSignUrl(c.server.fileUrl(t.hgSign)))
                        .setSelfPraise("满意").setHgPraise("家属学习认真").build();
            }
        }
        throw new Fail("未找到该带教记录");
    }

    // ---------------------------------------------------------------- the service side (test hook)

    /** Moves an LTC order to a status, adding staff, plan, daily items, a visit and a teaching record. */
    static void advance(Store store, User u, Order o, int status, int index, long first) {
        long now = UserHandlers.now();
        if (status >= 2) {
            if (o.serviceType != 181 && o.nurse == null) {
                o.nurse = store.staff("hs", index);
                o.hsNew = true;
            }
            if (o.manager == null) {
                o.manager = store.staff("manager", index);
            }
            if (o.serviceType == 181 && o.staff == null) {
                o.staff = store.staff("hg", index);
            }
        }
        if (status >= 4 && o.tends.isEmpty()) {
            Tend t = new Tend();
            t.id = store.newId();
            t.created = now;
            t.name = o.kinsName + "的照护计划";
            t.groups = store.seed.carePlan;
            o.tends.add(t);
            o.tendNew = true;
            int i = 0;
            for (long d = first; d <= now; d += Store.DAY, i++) {
                DayItem item = new DayItem();
                item.id = store.newId();
                item.date = d;
                item.status = i % 7 == 5 ? 1 : i % 11 == 9 ? 2 : 3;
                item.addr = i % 10 == 8 ? 2 : 1;
                o.days.add(item);
            }
            Visit v = new Visit();
            v.id = store.newId();
            v.start = first + 10 * 3600000L;
            v.end = v.start + 3600000L;
            v.status = 1;
            v.relationSign = store.signImage("relation-sign");
            v.hgSign = store.signImage("nurse-sign");
            o.visits.add(v);
            Teach t2 = new Teach();
            t2.id = store.newId();
            t2.created = first + 15 * 3600000L;
            t2.selfSign = store.signImage("self-sign");
            t2.hgSign = store.signImage("teacher-sign");
            t2.picture = store.signImage("teach-photo");
            o.teaches.add(t2);
        }
        o.status = status;
        o.updated = now;
        String text = status == 4 ? "长护险服务已开始，护士" + (o.nurse == null ? "" : o.nurse.name) + "已为老人制定照护计划。"
                + UserHandlers.link("yjy://orderTend?orderId=" + o.id + "&amp;tendId=" + o.tends.get(0).id, "查看照护计划")
                + UserHandlers.link("yjy://insureOrderVisitDetail?orderId=" + o.id + "&amp;visitId=" + o.visits.get(0).id, "查看回访记录")
                + UserHandlers.link("yjy://insureOrderTeach?teachId=" + o.teaches.get(0).id, "查看带教记录")
                : "订单状态已更新：" + UserHandlers.statusStr(o) + "。";
        store.addMsg(u, 201, "长护险订单" + UserHandlers.statusStr(o), "订单" + o.id + "：" + text
                + UserHandlers.link("yjy://insureOrder?orderId=" + o.id, "查看订单"), now);
    }
}
