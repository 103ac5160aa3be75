/*
 * Base of the page-callable plug-ins. PluginManager creates one through its no-argument
 * constructor and calls initialize once. It then calls execute for each page call, and onDestroy
 * when the plug-in is unregistered or replaced.
 */
package com.syteno.stencil.component.webview.jsbridge;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * A native plug-in a web page calls by name: PluginManager makes it for a page's web view with the
 * parameters it was registered with, then hands it each call's action and JSON parameters.
 */
public abstract class ApiPlugin {
    protected Context mContext;
    protected TuyaWebView mWebView;

    /**
     * The base ignores objects; a subclass that needs its registered parameters overrides this and
     * must still set the two fields, which execute methods such as Network's rely on.
     */
    public void initialize(Context context, TuyaWebView webView, Object[] objects) {
        mContext = context;
        mWebView = webView;
    }

    /** Whether the plug-in knows the action; it answers through the callback context. */
    public abstract boolean execute(String action, String paramsJson, CallBackContext callbackContext);

    public void onDestroy() {
    }
}
