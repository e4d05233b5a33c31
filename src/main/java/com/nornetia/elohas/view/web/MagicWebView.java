/*
 * Extends WebView with a table of named native handlers, reached through one object exposed to
 * page scripts, and with a script injected after every page load. JavaScript and DOM storage are
 * enabled in the constructor. The exposed call only queues work with post; the table lookup and
 * the handler call happen in that queued task.
 */
package com.nornetia.elohas.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge: a page calls
 * {@code window.MagicBridge.callHandler(name, json)} to run the NativeHandler registered under
 * that name (on the main thread); the script given to setJs is run after each page finishes.
 */
public class MagicWebView extends WebView {

    public static final String BRIDGE_NAME = "MagicBridge";

    /**
     * put replaces an entry, so registering a name twice keeps the later handler.
     */
    private final Map<String, NativeHandler> handlers = new HashMap<>();
    private String js;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public MagicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(js)) {
                    // A javascript: URL runs the script in the page just loaded; a null or empty
                    // js skips this step.
                    loadUrl("javascript:" + js);
                }
            }
        });
    }

    public void registerHandler(String name, NativeHandler handler) {
        handlers.put(name, handler);
    }

    public void setJs(String js) {
        this.js = js;
    }

    public class Bridge {

        @JavascriptInterface
        public void callHandler(final String name, final String json) {
            // Methods exposed through addJavascriptInterface are called off the main thread, so
            // post moves the lookup onto the view's thread. Names with no handler are dropped.
            post(new Runnable() {
                @Override
                public void run() {
                    NativeHandler handler = handlers.get(name);
                    if (handler != null) {
                        handler.handle(json);
                    }
                }
            });
        }
    }
}
