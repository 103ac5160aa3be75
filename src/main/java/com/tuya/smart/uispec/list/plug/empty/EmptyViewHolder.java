/*
 * Sizes and colors a blank row from its EmptyBean.
 */
package com.tuya.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

/**
 * 空白 布局
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    public void update(Context context, EmptyBean emptyBean) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A height of zero or less keeps the layout's own height; a positive dp value is converted
        // to pixels for the screen.
        if (emptyBean.getHeightDp() > 0) {
            lp.height = DensityUtil.dip2px(context, emptyBean.getHeightDp());
        }
        itemView.setLayoutParams(lp);
        // Zero means no background is set; any other value is used as a resource id, not a raw
        // color.
        if (emptyBean.getColor() != 0) {
            itemView.setBackgroundResource(emptyBean.getColor());
        }
    }
}
