/*
 * Network bridge plugin: initialize keeps only the context, ignoring the web view and objects, and
 * getNetworkType forwards to the base implementation.
 */
package com.tuya.smart.panel_webview.presenter;

import android.content.Context;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.api.Network;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class TuyaNetWorkProxy extends Network {

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] objects) {
        mContext = context;
    }

    @Override
    public void getNetworkType(String jsonArg, final CallBackContext callbackContext) {
        super.getNetworkType(jsonArg, callbackContext);
    }
}
