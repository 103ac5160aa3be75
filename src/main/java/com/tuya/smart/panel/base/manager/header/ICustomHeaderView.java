package com.tuya.smart.panel.base.manager.header;

import android.view.View;

import com.tuya.smart.panel.base.view.plug.customheader.CustomHeaderViewHolder;

/**
 * Description: 自定义高端定制Header接口
 */
public interface ICustomHeaderView {

    /**
     * 创建ViewHolder方法
     */
    CustomHeaderViewHolder generateViewHolder(View parent);

    /**
     * 传入Item布局layoutId
     */
    int getLayoutResId();

}
