package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：空事件，只用来通知订阅者刷新（选择申请人页面关闭时）。
 */
public class EmptyEvent {
}
