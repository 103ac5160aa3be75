/*
 * Rearranges a page's content view for a tablet screen. modify builds a vertical, horizontally
 * centred LinearLayout, moves the toolbar view to its top when one exists, and sizes a column from
 * the screen. addViewToContainer then adds the content as a fixed-width, full-height column on a
 * themed background. Subclasses can override addViewToContainer to place the content differently.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.jsbridge.R;
import com.syteno.stencil.base.activity.PadStyleAdapter;

public class DefaultPadStyleAdapter implements PadStyleAdapter {
    @Override
    public View modify(Context context, View contentView) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams containerParam = new ViewGroup.LayoutParams(-1, -1);
        rootView.setLayoutParams(containerParam);

        //os 界面中的获取，如果有toolbar_top_view， 放置在container的顶部
        View toolbarTopView = contentView.findViewById(R.id.hy_toolbar_top_view);
        // The toolbar must be detached from its old parent first, because addView throws
        // IllegalStateException for a child that already has a parent.
        if (toolbarTopView != null && toolbarTopView.getParent() != null) {
            ((ViewGroup) toolbarTopView.getParent()).removeView(toolbarTopView);
            rootView.addView(toolbarTopView);
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Taking the max and min makes the size independent of orientation. For example, 2048x1536
        // and 1536x2048 both give width 375*2048/1024 = 750 px. Multiplying before dividing keeps
        // integer division from cutting the ratio to zero.
        int maxDimension = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int minDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        //水平方向 -- 按照 1024的 设计图来算的
        int layoutWidth = 375 * maxDimension / 1024;
        int layoutHeight = minDimension;

        addViewToContainer(context, rootView, contentView, layoutWidth, layoutHeight);
        return rootView;
    }

    protected void addViewToContainer(Context context, LinearLayout rootView, View contentView, int layoutWidth, int layoutHeight) {
        LinearLayout.LayoutParams params = null;
        // -1 is MATCH_PARENT, so the column always fills the container's height while its width is
        // forced to layoutWidth in both branches.
        if (contentView.getLayoutParams() == null) {
            params = new LinearLayout.LayoutParams(layoutWidth, -1);
        } else {
            params = new LinearLayout.LayoutParams(contentView.getLayoutParams());
            params.width = layoutWidth;
            params.height = -1;
        }
        // CENTER gravity keeps the narrow column in the middle of the wider container.
        params.gravity = Gravity.CENTER;
        // The colour fills the container area on both sides of the column.
        rootView.setBackgroundColor(context.getResources().getColor(R.color.ty_theme_color_b6));
        rootView.addView(contentView, params);
    }
}
