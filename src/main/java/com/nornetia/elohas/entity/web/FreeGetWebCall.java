package com.nornetia.elohas.entity.web;

/**
 * Web call that opens the free-get list; params names the tab.
 */
public class FreeGetWebCall extends BaseWebCall {

    String id;
    String type;
    String params;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    // 0:进行中，1：即将开始，2：已结束
    public int parseIndex() {
        return "coming".equals(params) ? 1 : "complete".equals(params) ? 2 : 0;
    }
}
