/*
 * An event with no data; only its type signals a login.
 */
package com.nornetia.elohas.entity.events;

/**
 * 登录
 */
public class LoginEvent {

    public LoginEvent() {
    }
}
