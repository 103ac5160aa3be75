/*
 * Base web view of the hybrid pages, with JavaScript and DOM storage turned on at construction;
 * CallBackContext sends all its answers and events through runJavascript.
 */
package com.syteno.stencil.component.webview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

/**
 * A web view with JavaScript on, that runs script in its page from any thread.
 */
public class TuyaWebView extends WebView {

    public TuyaWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Sends the page events (a context with no call to answer). */
    public CallBackContext getCallBackContext() {
        return new CallBackContext(this);
    }

    public void runJavascript(final String script) {
        // post queues the script on the view's UI thread, where evaluateJavascript must run; the
        // script's result is discarded.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
