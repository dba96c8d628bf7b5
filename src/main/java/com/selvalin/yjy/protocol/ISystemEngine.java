/*
 * Declares system-level requests: startup settings, splash and banner images, home page items,
 * area and breed lists, feedback, the current order, statistics upload, app settings, prepay info,
 * payment result and upgrade config. Every method returns void, so any result has to reach the
 * caller by some path other than the return value.
 */
package com.selvalin.yjy.protocol;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.StatProto;

import java.util.List;

public interface ISystemEngine {

    /**
     * 圈子 获得配置信息
     */
    void getSetting();

    /**
     *  获得APP开屏图片url
     */
    void getSplash();

    /**
     * 获得首页BANNER图标
     */
    void getHomeBanner();

    /**
     * 获得首页电子商务图标
     */
    void getHomePageItem(long parentId);

    /**
     * 获得附近BANNER图标, 不带token,需要传递终端gps信息
     */
    void getNearbyBanner(long cityId);
    /**
     * 获得地市
     */
    void getAreaInfo();

    /**
     * 获得品种列表
     */
    void getPetBreedList();

    /**
     * 反馈操作类型
     * @param content
     */
    void feedbackReq(String content);
    /**
     * 获得当前订单
     */
    void getCurOrder();

    /**
     * Takes no argument and returns nothing, so what, if anything, gets sent is left entirely to
     * the implementation.
     */
    void ping();

    /**
     * 上传统计数据
     *
     * @param reqs
     */
    void statReport(StatProto.STAT_TYPE statType, List<byte[]> reqs);
    /**
     * 获取个人APP基本配置项的设置列表
     */
    void getAppSetting();

    /**
     * 请求说明详情页
     */
    void getRechargeSettingReq();

    /**
     * 请求预付款信息
     */
    void getPrePayInfo(AppInterfaceProto.DoPayReq req);

    /**
     * 请求订单支付结果
     */
    void queryPayResult(AppInterfaceProto.GetDoPayReq req);

    /**
     * 检查更新
     * **/
    void getUpgradeConfig();
}
