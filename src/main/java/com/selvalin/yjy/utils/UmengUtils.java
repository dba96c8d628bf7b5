/*
 * Holds the analytics event-id strings that screens pass to onEvent, and sets up MobclickAgent
 * with the build's distribution channel. Event ids are plain string constants, and the string
 * value is exactly what reaches the analytics backend. Channel values come from the APK through
 * WalleChannelReader. setChannelID falls back to "C_dev" when no channel is found and starts the
 * agent with the app key from R.string.umeng_appkey. getChannelId reads the same channel through
 * the application context without that fallback.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;

/**
 * @description Umeng配置参数
 */
public class UmengUtils {

    // 三级编号 "_" 动作 "_" 操作控件类型

    // 点击申請長照險 首頁長照險申請
    public static final String index_long_insurance_apply_click = "index_long_insurance_apply_click";
    // 进入 長照險申請頁（填寫聯繫人信息）
    public static final String long_insurance_application_page_enter = "long_insurance_application_page_enter";
    // 添加聯繫人 長照險申請頁長照險申請頁添加聯繫人信息
    public static final String long_insurance_application_page_add_contact_information_and_click = "long_insurance_application_page_add_contact_information_and_click";
    // 輸入健保卡 長照險申請頁輸入申請人健保卡信息
    public static final String long_insurance_application_page_enter_health_insurance_card_click = "long_insurance_application_page_enter_health_insurance_card_click";
    // 添加申請人 長照險申請頁點擊添加申請人 跳入seletec
    public static final String long_insurance_application_page_add_applicant_click = "long_insurance_application_page_add_applicant_click";
    // 提交按钮点击 长照险申请页点击提交按钮
    public static final String long_insurance_application_page_submit_button_click = "long_insurance_application_page_submit_button_click";

    // 进入 长照险风险告知页
    public static final String long_insurance_risk_introduction_page_enter = "long_insurance_risk_introduction_page_enter";
    // 申请 长照险风险告知页点击申请，以表示确认风险
    public static final String long_insurance_risk_introduction_page_application_click = "long_insurance_risk_introduction_page_application_click";

    // 进入 長照險申請頁
    public static final String add_applicant_page_enter = "add_applicant_page_enter";
    // 点击 輸入申請人基本信息&自我評估入口长照险申请页输入申请人基本信息&自我评估入口
    public static final String add_applicant_self_assessment_portal_click = "add_applicant_self_assessment_portal_click";
    // 点击 上传您的身份证&点击换照相添加储蓄账户（Recruit Page）招募员入口
    public static final String add_applicant_upload_your_id_card_and_click = "add_applicant_upload_your_id_card_and_click";
    // 点击 确定按钮长照险申请页点击提交按钮
    public static final String add_applicant_sure_button_click = "add_applicant_sure_button_click";

    // 进入申请人列表
    public static final String applicant_list_page_enter = "applicant_list_page_enter";

    // 发起预缴款 - 三级页
    public static final String order_pay_prepay = "order_pay_prepay";

    // 缴款成功 - 三级页
    public static final String order_pay_prepay_succ = "order_pay_prepay_succ";

    // 取消订单 - 取消按钮
    public static final String order_cancel = "order_cancel;//,取消订单,0";

    // 付款订单 - 三级页
    public static final String order_pay_order = "order_pay_order";

    // 订单详情 - 三级页
    public static final String order_detail_page = "order_detail_page";

    // 长期险理赔 - 三级页
    public static final String order_long_insure_allwance = "order_long_insure_allwance";

    // 个人中心，事件: 个人中心二级页
    public static final String event_profile = "event_profile";

    // 项目
    public static final String event_charge = "event_charge";

    // 钱包
    public static final String event_wallet = "event_wallet";

    // 保险理赔
    public static final String event_insure_allowance = "event_insure_allowance";

    // 意见反馈
    public static final String event_feedback = "event_feedback";

    // 设置
    public static final String event_setting = "event_setting";

    // 消息列表一级页面
    public static final String event_msg_list = "event_msg_list";
    // 消息列表二级页面
    public static final String event_sub_msg_list = "event_sub_msg_list";

    // 结算页，事件: 结算页
    public static final String event_settle_page = "event_settle_page";

    // 支付成功页
    public static final String event_settle_pay_success = "event_settle_pay_success";

    // 每日必看
    public static final String event_daily_detail = "event_daily_detail";
    // 确认支付
    public static final String event_settle_pay = "event_settle_pay";



//    居家照護埋點
//---------------------------------------------------------------------------------
    //进入产品适应页
    public static final String home_care_appointment_page_enter = "home_care_appointment_page_enter";
    //进入选择服务地址列表页
    public static final String select_the_address_list_page_enter = "select_the_address_list_page_enter";
    //点击地址栏
    public static final String home_care_appointment_page_select_service_address_click = "home_care_appointment_page_select_service_address_click";
    //点击修改电话按钮
    public static final String home_care_appointment_page_modify_phone_click = "home_care_appointment_page_modify_phone_click";
    //点击确定按钮
    public static final String home_care_appointment_page_select_begin_time_sure_button_click = "home_care_appointment_page_select_begin_time_sure_button_click";
    //点击选服务人員按钮
    public static final String home_care_appointment_page_select_the_service_button_and_click = "home_care_appointment_page_select_the_service_button_and_click";
    //点击添加服务人員
    public static final String home_care_appointment_page_add_servant_click = "home_care_appointment_page_add_servant_click";
    //点击查看服务内容
    public static final String home_care_appointment_page_view_the_service_details_button_and_click = "home_care_appointment_page_view_the_service_details_button_and_click";
    //选择开工时间的定时器
    public static final String home_care_appointment_page_select_begin_time_select_time = "home_care_appointment_page_select_begin_time_select_time";
    //开工时间 - 定时器取消按钮
    public static final String home_care_appointment_page_select_begin_time_cancel_button_click = "home_care_appointment_page_select_begin_time_cancel_button_click";
    //提交预约
    public static final String home_care_appointment_page_appointment_button_click = "home_care_appointment_page_appointment_button_click";
//----------------------------------------------------------------------------------------
    //点击居家照护 - 首页居护理
    public static final String index_home_care_home_look_after_click = "index_home_care_home_look_after_click";

    //点击居家照护 - 金牌育嬰
    public static final String index_home_care_gold_yuesao_click = "index_home_care_gold_yuesao_click";

//-------------------------------------------------------------------------------------------------

    //点击选服务人員
    public static final String hospital_reservation_page_select_the_service_button_and_click = "hospital_reservation_page_select_the_service_button_and_click";

    //点击查看服务内容
    public static final String hospital_reservation_page_view_the_service_details_button_and_click = "hospital_reservation_page_view_the_service_details_button_and_click";

    //选择开工时间的定时器
    public static final String hospital_reservation_page_select_begin_time_select_time = "hospital_reservation_page_select_begin_time_select_time";

    //选择开工时间 - 定时器取消按钮
    public static final String hospital_reservation_page_select_begin_time_cancel_button_click = "hospital_reservation_page_select_begin_time_cancel_button_click";

    //选择开工时间 - 定时器确定按钮
    public static final String hospital_reservation_page_select_begin_time_sure_button_click = "hospital_reservation_page_select_begin_time_sure_button_click";

    //点击修改电话按钮
    public static final String hospital_reservation_page_modify_phone_click = "hospital_reservation_page_modify_phone_click";

    //点击添加服务人員
    public static final String hospital_reservation_page_add_servant_click = "hospital_reservation_page_add_servant_click";

    //提交预约
    public static final String hospital_reservation_page_appointment_button_click = "hospital_reservation_page_appointment_button_click";

    //（点击）选择科别部门 - 病患照护预约页
    public static final String hospital_reservation_page_select_department_information_click = "hospital_reservation_page_select_department_information_click";

    //（点击）选择医院 - 病患照护预约页
    public static final String hospital_reservation_page_select_hospital_click = "hospital_reservation_page_select_hospital_click";

    //进入产品适应页
    public static final String hospital_reservation_page_enter = "hospital_reservation_page_enter";

    //（点击）查看附近的医院 - 病患照护页
    public static final String index_inpatient_care_check_out_the_nearby_hospital_click = "index_inpatient_care_check_out_the_nearby_hospital_click";

    //进入选择医院列表页
    public static final String hospital_selection_page_enter = "hospital_selection_page_enter";

    //（点击）医院预约 - 病患照护
    public static final String index_inpatient_care_hospital_appointment_click = "index_inpatient_care_hospital_appointment_click";

    //（点击）便秘护理 - 居家照护
    public static final String index_home_care_chinese_medicine_click = "index_home_care_chinese_medicine_click";

    //（点击）金牌挂号 - 居家照护
    public static final String index_home_care_medical_escort_click = "index_home_care_medical_escort_click";

    //（点击）家庭护理师 - 居家照护
    public static final String index_home_care_family_nurse_click = "index_home_care_family_nurse_click";

    //（点击）学前教育 - 居家照护
    public static final String index_home_care_preschool_education_click = "index_home_care_preschool_education_click";

    //（点击）康复护理 - 居家照护
    public static final String index_home_care_rehabilitation_nursing_click = "index_home_care_rehabilitation_nursing_click";

    //（点击）心理慰 - 居家照护
    public static final String index_home_care_psychological_consolation_click = "index_home_care_psychological_consolation_click";

    //（点击）产后修复 - 居家照护
    public static final String index_home_care_postpartum_repair_click = "index_home_care_postpartum_repair_click";

    //（点击）临终看护 - 居家照护
    public static final String index_home_care_deathbed_care_click = "index_home_care_deathbed_care_click";


    /**
     * Direct pass-through; event should be one of the constants above so the ids match what the
     * analytics dashboard expects.
     */
    public static void onEvent(Context context,String event){
        MobclickAgent.onEvent(context, event);
    }



    public static void setChannelID(Context act) {

        // getChannel returns null or an empty string when the APK carries no channel information.
        String channel = WalleChannelReader.getChannel(act); //使用美团渠道打包生成器多渠道生成渠道值
        if (TextUtils.isEmpty(channel)) {
            // Fallback so the analytics configuration always gets a non-empty channel.
            channel = "C_dev";
        }
        Log.d("umeng", "setChannelID渠道号是: ------------------" + channel);
        // Starts the agent with the app key from resources and the channel chosen above; act is
        // used both as the context and to resolve the key string.
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(act, act.getString(R.string.umeng_appkey), channel));
    }

    public static String getChannelId() {
        // No fallback here, so for an APK without channel data setChannelID reports "C_dev" while
        // this returns "null".
        String channel = WalleChannelReader.getChannel(BaseApplication.getContext());//使用美团渠道打包生成器多渠道生成渠道值
        Log.d("umeng", "getChannelId獲取渠道号是: ------------------" + channel);
        // Concatenating with "" turns a null channel into the four-character string "null", so
        // callers never receive null.
        return "" + channel;
    }


}
