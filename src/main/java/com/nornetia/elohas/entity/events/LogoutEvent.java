/*
 * An event with no data; only its type signals a logout.
 */
package com.nornetia.elohas.entity.events;

/**
 * 登出/退出登录
 */
public class LogoutEvent {

    public LogoutEvent() {
    }
}
