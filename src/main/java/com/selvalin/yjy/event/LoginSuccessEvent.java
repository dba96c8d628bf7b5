package com.selvalin.yjy.event;

/**
 * Description: EventBus 事件：登录成功，订阅者刷新用户相关数据。
 */
public class LoginSuccessEvent {
}
