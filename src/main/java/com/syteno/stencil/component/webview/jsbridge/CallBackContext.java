/*
 * Turns a plug-in's Result into a script run in the page: onSuccess or onFailure on
 * window.TuyaWebView, given the call's token and the result's JSON as a string. Events go through
 * fireEvent with a name and string data. The static form lets code holding only a web view send
 * them.
 */
package com.syteno.stencil.component.webview.jsbridge;

import org.json.JSONObject;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Answers one call of the page (by the call's token) and sends the page events, through the page's
 * window.TuyaWebView (onSuccess, onFailure, fireEvent). A context without a token answers nothing.
 */
public class CallBackContext {
    private final TuyaWebView mWebView;
    private final String mToken;

    public CallBackContext(TuyaWebView webView) {
        this(webView, null);
    }

    public CallBackContext(TuyaWebView webView, String token) {
        mWebView = webView;
        mToken = token;
    }

    public void success() {
        success(new Result());
    }

    public void success(Result result) {
        // The JSON is passed quoted, as a string literal, so the page receives text to parse
        // rather than an object.
        answer("onSuccess", result.toJsonString());
    }

    public void error(Result result) {
        answer("onFailure", result.toJsonString());
    }

    public void error(String message) {
        error(new Result(message));
    }

    public void fireEvent(String event, String data) {
        fireEvent(mWebView, event, data);
    }

    public static void fireEvent(TuyaWebView webView, String event, String data) {
        if (webView != null) {
            // Each call is guarded inside the script, so a page without the bridge object ignores
            // it; null data is sent as an empty string.
            webView.runJavascript(String.format("window.TuyaWebView && window.TuyaWebView.fireEvent && window.TuyaWebView.fireEvent(%s, %s);",
                    JSONObject.quote(event), JSONObject.quote(data == null ? "" : data)));
        }
    }

    private void answer(String method, String json) {
        // A null token marks an event-only context, as made by TuyaWebView.getCallBackContext.
        // %1$s is the method name, used twice: for onSuccess with token 7, the script calls
        // onSuccess("7", "<json>").
        if (mToken != null && mWebView != null) {
            mWebView.runJavascript(String.format("window.TuyaWebView && window.TuyaWebView.%1$s && window.TuyaWebView.%1$s(%2$s, %3$s);",
                    method, JSONObject.quote(mToken), JSONObject.quote(json)));
        }
    }
}
