/*
 * Event naming what should be refreshed, using one of the TYPE_ string constants, and optionally
 * carrying an unread-message response.
 */
package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.api.response.UnReadMessageResponse;

/**
 * 事件
 */
public class RefreshEvent {

    //刷新背包
    public static final String TYPE_REFRESH_PACKAGE_LIST = "packageList";
    public static final String TYPE_REFRESH_MERCHANDISE_LIST = "merchandiseList";
    public static final String TYPE_REFRESH_ONEPIECE_LIST = "onePieceList";
    public static final String TYPE_REFRESH_TICKET = "ticket";
    public static final String TYPE_REFRESH_ACCOUNT = "account";
    public static final String TYPE_ONE_PIECE_RECORD = "onepRecord";
    public static final String TYPE_ADDRESS_LIST = "addressList";
    public static final String TYPE_MSG_NUM = "messageNum";

    public static final String TYPE_MARKLOC = "markLoc";
    String type;
    private UnReadMessageResponse response;

    /**
     * Used when the event brings unread-message data; the one-argument constructor below leaves
     * response null, so callers of getResponse must handle null.
     */
    public RefreshEvent(String type, UnReadMessageResponse response) {
        this.type = type;
        this.response = response;
    }

    public RefreshEvent(String type) {
        this.type = type;
    }

    public UnReadMessageResponse getResponse() {
        return response;
    }

    public void setResponse(UnReadMessageResponse response) {
        this.response = response;
    }

    /**
     * Compare the result with the TYPE_ constants using equals, because the type is a String and
     * == tests identity.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
