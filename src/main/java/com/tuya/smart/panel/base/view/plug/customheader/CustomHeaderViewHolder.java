/*
 * View holder for the custom header row. It applies only the base text-holder update.
 */
package com.tuya.smart.panel.base.view.plug.customheader;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * 基本信息 -- 视图层
 */
public class CustomHeaderViewHolder extends AbsTextViewHolder<CustomHeaderViewBean> {


    public CustomHeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The context is accepted but not used. Only the base update with the bean runs.
     */
    public void update(Context mContext, CustomHeaderViewBean headerViewBean){
        super.update(headerViewBean);
    }

}
