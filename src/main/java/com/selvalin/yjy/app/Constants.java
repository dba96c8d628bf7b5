/*
 * Shared string keys for intent extras and stored values, plus integer codes for order and service
 * types. Interface fields are implicitly public static final.
 */
package com.selvalin.yjy.app;

/**
 * Describe: 常量类
 */
public interface Constants {
    //// 就医人看病人__关键字
    public static final String KEY_USER_ICON_URL = "user_icon";
    /**
     * Matches the "user_name" preference that AccountManager.logout clears.
     */
    public static final String KEY_USER_NAME = "user_name";   //就医人或患者名字
    public static final String KEY_USER_ID = "user_id";            //就医人或患者id
    public static final String KEY_IDCARD_NO = "id_card_no";   //就医人身份证
    public static final String KEY_INSURE_NO = "insure_no";        //就医人医保号
    public static final String KEY_VISIT_VITAL_ID = "visit_vital_id"; //就诊ID
    public static final String KEY_KINDS_ID = "kinds_id";     //科室ID
    public static final String QUALITY_ID = "quality_id";
    public static final String KEY_PRICE_ID = "price_id";     //价格ID
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_RECORD_ID= "record_id";     //回诊记录ID
    public static final String KEY_ORDER_ID = "orderId";        //订单ID
    public final static String KEY_SCORE = "score"; //评分
    public final static String KEY_RETURN_PAY = "return_pay"; //是否返回支付界面
    public final static String KEY_ADDRESS_ID = "address_id"; //地址ID
    public final static String KEY_PURSE_MONEY = "purse_money"; //余额参数标示
    public final static String KEY_USER_PURSE= "usePurse"; //使用余额标志

    public static final String ADCODE = "ad_code";  // 广告码
    public static final String FLAG = "flag";       // 标示
    /**
     * Same string as FLAG, so both names refer to the same extra, and a value stored under one
     * overwrites the other.
     */
    public static final String KEY_JUMP_FOR_HOSP_DATAS = "flag"; // 跳转标示
    public static final String KEY_SERVICE_JUMP_TO_SELECT_HOSP = "jump_to select_hosp"; // 由科室服务界面到医院列表界面
    public static final String KEY_JUMP_HEALTH_FLAG = "jump_health";

    /**
     * Declared without modifiers, which for an interface field still makes it public static final.
     */
    int IntentResultCode = 1001;
    String IntentKeyFilePath = "IntentKeyFilePath";// 根路径
    // 消息类型
    public static final String KEY_MSG_TYPE = "msgType";

    /**
     * Order type codes 1, 2 and 3. Service type codes start at 180 and are a separate range.
     */
    public static final int ORDER_TYPE_JIGOU = 1;   //机构
    public static final int ORDER_TYPE_JUJIA = 2;   //居家
    public static final int ORDER_TYPE_INSURE = 3;
    int SERVICE_TYPE_INSURE = 180;
    int SERVICE_TYPE_TEACH = 181;
    int SERVICE_TYPE_SELF_CARE = 182;
    boolean isHis = true;
}
