package com.selvalin.yjy.datas;

/**
 * Description: 支付宝支付参数。PayActivity 只声明了这个类型的字段，从不读写，所以没有成员。
 */
public class AliPayParams {
}
