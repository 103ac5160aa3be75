/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * The web view of TVS's pages, with its controller; it shows nothing.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TVSWebView extends FrameLayout {
    private final TVSWebController controller = new TVSWebController();

    public TVSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVSWebController getController() {
        return controller;
    }
}
