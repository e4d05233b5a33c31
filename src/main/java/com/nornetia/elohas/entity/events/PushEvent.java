/*
 * Event carrying a push message string, set only in the constructor.
 */
package com.nornetia.elohas.entity.events;

/**
 * 推送
 */
public class PushEvent {
    String pushMsg;

    public PushEvent(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getPushMsg() {
        return pushMsg;
    }
}
