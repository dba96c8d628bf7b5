package com.selvalin.yjy.protocol;

import com.selvalin.protocol.AppInterfaceProto;

/**
 * Every method returns void, so a caller never reads a reply from the call itself.
 */
public interface ICHEngine {
    /**
     * C端主页的详细信息
     *
     * @param orderId 订单编号
     */
    void getHomeOrderDetail(String orderId);
    /**
     * C端宠物获取身份证信息
     *
     * @param phone 用户手机
     * @param code 短信验证码
     */
    void getHGIdcardByPhone(String phone,String code);
    /**
     * C端取消订单
     */
    void cancelOrder(AppInterfaceProto.CancelOrderNewReq.Builder req);
    /**
     * C端创建保险码
     */
    void createInsureOrder(AppInterfaceProto.AddInsureOrderReq.Builder builder);
    /**
     * C端获取保险详情
     * @param orderId 订单编号
     * @param hgType 护工类型
     */
    void geteHGInfoByOrder(String orderId, int hgType);
    /**
     * C端获取保险详情
     * @param insureNO 保险编号
     * @param orderId 订单编号
     */
    void getInsureOrderInfo(String insureNO, String orderId);
    /**
     * C端获取宠物保险项目
     * @param insureNO 保险编号
     */
    void getKinsInsure(String insureNO);
    /**
     * C端对于保险更改时，获取绿狗中心所有的基础保险和增值保险
     */
    void getInsurePriceList(String insureNO);
    /**
     * C端获取单月的日常护理列表
     */
    void getInsureOrderDailyDetailsList(AppInterfaceProto.GetInsureOrderTendItemReq.Builder req);

    /**
     * C端获取护理单信息列表
     * @param status 状态
     */
    void getServiceRecordList(String orderId, int status);

    /**
     * C端获取护理单信息一条
     * @param visitId 护理单ID
     */
    void getServiceRecordDetails(String orderId, long visitId);

    /**
     * C端获取日常护理单信息一条
     * @param orderId 订单编号
     * @param itemId 护理单ID条目id
     */
    void getInsureDailyItemDetails(String orderId, long itemId);
    /**
     * C端护理清单
     * @param orderId 下单用户订单编号
     */
    void getReckonSubsidyList(String orderId);
    /**
     * C端获取护理方案列表
     * @param orderId 下单用户订单编号
     */
    void getServicePlanHistory(String orderId);

    /**
     * C端获取护理方案详情
     * @param orderId 下单用户订单编号
     */
    void getServicePlanDetails(String orderId, long tendId);

    /**
     * 教学计划
     * @param orderId 下单用户订单编号
     */
    void getTeachRecordList(String orderId);

    /**
     * 教学计划详情
     * @param recordId 教学recordId
     */
    void getTeachRecordDetail(long recordId);

}
