package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：长照险申请流程结束，关闭流程中的页面。
 */
public class OnCloseActiviyEvent {
}
