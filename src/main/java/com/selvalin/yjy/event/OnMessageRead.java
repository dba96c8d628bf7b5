package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：消息已读，未读数需要刷新。
 */
public class OnMessageRead {
}
