package com.selvalin.yjy.protocol;

import com.selvalin.protocol.AppInterfaceProto;

/**
 * Every method returns void, so a caller never reads a reply from the call itself. Similar methods
 * take different types for the same idea: kinsId is a String in getHGIdcardByPhone but an int in
 * geteHGInfoByOrder, and page is an int in getServiceRecordList but a long elsewhere.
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
     * @param kinsId 宠物id
     */
    void getHGIdcardByPhone(String phone,String kinsId);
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
     * @param kinsId 宠物id
     */
    void geteHGInfoByOrder(String orderId, int kinsId);
    /**
     * C端获取保险详情
     * @param orderId 订单编号
     * @param insuranceCode 保险编号
     */
    void getInsureOrderInfo(String orderId, String insuranceCode);
    /**
     * C端获取宠物保险项目
     * @param orderId 订单编号
     */
    void getKinsInsure(String orderId);
    /**
     * C端对于保险更改时，获取绿狗中心所有的基础保险和增值保险
     */
    void getInsurePriceList(String insuranceOrgCode);
    /**
     * C端获取单月的日常护理列表
     */
    void getInsureOrderDailyDetailsList(AppInterfaceProto.GetInsureOrderTendItemReq.Builder req);

    /**
     * C端获取护理单信息列表
     * @param page 页数
     */
    void getServiceRecordList(String orderId, int page);

    /**
     * C端获取护理单信息一条
     * @param sheetId 护理单ID
     */
    void getServiceRecordDetails(String sheetId, long page);

    /**
     * C端获取日常护理单信息一条
     * @param itemId 护理单ID条目id
     * @param page 护理单ID
     */
    void getInsureDailyItemDetails(String itemId, long page);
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
    void getServicePlanDetails(String orderId, long itemId);

    /**
     * 教学计划
     * @param orderId 下单用户订单编号
     */
    void getTeachRecordList(String orderId);

    /**
     * 教学计划详情
     * @param recoverId 教学recoverId
     */
    void getTeachRecordDetail(long recoverId);

}
