package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：预缴款完成或离开待支付订单，切到订单页并刷新。
 */
public class OnPayPrepaySuccess {
}
