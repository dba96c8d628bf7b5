package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：退出登录。
 */
public class LogoutEvent {
}
