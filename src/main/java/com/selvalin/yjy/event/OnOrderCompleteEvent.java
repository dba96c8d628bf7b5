package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：订单完成（评价、结算完成），切到订单页并刷新。
 */
public class OnOrderCompleteEvent {
}
