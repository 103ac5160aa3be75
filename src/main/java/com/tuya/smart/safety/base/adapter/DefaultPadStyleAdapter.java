/*
 * Rebuilds a screen for a wide pad layout: the content view goes into a new vertical root that
 * centers its children horizontally, and the action bar is lifted out of the content and placed on
 * top. modify works out a narrow column width from the display size and hands the content to
 * addViewToContainer, which a subclass may override to change how the content is sized and added.
 */
package com.tuya.smart.safety.base.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.PadStyleAdapter;

public class DefaultPadStyleAdapter implements PadStyleAdapter {

    @Override
    public View modify(Context activity, View content) {
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        View actionBar = content.findViewById(R.id.action_bar_layout);
        // A view can have only one parent, so the action bar is detached before it is added to the
        // root; addView would throw otherwise.
        if (actionBar != null && actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
            rootLayout.addView(actionBar);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The column width is 375/1024 of the longer screen side in either orientation; a
        // 2048x1536 display gives 2048 * 375 / 1024 = 750. Multiplying first keeps integer
        // precision.
        int newWidth = width * 375 / 1024;
        addViewToContainer(activity, rootLayout, content, newWidth, height);
        return rootLayout;
    }

    protected void addViewToContainer(Context activity, LinearLayout rootContainer, View content, int newWidth, int newHeight) {
        LinearLayout.LayoutParams lp;
        if (content.getLayoutParams() == null) {
            lp = new LinearLayout.LayoutParams(newWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp = new LinearLayout.LayoutParams(content.getLayoutParams());
            lp.width = newWidth;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        lp.gravity = Gravity.CENTER;
        // Colors the whole root, so the area beside the narrow column shows the theme color.
        rootContainer.setBackgroundColor(activity.getResources().getColor(R.color.ty_theme_color_b6));
        rootContainer.addView(content, lp);
    }
}
