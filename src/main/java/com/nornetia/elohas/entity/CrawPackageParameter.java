package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Page to crawl: url, headers to send, source type and connect timeout in seconds.
 */
public class CrawPackageParameter implements Serializable {

    String url;
    Headers headers;
    String sourceType;
    int timeout;

    public String getUrl() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Headers implements Serializable {

        String cookie;

        public String getCookie() {
            return cookie;
        }
    }
}
