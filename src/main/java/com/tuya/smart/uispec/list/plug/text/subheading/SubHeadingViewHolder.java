/*
 * Shows a sub-heading's text on a row whose root view is itself a TextView. When either vertical
 * padding is set, it also applies the bean's left and top padding, converted from dp.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class SubHeadingViewHolder extends RecyclerView.ViewHolder {
    public SubHeadingViewHolder(View itemView) {
        super(itemView);
    }

    public void update(Context mContext, SubHeadingTextBean subTitleBean) {
        // Any other kind of root view is left untouched.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(subTitleBean.getText());
            // A non-zero left padding alone does not trigger this; right and bottom are then set
            // to 0. For example, top 8, bottom 0 and left 16 become dip2px(16) and dip2px(8).
            if (subTitleBean.getBottomPadding() != 0 || subTitleBean.getTopPadding() != 0) {
                ((TextView) itemView).setPadding(DensityUtil.dip2px(mContext, subTitleBean.getLeftPadding()), DensityUtil.dip2px(mContext, subTitleBean.getTopPadding()), 0, 0);
            }
        }
    }
}
