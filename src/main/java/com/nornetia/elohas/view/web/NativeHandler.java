package com.nornetia.elohas.view.web;

/**
 * 网页通过 MagicWebView 的 JS 桥调用的原生处理器，json 为网页传来的参数
 */
public interface NativeHandler {
    void handle(String json);
}
