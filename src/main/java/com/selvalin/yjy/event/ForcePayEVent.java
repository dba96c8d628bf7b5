package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：强制提交（补缴）支付完成，申请列表和详情据此刷新。
 */
public class ForcePayEVent {
}
