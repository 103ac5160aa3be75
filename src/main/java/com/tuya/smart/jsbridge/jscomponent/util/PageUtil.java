/*
 * Starts navigation from a hybrid page: app routes through UrlRouter, external links through an
 * ACTION_VIEW intent, finishing the current activity, and hiding the toolbar through the navigator
 * component. Every operation is posted to the UI thread and does nothing when the context is null.
 * Exceptions thrown while navigating are swallowed.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageUtil {
    public static void openRouter(final HybridContext context, final String url) {
        // Requires a non-empty URL and a current activity at call time.
        if (!TextUtils.isEmpty(url) && context != null && context.getCurrentActivity() != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String realUrl = "";
                    // URLs that already start with the longer prefix are kept as they are.
                    // Otherwise a leading prefix, matched case-insensitively by the regex, is
                    // replaced with the router's own scheme, and a URL without that prefix passes
                    // through unchanged.
                    if (url.startsWith("tuyasmartiot")) {
                        realUrl = url;
                    } else {
                        realUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
                    }
                    try {
                        UrlRouter.execute(context.getCurrentActivity(), realUrl);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public static void openExternalLink(final HybridContext context, final String url) {
        if (!TextUtils.isEmpty(url) && context != null && context.getCurrentActivity() != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK starts the handling app in its own task; if no app can handle
                        // the URI, the exception is absorbed by the catch below.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getCurrentActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public static void finishActivity(final HybridContext context) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is checked again on the UI thread, because it may be gone by
                    // the time the runnable runs.
                    if (context.getCurrentActivity() != null) {
                        context.getCurrentActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * The caller chooses which navigator action to send, despite the parameter name, and the
     * action always receives a null param.
     */
    public static void setHidden(final HybridContext context, final int navigator_hide_toolbar_action) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager().doAction(R.id.navigator_component, navigator_hide_toolbar_action, null);
                }
            });
        }
    }
}
