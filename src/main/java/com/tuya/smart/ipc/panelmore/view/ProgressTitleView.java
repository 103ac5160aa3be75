/*
 * Extends the shared progress view so callers can show or hide its progress tip text; everything
 * else comes from the parent view.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispecs.component.ProgressView;

public class ProgressTitleView extends ProgressView {
    public ProgressTitleView(Context context) {
        super(context);
    }

    /**
     * 不显示进度文字，如果不想显示进度完成的文字，调用该方法
     */
    public void setTipVisible(boolean isShow){
        mProgressTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
