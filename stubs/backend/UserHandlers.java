// Stand-in for the app's backend server: the commands UserEngine sends (sign-in, profile,
// addresses, family members, hospitals and prices, orders, payment, settlement, wallet, bank card,
// messages, long-term-care applications). Registered by BackendServer; answers from Store.
package backend;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.selvalin.protocol.AppInterfaceProto.*;
import com.selvalin.protocol.CMDProto.APP_COMMAND;
import com.selvalin.protocol.ErrProto.APP_ERROR_CODE;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.Store.*;

final class UserHandlers {

    private UserHandlers() {
    }

    static void register(BackendServer s) {
        s.reg(APP_COMMAND.GetSMSCode, false, UserHandlers::getSmsCode);
        s.reg(APP_COMMAND.Login, false, UserHandlers::login);
        s.reg(APP_COMMAND.GetRongToken, true, UserHandlers::rongToken);
        s.reg(APP_COMMAND.SAASAPPScanLogin, true, UserHandlers::scanLogin);
        s.reg(APP_COMMAND.AppVersionCheck, false, UserHandlers::versionCheck);
        s.reg(APP_COMMAND.APPGetUserInfo, true, UserHandlers::getUserInfo);
        s.reg(APP_COMMAND.APPUpdateUserInfo, true, UserHandlers::updateUserInfo);
        s.reg(APP_COMMAND.APPListUserAddress, true, UserHandlers::listAddress);
        s.reg(APP_COMMAND.APPAddUserAddress, true, UserHandlers::addAddress);
        s.reg(APP_COMMAND.APPUpdateUserAddress, true, UserHandlers::updateAddress);
        s.reg(APP_COMMAND.APPDelUserAddress, true, UserHandlers::delAddress);
        s.reg(APP_COMMAND.APPSetDefaultAddress, true, UserHandlers::defaultAddress);
        s.reg(APP_COMMAND.APPListKinsfolk, true, UserHandlers::listKins);
        s.reg(APP_COMMAND.APPAddKinsfolk, true, UserHandlers::addKin);
        s.reg(APP_COMMAND.APPUpdateKinsfolk, true, UserHandlers::updateKin);
        s.reg(APP_COMMAND.APPDelKinsfolk, true, UserHandlers::delKin);
        s.reg(APP_COMMAND.APPSetDefaultKinsfolk, true, UserHandlers::defaultKin);
        s.reg(APP_COMMAND.APPGetKins, true, UserHandlers::getKin);
        s.reg(APP_COMMAND.IDCardRecognize, false, UserHandlers::idCardRecognize);
        s.reg(APP_COMMAND.OrgNORecognize, false, UserHandlers::orgNoRecognize);
        s.reg(APP_COMMAND.APPGetUserInfoByOrgNO, false, UserHandlers::userInfoByOrgNo);
        s.reg(APP_COMMAND.APPGetOrgList, false, UserHandlers::orgList);
        s.reg(APP_COMMAND.APPGetOrgAndBranch, false, UserHandlers::orgAndBranch);
        s.reg(APP_COMMAND.APPGetRoomAndBed, false, UserHandlers::roomAndBed);
        s.reg(APP_COMMAND.APPGetPrice, false, UserHandlers::price);
        s.reg(APP_COMMAND.APPGetOrderTime, false, UserHandlers::orderTime);
        s.reg(APP_COMMAND.APPCreateOrder, true, UserHandlers::createOrder);
        s.reg(APP_COMMAND.APPGetOrderListNew, true, UserHandlers::orderList);
        s.reg(APP_COMMAND.APPPrePayAmountDetail, true, UserHandlers::prePayDetail);
        s.reg(APP_COMMAND.APPCancelOrder, true, UserHandlers::cancelOrder);
        s.reg(APP_COMMAND.APPGetOrderDetail, true, UserHandlers::orderDetail);
        s.reg(APP_COMMAND.APPListSettlement, true, UserHandlers::orderDetail);
        s.reg(APP_COMMAND.APPListOrderItem, true, UserHandlers::orderItems);
        s.reg(APP_COMMAND.APPOrderPayDetail, true, UserHandlers::settlePayDetail);
        s.reg(APP_COMMAND.APPSettlPayDetail, true, UserHandlers::settlePayDetail);
        s.reg(APP_COMMAND.APPGetOrderItemInvertList, true, UserHandlers::orderItemInvert);
        s.reg(APP_COMMAND.APPConfirmOrderFinish, true, UserHandlers::confirmFinish);
        s.reg(APP_COMMAND.APPSaveOrderPraise, true, UserHandlers::savePraise);
        s.reg(APP_COMMAND.APPGetOrderPraise, true, UserHandlers::getPraise);
        s.reg(APP_COMMAND.GetPayType, false, UserHandlers::payType);
        s.reg(APP_COMMAND.DoPay, true, UserHandlers::doPay);
        s.reg(APP_COMMAND.APPGetUserAccount, true, UserHandlers::account);
        s.reg(APP_COMMAND.APPWithdraw, true, UserHandlers::withdraw);
        s.reg(APP_COMMAND.APPListUserBank, true, UserHandlers::listBank);
        s.reg(APP_COMMAND.APPAddUserBank, true, UserHandlers::addBank);
        s.reg(APP_COMMAND.APPUpdateUserBank, true, UserHandlers::updateBank);
        s.reg(APP_COMMAND.APPGetMsgList, true, UserHandlers::msgList);
        s.reg(APP_COMMAND.AppGetUserMsgByType, true, UserHandlers::msgByType);
        s.reg(APP_COMMAND.APPAddInsure, true, UserHandlers::addInsure);
        s.reg(APP_COMMAND.APPCheckInsureParam, true, UserHandlers::checkInsure);
        s.reg(APP_COMMAND.APPGetInsureDetail, true, UserHandlers::insureDetail);
        s.reg(APP_COMMAND.APPGetInsureList, true, UserHandlers::insureList);
        s.reg(APP_COMMAND.APPForceSubmitInsure, true, UserHandlers::forceSubmit);
        s.reg(APP_COMMAND.APPGetInsureAccount, true, UserHandlers::insureAccount);
        s.reg(APP_COMMAND.APPGetInsureAccountDetail, true, UserHandlers::insureAccountDetail);
    }

    static <T> T parse(Parser<T> parser, ByteString body) throws Fail {
        try {
            return parser.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            throw new Fail("请求数据有误");
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long t) {
        return t <= 0 ? "" : Store.format("yyyy-MM-dd HH:mm", t);
    }

    static String day(long t) {
        return t <= 0 ? "" : Store.format("yyyy-MM-dd", t);
    }

    static String link(String url, String text) {
        return "<a href=\"" + url + "\">" + text + "</a>";
    }

    // ---------------------------------------------------------------- sign-in

    static Message getSmsCode(Call c) throws Fail {
        GetVerifyCodeReq req = parse(GetVerifyCodeReq.parser(), c.body);
        if (!Store.validPhone(req.getPhone())) {
            throw new Fail("请输入正确的手机号码");
        }
        String code = String.format("%04d", c.store.random.nextInt(10000));
        c.store.smsCodes.put(req.getPhone(), code);
        // The code is only printed to the server's console and stored; no text message is sent,
        // unlike a real verification-code service, which delivers the code to the phone.
        System.out.println("backend: SMS code for " + req.getPhone() + " (" + req.getPurpose() + "): " + code);
        return null;
    }

    static Message login(Call c) throws Fail {
        LoginReq req = parse(LoginReq.parser(), c.body);
        if (!Store.validPhone(req.getPhone())) {
            throw new Fail("请输入正确的手机号码");
        }
        String code = c.store.smsCodes.get(req.getPhone());
        if (code == null || !code.equals(req.getCode())) {
            throw new Fail("验证码错误，请重新输入");
        }
        c.store.smsCodes.remove(req.getPhone());
        User u = c.store.user(req.getPhone());
        String sid = c.store.newSid();
        c.store.sessions.put(sid, u.phone);
        c.newSid = sid;
        c.user = u;
        return LoginRsp.newBuilder().setIsComplete(!u.name.isEmpty()).build();
    }

    static Message rongToken(Call c) {
        return RongTokenRsp.newBuilder().setRongToken("rt" + Store.sha256(c.user.phone.getBytes(BackendServer.UTF8)).substring(0, 30)).build();
    }

    static Message scanLogin(Call c) throws Fail {
        ScanLoginReq req = parse(ScanLoginReq.parser(), c.body);
        if (req.getAccessToken().isEmpty()) {
            throw new Fail("二维码已失效，请重新扫描");
        }
        return null;
    }

    static Message versionCheck(Call c) throws Fail {
        parse(AppVersionCheckReq.parser(), c.body);
        return null;
    }

    // ---------------------------------------------------------------- profile

    static SaasModelPROTO.UserVO userVO(User u) {
        int unread = 0;
        for (Msg m : u.msgs) {
            if (!m.read) {
                unread++;
            }
        }
        return SaasModelPROTO.UserVO.newBuilder()
                .setName(u.name).setSex(u.sex).setBirthday(u.birthday).setHeadImgUrl(u.headImgUrl)
                .setIsReal(u.isReal()).setMsgNum(unread).setCouponNum(0).setBankNum(u.banks.size())
                .setHasCash(u.balance > 0).build();
    }

    static Message getUserInfo(Call c) {
        return GetUserInfoRsp.newBuilder().setUserVO(userVO(c.user)).build();
    }

    static Message updateUserInfo(Call c) throws Fail {
        UpdateUserInfoReq req = parse(UpdateUserInfoReq.parser(), c.body);
        User u = c.user;
        if (!req.getRealName().isEmpty() || !req.getIdcard().isEmpty()) {
            if (req.getRealName().trim().isEmpty()) {
                throw new Fail("请输入真实姓名");
            }
            if (!Store.validIdCard(req.getIdcard())) {
                throw new Fail("身份证号码格式不正确");
            }
            u.realName = req.getRealName().trim();
            u.idcard = req.getIdcard().toUpperCase();
        }
        if (!req.getHeadImg().isEmpty()) {
            Upload up = c.store.uploads.get(req.getHeadImg());
            if (up != null) {
                u.headImgId = up.id;
                u.headImgUrl = c.server.fileUrl(up.id);
            } else if (req.getHeadImg().startsWith("http")) {
                u.headImgUrl = req.getHeadImg();
            } else {
                throw new Fail("头像图片不存在，请重新上传");
            }
        }
        if (!req.getName().trim().isEmpty()) {
            u.name = req.getName().trim();
        }
        if (req.getSex() == 1 || req.getSex() == 2) {
            u.sex = req.getSex();
        }
        if (!req.getBirthday().isEmpty()) {
            u.birthday = req.getBirthday();
        }
        return GetUserInfoRsp.newBuilder().setUserVO(userVO(u)).build();
    }

    // ---------------------------------------------------------------- addresses

    static SaasModelPROTO.UserAddressVO addressVO(Address a) {
        return SaasModelPROTO.UserAddressVO.newBuilder()
                .setAddrId(a.id).setContacts(a.contacts).setPhone(a.phone).setAddressInfo(a.info())
                .setBuilding(a.building).setAddrDetail(a.addrDetail).setAdCode(a.adCode)
                .setDefaultUse(a.isDefault ? 1 : 0).build();
    }

    static Address address(User u, long id) {
        for (Address a : u.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    static Message listAddress(Call c) {
        ListUserAddressRsp.Builder b = ListUserAddressRsp.newBuilder();
        for (Address a : c.user.addresses) {
            if (a.isDefault) {
                b.addUserAddressVO(addressVO(a));
            }
        }
        for (Address a : c.user.addresses) {
            if (!a.isDefault) {
                b.addUserAddressVO(addressVO(a));
            }
        }
        return b.build();
    }

    private static void checkAddress(UserAddressReq req) throws Fail {
        if (req.getContacts().trim().isEmpty()) {
            throw new Fail("请输入联系人");
        }
        if (req.getPhone().trim().isEmpty()) {
            throw new Fail("请输入联系电话");
        }
        if (req.getAddrDetail().trim().isEmpty()) {
            throw new Fail("请输入详细地址");
        }
    }

    private static void fillAddress(Address a, UserAddressReq req) {
        a.contacts = req.getContacts().trim();
        a.phone = req.getPhone().trim();
        a.addrDetail = req.getAddrDetail().trim();
        if (!req.getAdCode().isEmpty() || a.adCode == null) {
            a.adCode = req.getAdCode();
        }
        if (!req.getStreet().isEmpty() || a.street == null) {
            a.street = req.getStreet();
        }
        if (!req.getBuilding().isEmpty() || a.building == null) {
            a.building = req.getBuilding();
        }
        if (req.getLat() != 0 || req.getLng() != 0) {
            a.lat = req.getLat();
            a.lng = req.getLng();
        }
    }

    static Message addAddress(Call c) throws Fail {
        UserAddressReq req = parse(UserAddressReq.parser(), c.body);
        checkAddress(req);
        Address a = new Address();
        a.id = c.store.newId();
        fillAddress(a, req);
        a.isDefault = c.user.addresses.isEmpty();
        c.user.addresses.add(a);
        return CreateAddressRsp.newBuilder().setAddrId(a.id).setAddressInfo(a.info()).build();
    }

    static Message updateAddress(Call c) throws Fail {
        UserAddressReq req = parse(UserAddressReq.parser(), c.body);
        Address a = address(c.user, req.getAddrId());
        if (a == null) {
            throw new Fail("地址不存在");
        }
        checkAddress(req);
        fillAddress(a, req);
        return CreateAddressRsp.newBuilder().setAddrId(a.id).setAddressInfo(a.info()).build();
    }

    static Message delAddress(Call c) throws Fail {
        DelUserAddressReq req = parse(DelUserAddressReq.parser(), c.body);
        Address a = address(c.user, req.getAddrId());
        if (a == null) {
            throw new Fail("地址不存在");
        }
        c.user.addresses.remove(a);
        if (a.isDefault && !c.user.addresses.isEmpty()) {
            c.user.addresses.get(0).isDefault = true;
        }
        return null;
    }

    static Message defaultAddress(Call c) throws Fail {
        SetDefaultUserAddressReq req = parse(SetDefaultUserAddressReq.parser(), c.body);
        Address a = address(c.user, req.getAddrId());
        if (a == null) {
            throw new Fail("地址不存在");
        }
        for (Address x : c.user.addresses) {
            x.isDefault = x == a;
        }
        return null;
    }

    // ---------------------------------------------------------------- family members

    static Kin kin(User u, long id) {
        for (Kin k : u.kins) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    /** The member's current application, if any is neither rejected nor withdrawn. */
    static Insure activeInsure(User u, long kinId) {
        for (Insure i : u.insures) {
            if (i.kinId == kinId && i.status != 51 && i.status != 52) {
                return i;
            }
        }
        return null;
    }

    static SaasModelPROTO.KinsfolkVO kinVO(User u, Kin k) {
        int type;
        String desc;
        Insure active = activeInsure(u, k.id);
        if (k.idCardNo.isEmpty()) {
            type = 2;
            desc = "资料不完整";
        } else if (active != null) {
            type = 1;
            desc = insureStatusDesc(active.status);
        } else if (k.age < 60) {
            type = 1;
            desc = "未满60周岁";
        } else {
            type = 0;
            desc = "可申请";
        }
        return SaasModelPROTO.KinsfolkVO.newBuilder()
                .setKinsId(k.id).setName(k.name).setSex(k.sex).setAge(k.age).setIdCardNo(k.idCardNo)
                .setHealthCareNO(k.healthCareNO).setDefaultUse(k.isDefault).setInsureFlag(type == 0)
                .setInsureFlagType(type).setInsureDesc(desc).build();
    }

    static Message listKins(Call c) {
        ListKinsfolkRsp.Builder b = ListKinsfolkRsp.newBuilder();
        for (Kin k : c.user.kins) {
            if (k.isDefault) {
                b.addKinsfolkList(kinVO(c.user, k));
            }
        }
        for (Kin k : c.user.kins) {
            if (!k.isDefault) {
                b.addKinsfolkList(kinVO(c.user, k));
            }
        }
        return b.build();
    }

    private static void fillKin(User u, Kin k, KinsfolkReq req) throws Fail {
        if (req.getName().trim().isEmpty()) {
            throw new Fail("请输入姓名");
        }
        String id = req.getIdCardNo().trim().toUpperCase();
        int[] ageSex = null;
        if (!id.isEmpty()) {
            ageSex = Store.ageSex(id);
            if (ageSex == null) {
                throw new Fail("身份证号码格式不正确");
            }
            for (Kin other : u.kins) {
                if (other != k && other.idCardNo.equals(id)) {
                    throw new Fail("该身份证号已添加");
                }
            }
        }
        if (ageSex == null && req.getAge() <= 0) {
            throw new Fail("请输入年龄");
        }
        k.name = req.getName().trim();
        k.idCardNo = id;
        k.healthCareNO = req.getHealthCareNO().trim();
        // What the user typed counts; the ID number fills what was left out.
        k.age = req.getAge() > 0 || ageSex == null ? req.getAge() : ageSex[0];
        k.sex = req.getSex() > 0 || ageSex == null ? req.getSex() : ageSex[1];
    }

    static Message addKin(Call c) throws Fail {
        KinsfolkReq req = parse(KinsfolkReq.parser(), c.body);
        Kin k = new Kin();
        fillKin(c.user, k, req);
        k.id = c.store.newId();
        k.isDefault = c.user.kins.isEmpty();
        c.user.kins.add(k);
        return KinsfolkRsp.newBuilder().setKinsfolk(kinVO(c.user, k)).build();
    }

    static Message updateKin(Call c) throws Fail {
        KinsfolkReq req = parse(KinsfolkReq.parser(), c.body);
        Kin k = kin(c.user, req.getKinsId());
        if (k == null) {
            throw new Fail("该成员不存在");
        }
        fillKin(c.user, k, req);
        return KinsfolkRsp.newBuilder().setKinsfolk(kinVO(c.user, k)).build();
    }

    static Message delKin(Call c) throws Fail {
        DelKinsfolkReq req = parse(DelKinsfolkReq.parser(), c.body);
        Kin k = kin(c.user, req.getKinsId());
        if (k == null) {
            throw new Fail("该成员不存在");
        }
        for (Order o : c.user.orders) {
            if (o.kinsId == k.id && isActive(o)) {
                throw new Fail("该成员有进行中的订单，暂不能删除");
            }
        }
        c.user.kins.remove(k);
        if (k.isDefault && !c.user.kins.isEmpty()) {
            c.user.kins.get(0).isDefault = true;
        }
        return null;
    }

    static Message defaultKin(Call c) throws Fail {
        SetDefaultKinsReq req = parse(SetDefaultKinsReq.parser(), c.body);
        Kin k = kin(c.user, req.getKinsId());
        if (k == null) {
            throw new Fail("该成员不存在");
        }
        for (Kin x : c.user.kins) {
            x.isDefault = x == k;
        }
        return null;
    }

    static Message getKin(Call c) throws Fail {
        GetKinsfolkReq req = parse(GetKinsfolkReq.parser(), c.body);
        for (Kin k : c.user.kins) {
            if ((req.getKinsId() > 0 && k.id == req.getKinsId())
                    || (req.getKinsId() <= 0 && !req.getIdCardNo().isEmpty() && k.idCardNo.equalsIgnoreCase(req.getIdCardNo()))) {
                return GetKinsfolkRsp.newBuilder().setKinsfolk(kinVO(c.user, k)).build();
            }
        }
        throw new Fail("该成员不存在");
    }

    // ---------------------------------------------------------------- recognition (no OCR)

    static Message idCardRecognize(Call c) throws Fail {
        GetIDCardNoReq req = parse(GetIDCardNoReq.parser(), c.body);
        KnownImage image = c.store.knownImage("idcard", req.getImgId());
        if (image == null) {
            throw new Fail("未能识别身份证，请重新拍摄清晰的身份证人像面");
        }
        return GetIDCardNoRsp.newBuilder().setIdInfo(SaasModelPROTO.IDCardInfo.newBuilder()
                .setFullName(image.fullName).setIdcard(image.idcard)).build();
    }

    static Message orgNoRecognize(Call c) throws Fail {
        OrgNORecognizeReq req = parse(OrgNORecognizeReq.parser(), c.body);
        KnownImage image = c.store.knownImage("orgno", req.getImgId());
        ModelPROTO.HospitalBra.Builder bra = ModelPROTO.HospitalBra.newBuilder().setImgId(req.getImgId());
        if (image != null) {
            Hospital h = c.store.hospital(image.orgId);
            Inpatient p = inpatient(h, image.orgNO);
            if (h != null && p != null) {
                bra = hospitalBra(c, h, p).toBuilder().setImgId(req.getImgId());
            }
        }
        // An image the seed does not know comes back without name and number: the app reads that
        // as a failed recognition.
        return OrgNORecognizeRsp.newBuilder().setHospitalBra(bra).build();
    }

    static Inpatient inpatient(Hospital h, String orgNO) {
        if (h == null) {
            return null;
        }
        for (Inpatient p : h.inpatients) {
            if (p.orgNO.equalsIgnoreCase(orgNO.trim())) {
                return p;
            }
        }
        return null;
    }

    static ModelPROTO.HospitalBra hospitalBra(Call c, Hospital h, Inpatient p) {
        Branch br = c.store.branch(p.branchId);
        long kinsId = 0;
        if (c.user != null) {
            for (Kin k : c.user.kins) {
                if (k.name.equals(p.name)) {
                    kinsId = k.id;
                }
            }
        }
        return ModelPROTO.HospitalBra.newBuilder()
                .setName(p.name).setSex(p.sex).setAge(p.age).setOrgNO(p.orgNO).setOrgId(h.orgId)
                .setOrgName(h.orgName).setBranchId(br == null ? 0 : br.id).setBranchName(br == null ? "" : br.branchName)
                .setBedNO(p.bedNO).setAdmissionDate(p.admissionDate).setPhone(p.phone).setKinsId(kinsId).build();
    }

    static Message userInfoByOrgNo(Call c) throws Fail {
        GetUserInfoByOrgNOReq req = parse(GetUserInfoByOrgNOReq.parser(), c.body);
        Hospital h = c.store.hospital(req.getOrgId());
        if (h == null) {
            throw new Fail("未找到该医院");
        }
        GetUserInfoByOrgNORsp.Builder b = GetUserInfoByOrgNORsp.newBuilder();
        if (req.getOrgNO().trim().isEmpty()) {
            return b.setRspFlag(2).setErrorMsg("请输入住院号").build();
        }
        if (h.hisType == 3) {
            return b.setRspFlag(2).setErrorMsg("该医院暂不支持住院号查询，请手工填写住院信息").build();
        }
        Inpatient p = inpatient(h, req.getOrgNO());
        if (p == null) {
            return b.setRspFlag(1).setBra(ModelPROTO.HospitalBra.newBuilder()
                    .setOrgId(h.orgId).setOrgName(h.orgName).setOrgNO(req.getOrgNO().trim())).build();
        }
        return b.setRspFlag(0).setBra(hospitalBra(c, h, p)).build();
    }

    // ---------------------------------------------------------------- hospitals

    static SaasModelPROTO.OrgVO orgVO(Hospital h, boolean here) {
        SaasModelPROTO.OrgVO.Builder b = SaasModelPROTO.OrgVO.newBuilder()
                .setOrgId(h.orgId).setOrgName(h.orgName).setOrgLevelStr(h.orgLevelStr).setWorker(h.worker)
                .setServicedNumber(h.servicedNumber).setIsLocation(here).setHisType(h.hisType);
        for (Tag t : h.tags) {
            b.addTagList(SaasModelPROTO.OrgTagVO.newBuilder().setTagName(t.tagName).setColorStr(t.colorStr));
        }
        return b.build();
    }

    /** A hospital within 500 m of the caller counts as where the caller is. */
    static final int HERE_METRES = 500;

    static final int CITY_METRES = 50000;

    static Message orgList(Call c) throws Fail {
        GetOrgListReq req = parse(GetOrgListReq.parser(), c.body);
        final Map<Hospital, Integer> dist = new LinkedHashMap<Hospital, Integer>();
        String kw = req.getKeyword().trim();
        for (Hospital h : c.store.seed.hospitals) {
            if (req.getOrgId() > 0 && h.orgId != req.getOrgId()) {
                continue;
            }
            if (!kw.isEmpty() && !h.orgName.contains(kw) && !h.address.contains(kw)) {
                continue;
            }
            if (req.getAdcode().length() >= 4 && !h.adcode.startsWith(req.getAdcode().substring(0, 4))) {
                continue;
            }
            int d = Store.distance(req.getLat(), req.getLng(), h.lat, h.lng);
            // Without an adcode (the position could not be geocoded) the hospitals within
            // CITY_METRES stand for the caller's city; without a position all are listed.
            if (req.getAdcode().length() < 4 && (req.getLat() != 0 || req.getLng() != 0) && d > CITY_METRES) {
                continue;
            }
            dist.put(h, d);
        }
        List<Hospital> list = new ArrayList<Hospital>(dist.keySet());
        Collections.sort(list, new Comparator<Hospital>() {
            @Override
            public int compare(Hospital a, Hospital b) {
                return dist.get(a) - dist.get(b);
            }
        });
        GetOrgListRsp.Builder b = GetOrgListRsp.newBuilder();
        for (Hospital h : page(list, req.getPageNo(), req.getPageSize())) {
            int d = dist.get(h);
            b.addOrgList(SaasModelPROTO.OrgDistanceModel.newBuilder().setOrgVO(orgVO(h, d <= HERE_METRES)).setDistance(d));
        }
        return b.build();
    }

    /** Page n (from 1) of the given size; size 0 means 10. */
    static <T> List<T> page(List<T> list, int pageNo, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = (Math.max(pageNo, 1) - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static Message orgAndBranch(Call c) throws Fail {
        GetOrgAndBranchListReq req = parse(GetOrgAndBranchListReq.parser(), c.body);
        GetOrgAndBranchListRsp.Builder b = GetOrgAndBranchListRsp.newBuilder();
        for (Hospital h : c.store.seed.hospitals) {
            if (req.getOrgId() > 0 && h.orgId != req.getOrgId()) {
                continue;
            }
            if (req.getOrgId() > 0 && h.branches.isEmpty()) {
                throw new Fail("该医院暂未开通住院陪护服务");
            }
            SaasModelPROTO.BranchModelList.Builder list = SaasModelPROTO.BranchModelList.newBuilder();
            for (Branch br : h.branches) {
                list.addBranchList(SaasModelPROTO.BranchModel.newBuilder().setId(br.id).setBranchName(br.branchName));
            }
            if (!h.branches.isEmpty()) {
                b.putMap(h.orgId, list.build());
            }
        }
        if (req.getOrgId() > 0 && b.getMapCount() == 0) {
            throw new Fail("未找到该医院");
        }
        return b.build();
    }

    static Message roomAndBed(Call c) throws Fail {
        GetRoomListReq req = parse(GetRoomListReq.parser(), c.body);
        Branch br = c.store.branch(req.getBranchId());
        if (br == null) {
            throw new Fail("未找到该科室");
        }
        GetRoomListRsp.Builder b = GetRoomListRsp.newBuilder();
        SaasModelPROTO.BedModelList.Builder all = SaasModelPROTO.BedModelList.newBuilder();
        for (Room r : br.rooms) {
            b.addRoomList(SaasModelPROTO.RoomModel.newBuilder().setRoomId(r.roomId).setRoomNo(r.roomNo));
            SaasModelPROTO.BedModelList.Builder beds = SaasModelPROTO.BedModelList.newBuilder();
            for (String bed : r.beds) {
                beds.addBedList(SaasModelPROTO.BedModel.newBuilder().setBedNo(bed));
                all.addBedList(SaasModelPROTO.BedModel.newBuilder().setBedNo(bed));
            }
            b.putMap(r.roomId, beds.build());
        }
        // The branch id keys every bed of the branch.
        b.putMap(br.id, all.build());
        return b.build();
    }

    static SaasModelPROTO.Price priceVO(Plan p, long companyId, long entrance) {
        return SaasModelPROTO.Price.newBuilder()
                .setPriceId(p.priceId).setCompanyId(companyId).setServiceItem(p.serviceItem)
                .setPriceStr(Store.yuan(p.dayPrice) + "元/" + p.unit).setTotalPrice(Store.yuan(p.prepay + entrance))
                .setPrepayFeeStr(Store.yuan(p.prepay)).setDefaultStatus(p.defaultStatus).build();
    }

    static HomeService homeService(Store store, int st) {
        for (HomeService hs : store.seed.homeServices) {
            if (hs.st == st) {
                return hs;
            }
        }
        return null;
    }

    static Message price(Call c) throws Fail {
        GetPriceReq req = parse(GetPriceReq.parser(), c.body);
        GetPriceRsp.Builder b = GetPriceRsp.newBuilder();
        if (req.getBranchId() > 0) {
            Hospital h = c.store.hospitalOfBranch(req.getBranchId());
            if (h == null) {
                throw new Fail("未找到该科室");
            }
            if (h.plans121.isEmpty() && h.plans12n.isEmpty()) {
                throw new Fail("该医院暂未开通陪护服务");
            }
            Plan first = null;
            for (Plan p : h.plans121) {
                b.addPList121(priceVO(p, h.orgId, h.entranceCardPrice));
                first = first == null || p.defaultStatus == 1 && first.defaultStatus != 1 ? p : first;
            }
            for (Plan p : h.plans12n) {
                b.addPList12N(priceVO(p, h.orgId, h.entranceCardPrice));
                first = first == null || p.defaultStatus == 1 && first.defaultStatus != 1 ? p : first;
            }
            b.setEntranceCardPrice(h.entranceCardPrice).setEntranceCardPriceStr(Store.yuan(h.entranceCardPrice));
            b.setPrepayAmount(Store.yuan(first.prepay));
            return b.build();
        }
        if (req.getSt() <= 0) {
            // Neither branch nor service: no plans (the branch picker then asks for a branch).
            return b.build();
        }
        HomeService hs = homeService(c.store, req.getSt());
        if (hs == null || hs.plans.isEmpty()) {
            throw new Fail("该服务暂未开通");
        }
        if (req.getAdcode().length() >= 4 && !hs.adcodes.contains(req.getAdcode().substring(0, 4))) {
            throw new Fail("当前城市暂未开通该服务");
        }
        for (Plan p : hs.plans) {
            b.addFamilyPriceVOList(SaasModelPROTO.CompanyPriceVO.newBuilder()
                    .setPrice(priceVO(p, hs.companyId, 0)).setPrepayAmount(Store.yuan(p.prepay)));
        }
        return b.build();
    }

    // ---------------------------------------------------------------- time slots

    static Message orderTime(Call c) throws Fail {
        GetOrderTimeReq req = parse(GetOrderTimeReq.parser(), c.body);
        TimeSlots ts = c.store.seed.timeSlots;
        long now = now();
        long earliest = now + ts.leadMinutes * 60000L;
        long today = Store.dayStart(now);
        String[] names = {"今天", "明天", "后天"};
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        GetOrderTimeRsp.Builder b = GetOrderTimeRsp.newBuilder();
        OrderModelPROTO.OrderTimeData first = null;
        for (int d = 0; d < ts.days; d++) {
            long day = today + d * Store.DAY + 3600000L; // safe inside the day, then back to midnight
            day = Store.dayStart(day);
            OrderModelPROTO.DayTimeData.Builder dt = OrderModelPROTO.DayTimeData.newBuilder();
            for (int half = 0; half < 2; half++) {
                for (String slot : half == 0 ? ts.am : ts.pm) {
                    long start = day + minutes(slot.substring(0, 5)) * 60000L;
                    long end = day + minutes(slot.substring(6, 11)) * 60000L;
                    OrderModelPROTO.OrderTimeData t = OrderModelPROTO.OrderTimeData.newBuilder()
                            // In-hospital slots carry their half of the day: "上午:08:00-10:00".
                            .setTime(req.getOrderType() == 1 ? (half == 0 ? "上午:" : "下午:") + slot : slot)
                            .setStatus(start >= earliest).setServiceStartTime(start).setServiceEndTime(end)
                            .setDateTime(day(day)).setTimeStr(slot).build();
                    if (half == 0) {
                        dt.addAmList(t);
                    } else {
                        dt.addPmList(t);
                    }
                    dt.addMList(t);
                    if (first == null && t.getStatus()) {
                        first = t;
                    }
                }
            }
            int dow = Integer.parseInt(Store.format("u", day)) % 7;
            b.addTimeDateList(OrderModelPROTO.TimeData.newBuilder()
                    .setDayStr(Store.format("MM月dd日", day)).setAlias(d < names.length ? names[d] : week[dow])
                    .setDayTimeData(dt));
        }
        if (first != null) {
            b.setDefaultTimeData(first);
        }
        return b.build();
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    // ---------------------------------------------------------------- orders

    static final String[] ORDER_STATUS = {"已取消", "待支付", "待派工", "待服务", "服务中", "待结算", "待评价", "已完成"};
    static final String[] ORDER_ACTION = {"", "去支付", "电话催单", "联系客服", "查看明细", "去结算", "去评价", "查看评价"};
    static final String[] INSURE_ORDER_STATUS = {"已取消", "待接单", "待支付", "待派工", "待服务", "服务中", "待结算", "待评价", "已完成"};

    static String statusStr(Order o) {
        String[] names = o.orderType == 3 ? INSURE_ORDER_STATUS : ORDER_STATUS;
        int i = o.status + 1;
        return i >= 0 && i < names.length ? names[i] : "";
    }

    static String actionStr(Order o) {
        if (o.orderType == 3) {
            return "";
        }
        int i = o.status + 1;
        return i >= 0 && i < ORDER_ACTION.length ? ORDER_ACTION[i] : "";
    }

    static boolean isActive(Order o) {
        return o.orderType == 3 ? o.status >= 0 && o.status <= 5 : o.status >= 0 && o.status <= 4;
    }

    /** An unpaid deposit order is cancelled once its pay time has run out. */
    static void expire(Store store, User u, Order o) {
        if (o.orderType != 3 && o.status == 0 && now() > o.created + Store.PAY_EXPIRE) {
            o.status = -1;
            o.cancelDesc = "超时未支付";
            o.updated = now();
            store.addMsg(u, 101, "订单已取消", "订单" + o.id + "超时未支付，已自动取消。", now());
        }
    }

    static Order order(Call c, String orderId) throws Fail {
        for (Order o : c.user.orders) {
            if (o.id.equals(orderId)) {
                expire(c.store, c.user, o);
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    static long extrasCost(Order o) {
        long sum = 0;
        for (long[] e : o.extras) {
            sum += e[1];
        }
        return sum;
    }

    static long serviceCost(Order o) {
        long sum = 0;
        for (DayItem d : o.days) {
            sum += d.cost;
        }
        return sum;
    }

    static String serviceTime(Order o) {
        if (o.serviceStart <= 0) {
            return "";
        }
        return day(o.serviceStart) + " " + Store.format("HH:mm", o.serviceStart) + "-" + Store.format("HH:mm", o.serviceEnd);
    }

    static OrderModelPROTO.OrderVO orderVO(Store store, Order o) {
        long extra = extrasCost(o);
        long start = o.days.isEmpty() ? 0 : o.days.get(0).date;
        return OrderModelPROTO.OrderVO.newBuilder()
                .setOrderId(o.id).setOrderType(o.orderType).setStatus(o.status).setStatusStr(statusStr(o))
                .setActionStr(actionStr(o)).setService(o.serviceItem).setKinsName(o.kinsName)
                .setContactName(o.contactName).setContactPhone(o.contactPhone).setAddrContacts(o.addrContacts)
                .setHospital(o.hospital).setBranch(o.branch).setRoom(o.room).setBed(o.bed).setOrgNO(o.orgNO)
                .setLocation(o.orderType == 1 ? o.hospital : o.location)
                .setLocationMinute(o.orderType == 1 ? o.hospital + " " + o.branch + " " + o.bed : o.location)
                .setCreateTime(time(o.created)).setOrderStartTime(start > 0 ? day(start) : "")
                .setServiceTime(serviceTime(o)).setServiceStaff(o.staff == null ? "待分配" : o.staff.name)
                .setPriceDesc(Store.yuan(o.dayPrice) + "元/" + o.unit).setKfPhone(store.seed.kfPhone)
                .setReviseFee(extra > 0 ? Store.yuan(extra) : "").setUpdateTime(time(o.updated))
                .setPrepayAmount(o.prepay > 0 ? Store.yuan(o.prepay) : "").build();
    }

    static Message createOrder(Call c) throws Fail {
        CreateOrderReq req = parse(CreateOrderReq.parser(), c.body);
        User u = c.user;
        Order o = new Order();
        o.orderType = req.getOrderType();
        if (req.getServiceStartTime() <= 0) {
            throw new Fail("请选择服务开始时间");
        }
        if (req.getServiceStartTime() < now()) {
            throw new Fail("服务开始时间已过，请重新选择");
        }
        if (o.orderType == 1) {
            Hospital h = c.store.hospital(req.getOrgId());
            if (h == null && req.getBranchId() > 0) {
                h = c.store.hospitalOfBranch(req.getBranchId());
            }
            if (h == null) {
                throw new Fail("请选择医院");
            }
            Branch br = c.store.branch(req.getBranchId());
            if (br == null || c.store.hospitalOfBranch(br.id) != h) {
                throw new Fail("请选择科室");
            }
            Plan plan = null;
            for (Plan p : h.plans121) {
                plan = p.priceId == req.getPriceId() ? p : plan;
            }
            for (Plan p : h.plans12n) {
                plan = p.priceId == req.getPriceId() ? p : plan;
            }
            if (plan == null) {
                throw new Fail("请选择服务");
            }
            if (req.getKinsName().trim().isEmpty()) {
                throw new Fail("请输入被陪护人姓名");
            }
            if (req.getAge() <= 0) {
                throw new Fail("请输入年龄");
            }
            if (req.getKinsId() > 0 && kin(u, req.getKinsId()) == null) {
                throw new Fail("被陪护人不存在");
            }
            o.orgId = h.orgId;
            o.hospital = h.orgName;
            o.branchId = br.id;
            o.branch = br.branchName;
            o.bed = req.getBedNO().trim();
            for (Room r : br.rooms) {
                if (r.beds.contains(o.bed)) {
                    o.room = r.roomNo;
                }
            }
            o.orgNO = req.getOrgNO().trim();
            o.admissionDate = req.getAdmissionDate();
            o.kinsId = req.getKinsId();
            o.kinsName = req.getKinsName().trim();
            o.sex = req.getSex();
            o.age = req.getAge();
            o.priceId = plan.priceId;
            o.companyId = h.orgId;
            o.serviceItem = plan.serviceItem;
            o.dayPrice = plan.dayPrice;
            o.unit = plan.unit;
            o.prepay = plan.prepay;
            o.entranceFee = req.getNeedExtra() ? h.entranceCardPrice : 0;
            o.contactName = u.name.isEmpty() ? o.kinsName : u.name;
            o.contactPhone = req.getPhone().isEmpty() ? u.phone : req.getPhone();
            o.location = h.address;
        } else if (o.orderType == 2) {
            HomeService hs = null;
            Plan plan = null;
            for (HomeService s : c.store.seed.homeServices) {
                for (Plan p : s.plans) {
                    if (p.priceId == req.getPriceId()) {
                        hs = s;
                        plan = p;
                    }
                }
            }
            if (plan == null) {
                throw new Fail("请选择服务");
            }
            Kin k = kin(u, req.getKinsId());
            if (k == null) {
                throw new Fail("请选择被服务人");
            }
            Address a = address(u, req.getAddrId());
            if (a == null) {
                throw new Fail("请填写服务地址");
            }
            if (req.getPhone().trim().isEmpty()) {
                throw new Fail("请输入联系电话");
            }
            o.serviceType = hs.st;
            o.priceId = plan.priceId;
            o.companyId = hs.companyId;
            o.serviceItem = plan.serviceItem;
            o.dayPrice = plan.dayPrice;
            o.unit = plan.unit;
            o.prepay = plan.prepay;
            o.kinsId = k.id;
            o.kinsName = k.name;
            o.sex = k.sex;
            o.age = k.age;
            o.addrId = a.id;
            o.location = a.info();
            o.addrContacts = a.contacts;
            o.contactName = a.contacts;
            o.contactPhone = req.getPhone().trim();
        } else {
            throw new Fail("订单类型有误");
        }
        o.id = c.store.newNo("YJ");
        o.created = now();
        o.updated = o.created;
        o.serviceStart = req.getServiceStartTime();
        o.serviceEnd = req.getServiceEndTime();
        int doPay = o.prepay + o.entranceFee > 0 ? 1 : 0;
        o.status = doPay == 1 ? 0 : 1;
        u.orders.add(o);
        c.store.addMsg(u, 101, "订单已提交", "您预约的" + o.serviceItem + "已提交，订单号" + o.id
                + (doPay == 1 ? "，请在2小时内支付预付款。" : "。") + link("yjy://order/detail?orderId=" + o.id, "查看订单"), now());
        return CreateOrderRsp.newBuilder().setOrderId(o.id).setDoPay(doPay).build();
    }

    static Message orderList(Call c) throws Fail {
        GetOrderListReq req = parse(GetOrderListReq.parser(), c.body);
        List<Order> list = new ArrayList<Order>();
        for (Order o : c.user.orders) {
            expire(c.store, c.user, o);
            boolean done = !isActive(o);
            if (req.getTabType() == 0 || (req.getTabType() == 1 && !done) || (req.getTabType() == 2 && done)) {
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.created, a.created);
            }
        });
        GetOrderListNewRsp.Builder b = GetOrderListNewRsp.newBuilder();
        for (Order o : page(list, req.getPageNum(), req.getPageSize())) {
            b.addOrderList(OrderModelPROTO.OrderListVO.newBuilder()
                    .setOrderId(o.id).setOrderType(o.orderType).setServiceType(o.serviceType).setStatus(o.status)
                    .setKinsName(o.kinsName).setServiceItem(o.serviceItem).setCreateTime(time(o.created))
                    .setActionStr(actionStr(o)).setKfPhone(c.store.seed.kfPhone).setPriceId(o.priceId));
        }
        return b.build();
    }

    static long depositDue(Order o) {
        return Math.max(0, o.prepay + o.entranceFee - o.paid);
    }

    static Message prePayDetail(Call c) throws Fail {
        GetOrderReq req = parse(GetOrderReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        long need = o.status == 0 ? depositDue(o) : 0;
        Hospital h = c.store.hospital(o.orgId);
        return GetOrderPayDetailRsp.newBuilder()
                .setOrder(orderVO(c.store, o)).setPrePayAmount(Store.yuan(o.prepay)).setNeedPay(Store.yuan(need))
                .setPurse(Store.yuan(c.user.balance)).setUsePurse(need > 0 && c.user.balance >= need)
                .setHasEntranceFee(o.entranceFee > 0).setEntranceFee(Store.yuan(o.entranceFee))
                .setExpire(o.status == 0 ? o.created + Store.PAY_EXPIRE - now() : -1)
                .setPayHint(o.status == 0 ? "请在" + time(o.created + Store.PAY_EXPIRE) + "前完成支付，超时订单将自动取消" : "")
                .setNeedNotice(o.entranceFee > 0).setExtraAddr(h != null && o.entranceFee > 0 ? h.address : "")
                .setExtraAddrDesc(h != null && o.entranceFee > 0 ? h.doorCardDesc : "").build();
    }

    static Message cancelOrder(Call c) throws Fail {
        GetOrderReq req = parse(GetOrderReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        if (o.status == 0 || o.status == 1) {
            long refund = o.paid;
            o.status = -1;
            o.cancelDesc = "用户取消";
            o.updated = now();
            if (refund > 0) {
                c.user.balance += refund;
                o.paid = 0;
                c.store.addMsg(c.user, 51, "退款到账", "订单" + o.id + "已取消，预付款" + Store.yuan(refund) + "元已退至钱包。", now());
            }
            c.store.addMsg(c.user, 101, "订单已取消", "订单" + o.id + "已取消。", now());
            return null;
        }
        throw new Fail(o.status < 0 ? "订单已取消" : "订单已开始服务，无法取消");
    }

    // ---- settlement: service days are settled by month ("yyyy-MM") ----

    static List<String> months(Order o, boolean unpaidOnly) {
        List<String> months = new ArrayList<String>();
        for (DayItem d : o.days) {
            String m = Store.format("yyyy-MM", d.date);
            if ((!unpaidOnly || !d.paid) && !months.contains(m)) {
                months.add(m);
            }
        }
        return months;
    }

    static List<DayItem> daysOf(Order o, List<String> months, boolean unpaidOnly) {
        List<DayItem> list = new ArrayList<DayItem>();
        for (DayItem d : o.days) {
            if ((months.isEmpty() || months.contains(Store.format("yyyy-MM", d.date))) && (!unpaidOnly || !d.paid)) {
                list.add(d);
            }
        }
        return list;
    }

    static long extrasOf(Order o, List<DayItem> days) {
        long sum = 0;
        for (long[] e : o.extras) {
            for (DayItem d : days) {
                if (d.id == e[0]) {
                    sum += e[1];
                }
            }
        }
        return sum;
    }

    /** The deposit paid and not yet used by a settlement (the door card fee is no deposit). */
    static long depositLeft(Order o) {
        long used = 0;
        for (DayItem d : o.days) {
            if (d.paid) {
                used += d.cost + extrasOf(o, Collections.singletonList(d));
            }
        }
        return Math.max(0, o.paid - (o.paid >= o.entranceFee ? o.entranceFee : 0) - used);
    }

    static Message orderDetail(Call c) throws Fail {
        GetOrderReq req = parse(GetOrderReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        if (o.status == -1 && "超时未支付".equals(o.cancelDesc)) {
            throw new Fail(APP_ERROR_CODE.AEC_ORDER_TIMEOUT, "订单超时未支付，已自动取消");
        }
        GetOrderDetailRsp.Builder b = GetOrderDetailRsp.newBuilder().setOrder(orderVO(c.store, o));
        for (String m : months(o, false)) {
            List<DayItem> days = daysOf(o, Collections.singletonList(m), false);
            List<DayItem> unpaid = daysOf(o, Collections.singletonList(m), true);
            long cost = 0;
            long need = 0;
            for (DayItem d : days) {
                cost += d.cost;
            }
            cost += extrasOf(o, days);
            for (DayItem d : unpaid) {
                need += d.cost;
            }
            need += extrasOf(o, unpaid);
            b.addVoList(OrderModelPROTO.SettlementVO.newBuilder()
                    .setSettleDate(m).setServiceTime(day(days.get(0).date) + " 至 " + day(days.get(days.size() - 1).date))
                    .setNeedPayStr(Store.yuan(need)).setPaidFeeStr(Store.yuan(cost - need)).setConfirmCostStr(Store.yuan(cost))
                    .setPayState(need > 0 ? 0 : 1));
        }
        b.setConfirmCost(Store.yuan(serviceCost(o) + extrasCost(o))).setInsureAccount("");
        return b.build();
    }

    static Message orderItems(Call c) throws Fail {
        SettlementReq req = parse(SettlementReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        List<String> months = new ArrayList<String>();
        if (!req.getSettDate().isEmpty()) {
            months.add(req.getSettDate());
        }
        ListOrderItemRsp.Builder b = ListOrderItemRsp.newBuilder();
        for (DayItem d : page(daysOf(o, months, false), req.getPageNum(), req.getPageSize())) {
            OrderModelPROTO.OrderItemVO.Builder item = OrderModelPROTO.OrderItemVO.newBuilder()
                    .setServiceTime(day(d.date)).setLocation(o.orderType == 1 ? o.hospital + " " + o.branch : o.location)
                    .setService(o.serviceItem).setCostStr(Store.yuan(d.cost + extrasOf(o, Collections.singletonList(d))))
                    .setStaffName(o.staff == null ? "" : o.staff.name).setPayState(d.paid ? 1 : 0);
            for (long[] e : o.extras) {
                if (e[0] == d.id) {
                    item.addExtraVOList(OrderModelPROTO.ExtraItemVO.newBuilder()
                            .setService(c.store.seed.extras.get((int) e[2]).service).setServiceTimes(1)
                            .setPriceDesc(Store.yuan(e[1]) + "元/次"));
                }
            }
            b.addVoList(item);
        }
        return b.build();
    }

    /** What settling the given months (all unpaid ones when empty) comes to. */
    static SettlPayDetailRsp settlement(Call c, Order o, List<String> months) {
        List<DayItem> days = daysOf(o, months, true);
        long service = 0;
        for (DayItem d : days) {
            service += d.cost;
        }
        long extra = extrasOf(o, days);
        long total = service + extra;
        long deposit = depositLeft(o);
        boolean last = daysOf(o, new ArrayList<String>(), true).size() == days.size();
        long need = Math.max(0, total - deposit);
        long back = last ? Math.max(0, deposit - total) : 0;
        SettlPayDetailRsp.Builder b = SettlPayDetailRsp.newBuilder()
                .setOrder(orderVO(c.store, o)).setTotalFee(Store.yuan(total)).setServiceTotalFee(Store.yuan(service))
                .setExtraTotalFee(Store.yuan(extra)).setPreRealFee(Store.yuan(Math.min(deposit, total + back)))
                .setHgRebateFee("0.00").setInsureAccount("").setRealPay(Store.yuan(Math.min(deposit, total)))
                .setNeedPay(Store.yuan(need)).setReturnPay(Store.yuan(back)).setReturnType(back > 0 ? 1 : 0)
                .setPayFlag(need > 0 ? 1 : back > 0 ? 2 : 0).setExtraPay(false).setPurse(Store.yuan(c.user.balance))
                .setUsePurse(need > 0 && c.user.balance >= need);
        if (!days.isEmpty()) {
            b.addServiceList(OrderModelPROTO.OrderItemVO2.newBuilder().setService(o.serviceItem).setServiceDays(days.size())
                    .setPriceDesc(Store.yuan(o.dayPrice) + "元/" + o.unit).setTotalCostStr(Store.yuan(service)));
        }
        for (int i = 0; i < c.store.seed.extras.size(); i++) {
            int times = 0;
            long sum = 0;
            for (long[] e : o.extras) {
                for (DayItem d : days) {
                    if (e[0] == d.id && e[2] == i) {
                        times++;
                        sum += e[1];
                    }
                }
            }
            if (times > 0) {
                Extra x = c.store.seed.extras.get(i);
                b.addExtraList(OrderModelPROTO.OrderItemVO2.newBuilder().setService(x.service).setServiceDays(times)
                        .setPriceDesc(Store.yuan(x.price) + "元/次").setTotalCostStr(Store.yuan(sum)));
            }
        }
        return b.build();
    }

    static Message settlePayDetail(Call c) throws Fail {
        List<String> months = new ArrayList<String>();
        String orderId;
        if (c.body.isEmpty()) {
            throw new Fail("订单不存在");
        }
        SettlPayDetailReq req = parse(SettlPayDetailReq.parser(), c.body);
        orderId = req.getOrderId();
        months.addAll(req.getSettDateList());
        Order o = order(c, orderId);
        if (o.status != 3 && o.status != 4) {
            throw new Fail("当前订单不需要结算");
        }
        return settlement(c, o, months);
    }

    static Message orderItemInvert(Call c) throws Fail {
        GetOrderProcessReq req = parse(GetOrderProcessReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        OrderItemInvertRsp.Builder b = OrderItemInvertRsp.newBuilder();
        for (int i = 0; i < c.store.seed.extras.size(); i++) {
            int times = 0;
            for (long[] e : o.extras) {
                if (e[2] == i) {
                    times++;
                }
            }
            if (times > 0) {
                Extra x = c.store.seed.extras.get(i);
                b.addOrderItemInver(OrderModelPROTO.OrderItemInvertVO.newBuilder().setService(x.service)
                        .setPriceStr(Store.yuan(x.price) + "元/次").setNumberStr(times + "次")
                        .setCostStr(Store.yuan(x.price * times)));
            }
        }
        return b.build();
    }

    static Message confirmFinish(Call c) throws Fail {
        GetOrderReq req = parse(GetOrderReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        if (o.status != 3 && o.status != 4) {
            throw new Fail("当前订单不需要结算");
        }
        SettlPayDetailRsp s = settlement(c, o, new ArrayList<String>());
        if (s.getPayFlag() == 1) {
            throw new Fail("请先支付应付金额" + s.getNeedPay() + "元");
        }
        long back = Store.fen(s.getReturnPay());
        for (DayItem d : o.days) {
            d.paid = true;
        }
        if (back > 0) {
            c.user.balance += back;
            o.paid -= back;
            c.store.addMsg(c.user, 51, "退款到账", "订单" + o.id + "结算完成，" + Store.yuan(back) + "元已退至钱包。", now());
        }
        o.status = 5;
        o.updated = now();
        c.store.addMsg(c.user, 101, "订单已完成", "订单" + o.id + "已结算完成，欢迎评价本次服务。"
                + link("yjy://order/detail?orderId=" + o.id, "去评价"), now());
        return null;
    }

    static Message savePraise(Call c) throws Fail {
        SaveOrderPraiseReq req = parse(SaveOrderPraiseReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        if (o.praise != null) {
            throw new Fail("该订单已评价");
        }
        int praiseStatus = o.orderType == 3 ? 6 : 5;
        if (o.status != praiseStatus) {
            throw new Fail("订单完成后才能评价");
        }
        if (req.getGrade() < 1 || req.getGrade() > 5) {
            throw new Fail("请选择评分");
        }
        o.grade = req.getGrade();
        o.praise = req.getContent().trim();
        o.status = praiseStatus + 1;
        o.updated = now();
        return null;
    }

    static Message getPraise(Call c) throws Fail {
        GetOrderPraiseReq req = parse(GetOrderPraiseReq.parser(), c.body);
        Order o = order(c, req.getOrderId());
        if (o.praise == null) {
            throw new Fail("该订单暂无评价");
        }
        return GetOrderPraiseRsp.newBuilder().setModel(OrderModelPROTO.OrderPraise.newBuilder()
                .setContent(o.praise).setGrade1(o.grade)).build();
    }

    // ---------------------------------------------------------------- payment (billing stand-in)

    static Message payType(Call c) {
        return GetPayTypeRsp.newBuilder().addAllPayTypeList(c.store.seed.payTypes).build();
    }

    static Message doPay(Call c) throws Fail {
        DoPayReq req = parse(DoPayReq.parser(), c.body);
        User u = c.user;
        Payment p = new Payment();
        p.phone = u.phone;
        p.payType = req.getPayType();
        p.created = now();
        String subject;
        if ("PAY_RECHARGE".equals(req.getOperation())) {
            Recharge r = null;
            for (Recharge x : c.store.seed.recharges) {
                r = x.id == req.getRechargeId() ? x : r;
            }
            if (r == null) {
                throw new Fail("请选择充值金额");
            }
            if (p.payType == 6) {
                throw new Fail("充值不能使用钱包支付");
            }
            p.kind = "recharge";
            p.rechargeId = r.id;
            p.amount = r.fee;
            subject = "钱包充值";
        } else if ("PAY_ORDERSETTLE".equals(req.getOperation())) {
            Order o = order(c, req.getOrderId());
            if (o.status != 3 && o.status != 4) {
                throw new Fail("当前订单不需要结算");
            }
            SettlPayDetailRsp s = settlement(c, o, req.getMonthsList());
            p.kind = "settle";
            p.orderId = o.id;
            p.months = new ArrayList<String>(req.getMonthsList());
            p.amount = Store.fen(s.getNeedPay());
            subject = o.serviceItem + "结算";
        } else if ("PAY_PREAMOUNT".equals(req.getOperation())) {
            Insure insure = null;
            for (Insure i : u.insures) {
                insure = i.no.equals(req.getOrderId()) ? i : insure;
            }
            if (insure != null) {
                if (insure.forceFlag != 3) {
                    throw new Fail("当前申请无需支付");
                }
                p.kind = "insure";
                p.orderId = insure.no;
                p.amount = c.store.seed.insureDeposit;
                subject = "长护险评估押金";
            } else {
                Order o = order(c, req.getOrderId());
                if (o.status != 0) {
                    throw new Fail(o.status < 0 ? "订单已取消" : "订单已支付");
                }
                p.kind = "order";
                p.orderId = o.id;
                p.amount = depositDue(o);
                subject = o.serviceItem + "预付款";
            }
        } else {
            throw new Fail("不支持的支付操作");
        }
        if (p.amount <= 0) {
            throw new Fail("无需支付");
        }
        p.id = c.store.newNo("P");
        String prePayId;
        if (p.payType == 6) {
            if (u.balance < p.amount) {
                throw new Fail("钱包余额不足");
            }
            u.balance -= p.amount;
            c.store.payments.put(p.id, p);
            applyPayment(c.store, p);
            prePayId = p.id;
        } else if (p.payType == 3) {
            // The app-pay parameters are built locally: the prepay id is the payment's own number
            // and the sign is a hash of it, not a signature made with a merchant key. Unlike
            // WeChat Pay, which issues the prepay id from its own order call, no order is opened
            // anywhere, so the payment stays unpaid until something calls applyPayment.
            prePayId = "appid=wx00000000stand1n&noncestr=" + Long.toHexString(c.store.random.nextLong())
                    + "&package=Sign=WXPay&partnerid=1000000001&prepayid=" + p.id + "&sign="
                    + Store.sha256(p.id.getBytes(BackendServer.UTF8)).substring(0, 32).toUpperCase()
                    + "&timestamp=" + now() / 1000 + "&";
        } else if (p.payType == 1) {
            // This order string carries only the trade number, amount and subject. An Alipay
            // app-pay order string also holds the app id and a signature, so this one is never
            // sent to Alipay, and the payment waits unpaid like the others.
            prePayId = "out_trade_no=" + p.id + "&total_amount=" + Store.yuan(p.amount) + "&subject=" + subject;
        } else if (p.payType == 30 || p.payType == 32) {
            prePayId = p.id;
        } else {
            throw new Fail("不支持的支付方式");
        }
        if (p.payType != 6) {
            c.store.payments.put(p.id, p);
            System.out.println("backend: payment " + p.id + " opened, " + Store.yuan(p.amount) + " yuan, unpaid");
        }
        return DoPayRsp.newBuilder().setPrePayId(prePayId).build();
    }

    /** Applies a payment that has been made (wallet, or the test's markPaid). */
    static void applyPayment(Store store, Payment p) {
        p.paid = true;
        User u = store.users.get(p.phone);
        long now = now();
        if ("recharge".equals(p.kind)) {
            long gift = 0;
            for (Recharge r : store.seed.recharges) {
                gift = r.id == p.rechargeId ? r.gift : gift;
            }
            u.balance += p.amount + gift;
            store.addMsg(u, 51, "充值成功", "钱包充值" + Store.yuan(p.amount) + "元已到账"
                    + (gift > 0 ? "，赠送" + Store.yuan(gift) + "元" : "") + "。", now);
            return;
        }
        if ("insure".equals(p.kind)) {
            for (Insure i : u.insures) {
                if (i.no.equals(p.orderId) && i.forceFlag == 3) {
                    forceSubmit(u, i);
                }
            }
            store.addMsg(u, 1, "支付成功", "长护险评估押金" + Store.yuan(p.amount) + "元支付成功。", now);
            return;
        }
        for (Order o : u.orders) {
            if (!o.id.equals(p.orderId)) {
                continue;
            }
            o.paid += p.amount;
            o.updated = now;
            if ("order".equals(p.kind) && o.status == 0) {
                o.status = 1;
            } else if ("settle".equals(p.kind)) {
                for (DayItem d : daysOf(o, p.months, true)) {
                    d.paid = true;
                }
                if (daysOf(o, new ArrayList<String>(), true).isEmpty() && (o.status == 3 || o.status == 4)) {
                    o.status = 5;
                }
            }
            store.addMsg(u, 1, "支付成功", "订单" + o.id + "已支付" + Store.yuan(p.amount) + "元。"
                    + link("yjy://order/detail?orderId=" + o.id, "查看订单"), now);
        }
    }

    // ---------------------------------------------------------------- wallet and bank card

    static Message account(Call c) {
        long b = c.user.balance;
        return GetUserAccountRsp.newBuilder().setTotalAccount(Store.yuan(b)).setAccountStr(b > 0 ? Store.yuan(b) : "").build();
    }

    static Message withdraw(Call c) throws Fail {
        WithdrawReq req = parse(WithdrawReq.parser(), c.body);
        long fee = Store.fen(req.getFee());
        User u = c.user;
        if (fee <= 0) {
            throw new Fail("请输入正确的提现金额");
        }
        if (!u.isReal()) {
            throw new Fail("请先完成实名认证");
        }
        if (u.banks.isEmpty()) {
            throw new Fail("请先绑定银行卡");
        }
        if (fee > u.balance) {
            throw new Fail("提现金额超过可提现余额");
        }
        u.balance -= fee;
        u.withdrawals.add(fee);
        Bank bank = u.banks.get(0);
        c.store.addMsg(u, 51, "提现申请已提交", "提现" + Store.yuan(fee) + "元至" + bank.bankName + "（尾号"
                + bank.cardNO.substring(bank.cardNO.length() - 4) + "），预计1-3个工作日到账。", now());
        return null;
    }

    static SaasModelPROTO.UserBankVO bankVO(Bank b) {
        return SaasModelPROTO.UserBankVO.newBuilder().setBank(SaasModelPROTO.UserBank.newBuilder()
                .setCardholderName(b.holder).setCardNO(b.cardNO).setBankName(b.bankName).setBankBranch(b.branch)
                .setBankType(b.bankType)).setCardNOStr("**** **** **** " + b.cardNO.substring(b.cardNO.length() - 4)).build();
    }

    static Message listBank(Call c) {
        ListBankRsp.Builder b = ListBankRsp.newBuilder();
        for (Bank bank : c.user.banks) {
            b.addBankList(bankVO(bank));
        }
        return b.build();
    }

    private static void fillBank(Call c, Bank b, AddUserBankReq req) throws Fail {
        User u = c.user;
        if (!u.isReal()) {
            throw new Fail("请先完成实名认证");
        }
        if (!req.getCardholderName().trim().equals(u.realName)) {
            throw new Fail("持卡人须与实名认证姓名一致");
        }
        String no = req.getCardNO().replaceAll("\\s", "");
        if (!no.matches("\\d{12,19}")) {
            throw new Fail("银行卡号格式不正确");
        }
        b.holder = u.realName;
        b.cardNO = no;
        b.branch = req.getBankBranch().trim();
        b.bankName = "银行卡";
        b.bankType = 0;
        for (BankBin bin : c.store.seed.bankBins) {
            if (no.startsWith(bin.prefix)) {
                b.bankName = bin.bankName;
                b.bankType = bin.bankType;
            }
        }
    }

    static Message addBank(Call c) throws Fail {
        AddUserBankReq req = parse(AddUserBankReq.parser(), c.body);
        if (!c.user.banks.isEmpty()) {
            throw new Fail("已绑定银行卡，如需更换请修改");
        }
        Bank b = new Bank();
        fillBank(c, b, req);
        c.user.banks.add(b);
        return listBank(c);
    }

    static Message updateBank(Call c) throws Fail {
        AddUserBankReq req = parse(AddUserBankReq.parser(), c.body);
        if (c.user.banks.isEmpty()) {
            throw new Fail("尚未绑定银行卡");
        }
        fillBank(c, c.user.banks.get(0), req);
        return listBank(c);
    }

    // ---------------------------------------------------------------- messages

    static List<Msg> sortedMsgs(User u, int type) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : u.msgs) {
            if (type < 0 || m.type == type) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Msg>() {
            @Override
            public int compare(Msg a, Msg b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    static Message msgList(Call c) {
        GetMsgListRsp.Builder b = GetMsgListRsp.newBuilder();
        List<Integer> types = new ArrayList<Integer>();
        for (Msg m : sortedMsgs(c.user, -1)) {
            if (types.contains(m.type)) {
                continue;
            }
            types.add(m.type);
            int unread = 0;
            for (Msg x : c.user.msgs) {
                if (x.type == m.type && !x.read) {
                    unread++;
                }
            }
            b.addMsgList(SaasModelPROTO.SystemMessageVO.newBuilder().setTitle(m.title).setContent(m.content)
                    .setCreateTime(time(m.time)).setMsgType(m.type).setNum(unread));
        }
        return b.build();
    }

    static Message msgByType(Call c) throws Fail {
        GetUserMsgByTypeReq req = parse(GetUserMsgByTypeReq.parser(), c.body);
        GetUserMsgByTypeRsp.Builder b = GetUserMsgByTypeRsp.newBuilder();
        for (Msg m : sortedMsgs(c.user, req.getMsgType())) {
            b.addMsgList(SaasModelPROTO.SystemMessage.newBuilder().setTitle(m.title).setContent(m.content)
                    .setCreateTimeStr(time(m.time)));
            m.read = true;
        }
        return b.build();
    }

    // ---------------------------------------------------------------- long-term-care applications

    static String insureStatusDesc(int status) {
        switch (status) {
            case 1:
                return "已提交，待评估";
            case 2:
                return "护士上门评估中";
            case 3:
                return "评估完成，待审核";
            case 4:
                return "审核通过";
            case 50:
                return "自评分数未达申请标准";
            case 51:
                return "审核未通过";
            case 52:
                return "已撤销";
            default:
                return "";
        }
    }

    static Insure insure(Call c, String no) throws Fail {
        for (Insure i : c.user.insures) {
            if (i.no.equals(no)) {
                return i;
            }
        }
        throw new Fail("未找到该申请");
    }

    static Kin checkInsureReq(Call c, AddInsureReq req) throws Fail {
        Kin k = kin(c.user, req.getKinsId());
        if (k == null) {
            throw new Fail("请选择申请人");
        }
        if (address(c.user, req.getAddrId()) == null) {
            throw new Fail("请选择或添加联系信息");
        }
        if (k.idCardNo.isEmpty()) {
            throw new Fail("请补全申请人的身份证号");
        }
        if (k.age < 60) {
            throw new Fail("申请人须年满60周岁");
        }
        if (activeInsure(c.user, k.id) != null) {
            throw new Fail("该申请人已有进行中的申请");
        }
        if (!req.getAgencyPhone().isEmpty() && !Store.validPhone(req.getAgencyPhone())) {
            throw new Fail("代理人手机号码格式不正确");
        }
        return k;
    }

    static Message checkInsure(Call c) throws Fail {
        checkInsureReq(c, parse(AddInsureReq.parser(), c.body));
        return null;
    }

    static Message addInsure(Call c) throws Fail {
        AddInsureReq req = parse(AddInsureReq.parser(), c.body);
        Kin k = checkInsureReq(c, req);
        Insure last = null;
        for (Insure i : c.user.insures) {
            if (i.kinId == k.id && (i.score >= 0 || i.scoreADL > 0) && (last == null || i.created > last.created)) {
                last = i;
            }
        }
        Insure i = new Insure();
        i.no = c.store.newNo("CH");
        i.kinId = k.id;
        i.addrId = req.getAddrId();
        i.created = now();
        i.kinsName = k.name;
        i.idcard = k.idCardNo;
        i.healthCareNO = req.getHealthCareNO().isEmpty() ? k.healthCareNO : req.getHealthCareNO().trim();
        if (!req.getHealthCareNO().isEmpty()) {
            k.healthCareNO = i.healthCareNO;
        }
        i.agencyName = req.getAgencyName();
        i.agencyRelation = req.getAgencyRelation();
        i.agencyPhone = req.getAgencyPhone();
        i.getType = req.getInsureGetType();
        i.status = 1;
        // -1 asks for a self-assessment; a nurse's assessment on an earlier application stands for it
        // (-2, 无自评); else the last self-assessment score is offered again.
        i.score = last == null ? -1 : last.scoreADL > 0 ? -2 : last.score;
        i.timeline.add(new String[]{time(i.created), "提交长护险申请，申请编号" + i.no});
        c.user.insures.add(i);
        c.store.addMsg(c.user, 201, "长护险申请已提交", "已为" + k.name + "提交长护险申请，申请编号" + i.no + "。"
                + link("yjy://insure/detail?insreNO=" + i.no, "查看申请"), now());
        return AddInsureRsp.newBuilder().setInsureNO(i.no).setScore(i.score)
                .setLastAssessTime(i.score < 0 ? "" : time(last.created)).build();
    }

    static GetInsureRsp insureRsp(Call c, Insure i) {
        GetInsureRsp.Builder b = GetInsureRsp.newBuilder()
                .setInsureNO(i.no).setKinsName(i.kinsName).setIdcard(i.idcard).setCreateTime(time(i.created))
                .setStatus(i.status).setScore(i.score).setScoreADL(i.scoreADL).setForceFlag(i.forceFlag)
                .setDepositFee(Store.yuan(c.store.seed.insureDeposit)).setPurse(Store.yuan(c.user.balance))
                .setUsePurse(c.user.balance >= c.store.seed.insureDeposit).setKfPhone(c.store.seed.kfPhone)
                .setAptitudeTime(i.aptitude > 0 ? day(i.aptitude) : "").setIsAmentia(0)
                .setMedicalHistory(i.status >= 3 && i.status < 50 ? "日常生活能力评定" + i.scoreADL + "分，属重度失能" : "")
                .setHsCasePresentation(i.status >= 3 && i.status < 50 ? "长期卧床，需协助翻身、进食和个人卫生" : "")
                .setHsRemark(i.status == 4 ? "建议居家照护，定期巡视" : "");
        for (int k = i.timeline.size() - 1; k >= 0; k--) {
            b.addDetailList(SaasModelPROTO.InsureNODetailVO.newBuilder().setCreateTime(i.timeline.get(k)[0])
                    .setContent(i.timeline.get(k)[1]));
        }
        return b.build();
    }

    static Message insureDetail(Call c) throws Fail {
        GetInsureReq req = parse(GetInsureReq.parser(), c.body);
        return insureRsp(c, insure(c, req.getInsureNO()));
    }

    static Message insureList(Call c) {
        GetInsureListRsp.Builder b = GetInsureListRsp.newBuilder();
        for (int k = c.user.insures.size() - 1; k >= 0; k--) {
            Insure i = c.user.insures.get(k);
            b.addInsureList(SaasModelPROTO.InsureVO.newBuilder().setInsureNO(i.no).setKinsName(i.kinsName)
                    .setCreateTime(time(i.created)).setStatus(i.status).setStatusDesc(insureStatusDesc(i.status)));
        }
        return b.build();
    }

    static void forceSubmit(User u, Insure i) {
        i.status = 2;
        i.forceFlag = 0;
        i.timeline.add(new String[]{time(now()), "已确认继续提交，护士将上门评估"});
    }

    static Message forceSubmit(Call c) throws Fail {
        GetInsureReq req = parse(GetInsureReq.parser(), c.body);
        Insure i = insure(c, req.getInsureNO());
        if (i.forceFlag != 3) {
            throw new Fail("当前申请无需继续提交");
        }
        forceSubmit(c.user, i);
        return null;
    }

    /** The insurer's review, done by a test through BackendServer.setInsureStatus. */
    static void reviewInsure(Store store, User u, Insure i, int status) {
        long now = now();
        i.status = status;
        i.forceFlag = status == 50 ? 3 : 0;
        String text = insureStatusDesc(status);
        if (status == 4) {
            if (i.scoreADL <= 0) {
                i.scoreADL = 40;
            }
            i.aptitude = now;
            text = "审核通过，可预约长护险服务";
        } else if (status == 50 && i.score < 0) {
            i.score = 75;
        }
        i.timeline.add(new String[]{time(now), text});
        store.addMsg(u, 201, "长护险申请进度", "申请" + i.no + "：" + text + "。"
                + link("yjy://insure/detail?insreNO=" + i.no, "查看申请"), now);
    }

    /** Subsidy account of an approved member: a monthly quota from the approval month, less what served days used. */
    static List<SubsidyRow> subsidyRows(Store store, User u, Kin k) {
        List<SubsidyRow> rows = new ArrayList<SubsidyRow>();
        Insure approved = null;
        for (Insure i : u.insures) {
            approved = i.kinId == k.id && i.status == 4 ? i : approved;
        }
        if (approved == null) {
            return rows;
        }
        String month = Store.format("yyyy-MM", approved.aptitude);
        String end = Store.format("yyyy-MM", now());
        while (month.compareTo(end) <= 0) {
            rows.add(new SubsidyRow(month, store.seed.insureMonthlyQuota, "月度补贴额度"));
            for (Order o : u.orders) {
                if (o.orderType != 3 || o.kinsId != k.id) {
                    continue;
                }
                InsurePrice price = store.insurePrice(o.priceId);
                int served = 0;
                for (DayItem d : o.days) {
                    if (d.status == 3 && Store.format("yyyy-MM", d.date).equals(month)) {
                        served++;
                    }
                }
                if (served > 0 && price != null) {
                    rows.add(new SubsidyRow(month, -served * price.dailySubsidy, o.serviceItem + " 服务" + served + "天"));
                }
            }
            int y = Integer.parseInt(month.substring(0, 4));
            int m = Integer.parseInt(month.substring(5, 7)) + 1;
            month = m > 12 ? String.format("%04d-01", y + 1) : String.format("%04d-%02d", y, m);
        }
        return rows;
    }

    static class SubsidyRow {
        final String month, desc;
        final long amount;

        SubsidyRow(String month, long amount, String desc) {
            this.month = month;
            this.amount = amount;
            this.desc = desc;
        }
    }

    static SaasModelPROTO.InsureAccountVO accountVO(Store store, User u, Kin k) {
        long sum = 0;
        for (SubsidyRow r : subsidyRows(store, u, k)) {
            sum += r.amount;
        }
        int orders = 0;
        for (Order o : u.orders) {
            if (o.orderType == 3 && o.kinsId == k.id && isActive(o)) {
                orders++;
            }
        }
        return SaasModelPROTO.InsureAccountVO.newBuilder().setKinsId(k.id).setKinsName(k.name).setOrderNum(orders)
                .setAccountStr(Store.yuan(sum)).build();
    }

    static Message insureAccount(Call c) {
        GetInsureAccountRsp.Builder b = GetInsureAccountRsp.newBuilder();
        for (Kin k : c.user.kins) {
            for (Insure i : c.user.insures) {
                if (i.kinId == k.id && i.status == 4) {
                    b.addRecordList(accountVO(c.store, c.user, k));
                    break;
                }
            }
        }
        return b.build();
    }

    static Message insureAccountDetail(Call c) throws Fail {
        GetInsureAccountDetailReq req = parse(GetInsureAccountDetailReq.parser(), c.body);
        long kinId = req.getKinsId();
        if (!req.getOrderId().isEmpty()) {
            kinId = order(c, req.getOrderId()).kinsId;
        }
        Kin k = kin(c.user, kinId);
        if (k == null) {
            throw new Fail("未找到该长护险人员");
        }
        GetInsureAccountDetailRsp.Builder b = GetInsureAccountDetailRsp.newBuilder().setAccount(accountVO(c.store, c.user, k));
        List<SubsidyRow> rows = subsidyRows(c.store, c.user, k);
        // Latest month first; within a month the quota comes before what the month used.
        Collections.sort(rows, new Comparator<SubsidyRow>() {
            @Override
            public int compare(SubsidyRow a, SubsidyRow b) {
                return b.month.compareTo(a.month);
            }
        });
        for (SubsidyRow r : rows) {
            b.addRecordList(com.selvalin.protocol.InsurePROTO.SubsidyVO.newBuilder()
                    .setMonthDesc(r.month.substring(0, 4) + "年" + r.month.substring(5) + "月")
                    .setAmountStr((r.amount >= 0 ? "+" : "-") + Store.yuan(Math.abs(r.amount))).setSubsidyDesc(r.desc));
        }
        return b.build();
    }

    // ---------------------------------------------------------------- the service side (test hook)

    /** Moves an order to a status, adding the staff and the service days that status implies. */
    static void advanceOrder(Store store, User u, Order o, int status, int serviceDays) {
        long now = now();
        int index = (int) (o.id.hashCode() & 0x7fffffff);
        long first = serviceDays > 0 ? Store.dayStart(now) - (serviceDays - 1) * Store.DAY
                : Store.dayStart(Math.min(o.serviceStart > 0 ? o.serviceStart : o.created, now));
        if (o.orderType == 3) {
            CHHandlers.advance(store, u, o, status, index, first);
            return;
        }
        if (status >= 2 && o.staff == null) {
            o.staff = store.staff("hg", index);
        }
        if (status >= 3 && status <= 4 && o.days.isEmpty()) {
            for (long d = first; d <= now; d += Store.DAY) {
                DayItem item = new DayItem();
                item.id = store.newId();
                item.date = d;
                item.cost = o.dayPrice;
                o.days.add(item);
            }
            if (!store.seed.extras.isEmpty()) {
                o.extras.add(new long[]{o.days.get(0).id, store.seed.extras.get(0).price, 0});
            }
        }
        o.status = status;
        o.updated = now;
        String text;
        switch (status) {
            case 2:
                text = "已为您安排护理员" + o.staff.name + "，将按预约时间上门服务。";
                break;
            case 3:
                text = "护理员" + o.staff.name + "已开始服务。";
                break;
            case 4:
                text = "本次服务已结束，请及时结算。";
                break;
            case -1:
                text = "订单已取消。";
                break;
            default:
                text = "订单状态已更新：" + statusStr(o) + "。";
        }
        store.addMsg(u, 101, "订单" + statusStr(o), "订单" + o.id + "：" + text
                + link("yjy://order/detail?orderId=" + o.id, "查看订单"), now);
    }
}
