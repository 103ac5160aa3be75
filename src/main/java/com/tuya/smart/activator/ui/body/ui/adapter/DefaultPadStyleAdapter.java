package com.tuya.smart.activator.ui.body.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.activator.ui.body.R;
import com.syteno.stencil.base.activity.PadStyleAdapter;

/**
 * Wraps a screen for tablet layouts. The title bar is moved into a vertical container, and the
 * content is placed below it as a centred column whose width is a fixed share of the longer screen
 * side.
 */
public class DefaultPadStyleAdapter implements PadStyleAdapter {

    @Override
    public View modify(Context context, View view) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        // The title bar is taken out of its old parent before it is added, because a view can only
        // have one parent; this also puts it above the content.
        View titleBar = view.findViewById(R.id.action_bar_layout);
        if (titleBar != null && titleBar.getParent() != null) {
            ((ViewGroup) titleBar.getParent()).removeView(titleBar);
            container.addView(titleBar);
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Content width is 375/1024 of the longer screen side
        int width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 375 / 1024;
        // Shorter screen side, handed on to addViewToContainer.
        int height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        addViewToContainer(context, container, view, width, height);
        return container;
    }

    /**
     * Overridable step that sizes the content and adds it under the title bar. The content always
     * gets the computed width and fills the height. If the view already has layout params, their
     * other fields are copied and only width and height are replaced.
     */
    protected void addViewToContainer(Context context, LinearLayout container,
                                      View view, int width, int height) {
        LinearLayout.LayoutParams layoutParams;
        if (view.getLayoutParams() == null) {
            layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        layoutParams.gravity = Gravity.CENTER;
        container.setBackgroundColor(context.getResources().getColor(R.color.ty_theme_color_b1));
        container.addView(view, layoutParams);
    }
}
