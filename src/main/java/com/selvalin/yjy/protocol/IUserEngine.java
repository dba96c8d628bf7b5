/*
 * Declares the user-side requests of the client: login and SMS codes, pet family relations,
 * addresses, orders and their cancellation, completion, evaluation and settlement, organization
 * and room search with price lookup, insurance creation and checks, bank cards, account data and
 * profile updates. Each method returns void and takes plain ids or protobuf requests, some as
 * finished messages and some as still-open Builder instances. getPrePayInfo(DoPayReq) has the same
 * signature here as in ISystemEngine, so a class implementing both interfaces satisfies both with
 * a single method.
 */
package com.selvalin.yjy.protocol;

import com.selvalin.protocol.AppInterfaceProto;

/**
 * Ids come in two forms across this interface: long ids for addresses, pets, branches,
 * organizations and records, and String ids for orders, insurance numbers and images, so a caller
 * passes each in the form its method declares.
 */
public interface IUserEngine {

    /**
     * C端登录请求
     *
     * @param phone   用户号码
     * @param code    验证码
     * @param jpushId 推送id
     */
    void login(String phone, String code, String jpushId);

    /**
     * Takes a whole KinsfolkReq message, the same type updateForks takes, while deleteForks and
     * setForksDefault identify a relation only by its kinsId.
     */
    void addForksReq(AppInterfaceProto.KinsfolkReq kinsfolkReq);

    /**
     * 添加地址
     *
     */
    void addUserAddress(AppInterfaceProto.UserAddressReq req);

    /**
     * 更新地址
     *
     */
    void updateUserAddress(AppInterfaceProto.UserAddressReq req);

    /**
     * 删除地址
     *
     * @param addressId
     */
    void delUserAddress(long addressId);

    /**
     * 设为默认地址
     * @param addressId
     */
    void setDefaultUserAddr(long addressId);

    /**
     * 获取地址列表
     */
    void getUserAddressList();

    /**
     *创建订单请求
     *
     * @param req
     */
    void createOrderReq(AppInterfaceProto.CreateOrderReq req);

    /**
     * C端获取宠物详情
     *
     * @param kinsId
     */
    void getKinsInfo(long kinsId, String idCardNo);

    /**
     * C端获取宠物家庭关系
     */
    void getForksList();

    /**
     * C端删除宠物家庭关系
     *
     * @param kinsId
     */
    void deleteForks(long kinsId);

    /**
     * C端修改宠物家庭关系
     */
    void updateForks(AppInterfaceProto.KinsfolkReq req);

    /**
     * C端设置默认件宠物家庭关系
     *
     * @param kinsId 宠物id
     */
    void setForksDefault(long kinsId);

    /**
     * C端获取短信验证码
     */
    void getSmsCode(String mobile, String type);

    /**
     * C端用户中心获取系统消息
     */
    void getUserSystemMessage();
    /**
     * C端获取宠物身份证
     *
     * @param imageId 图片id
     */
    void getIDCardNum(String imageId);

    /**
     * C端查询订单详细
     *
     * @param orderId 查询的订单关系id
     */
    void getOrderDetail(String orderId);

    /**
     * C端普通更新
     */
    void checkAppUpdate();

    /**
     * C端查询订单获取审批人员
     */
    void getOrderListReq(AppInterfaceProto.GetOrderListReq.Builder req);

    /**
     * C本家搜索医院
     */
    void getOrgAndBranchListReq(AppInterfaceProto.GetOrgAndBranchListReq.Builder req);
    /**
     * C本家搜索主页
     */
    void searchOrgList(AppInterfaceProto.GetOrgListReq.Builder req);

    /**
     * C本家搜索医院房型
     */
    void getRoomListReq(long branchId);

    /**
     * C本家搜索医院价格查询
     */
    void getPriceReq(AppInterfaceProto.GetPriceReq.Builder priceReq);
    /**
     * C本家搜索医院人
     */
    void getUserInfoByOrgNo(String orgNo, long orgId);
    /**
     * C本家搜索医院人
     */
    void getUserInfo();

    /**
     * C本家 医院应用Scheme
     */
    void orgNoRecognize(String imgId);

    /**
     * C本家 用户的SaaSScan二维码识别
     */
    void saasScanLogin(String accessToken, int ops);
    /**
     * C本家请求回款
     */
    void withdrawReq(String fee);

    /**
     *用户新增保险
     */

    void addInsureReq(AppInterfaceProto.AddInsureReq insureReq);

    /**
     * C端订单完成
     */
    void comfirmOrderFinish(String orderId);
    /**
     * C端获取获取保险详情
     */
    void getInsureReq(String insureNo);

    /**
     * C端检查保险
     */
    void checkInsureParam(AppInterfaceProto.AddInsureReq insureReq);

    /**
     * C端强制提交
     */
    void forceSubmitInsure(String insureCode);
    /**
     * C端获取获取保险详情
     */
    void getInsureList();

    /**
     * C端患者删除预约单
     */
    void OrderCancelReq(String orderId);
    /**
     * C端组医院房型时间查询
     */
    void getOrderTimeRanger(int orderType);
    /**
     * C端配置项包含医院指标获取
     */
    void getPayType();
    /**
     * C端获取融云token
     */
    void getRongToken();
    /**
     * C端请求预付款信息
     */
    void getPrePayInfo(AppInterfaceProto.DoPayReq req);
    /**
     * C端预付款数据
     */
    void getPrepayOrderInfo(String orderId);

    /**
     * C端获取订单评价
     */
    void getOrderPraise(String orderId);
    /**
     * C端保存订单评价
     */
    void saveOrderPraise(AppInterfaceProto.SaveOrderPraiseReq req);

    /**
     * 半额结算
     */
    void halfJieSuan(AppInterfaceProto.SettlPayDetailReq req);
    /**
     * 结算
     */
    void jieSuan(String orderId);

    /**
     * C端预付款数据
     */
    void getSettlementList(String orderId);

    /**
     * C端预付款数据
     */
    void getDailyDetailList(AppInterfaceProto.SettlementReq req);

    /**
     * Takes no arguments, so the request carries no id of its own.
     */
    void getUserAccount();
    /**
     * C端得到银行信息
     */
     void getBankCardList();
    /**
     * C端添加银行卡
     */
     void addUserBankCard(AppInterfaceProto.AddUserBankReq.Builder req);
     /**
      * Shares AddUserBankReq.Builder with addUserBankCard, so one request type serves both adding
      * and updating a card; which operation is asked for depends only on which method is called.
      */
     void updateUserBankCard(AppInterfaceProto.AddUserBankReq.Builder req);

    /**
     * C端得到日常护理列表数据
     */
    void getInsureAccountDetail(AppInterfaceProto.GetInsureAccountDetailReq req);

    /**
     * C端得到日常护理列表数据
     */
    void getInsureAccountList();

    /**
     * C端得到日常护理list数据
     */
    void getAdditionalServiceAdjustmentDetails(AppInterfaceProto.GetOrderProcessReq.Builder req);

    /**
     * C端更新个人信息
     */
    void updateUserProfile(AppInterfaceProto.UpdateUserInfoReq.Builder req);

    /**
     * C端得到用户详情数据
     */
    void getUserMsgByType(AppInterfaceProto.GetUserMsgByTypeReq req);
}
