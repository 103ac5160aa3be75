/*
 * Forwards title, toolbar colour and right-button requests to the navigator component. Each
 * request is posted to the UI thread through HybridContext.runOnUiThread, and a null context does
 * nothing.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavUtil {
    public static void setTitle(final HybridContext context, String title) {
        if (context != null) {
            // An empty or null title is ignored, so the existing title stays.
            if (!TextUtils.isEmpty(title)) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_title_action, title);
                    }
                });
            }
        }
    }

    public static void setToolbarBgColor(final HybridContext context, final String bgColor) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, bgColor);
                }
            });
        }
    }

    public static void setRightTitleWithAction(final HybridContext context, final String title, final View.OnClickListener onClickListener) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both values travel in one Object array, title first and listener second,
                    // because doAction takes a single param.
                    Object[] objects = new Object[]{title, onClickListener};
                    context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, objects);
                }
            });
        }
    }
}
