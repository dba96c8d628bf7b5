package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：支付成功，余额和订单据此刷新。
 */
public class PaySuccessEvent {
}
