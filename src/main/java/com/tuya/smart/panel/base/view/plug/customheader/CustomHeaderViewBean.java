/*
 * Data bean for the custom header row: TextBean text fields plus an untyped map for custom use.
 */
package com.tuya.smart.panel.base.view.plug.customheader;

import com.tuya.smart.uispec.list.plug.text.TextBean;

import java.util.HashMap;

/**
 * 基本信息 - 数据层
 */
public class CustomHeaderViewBean extends TextBean {

    private HashMap data;//自定义业务使用的数据

    public HashMap getData() {
        return data;
    }

    public void setData(HashMap data) {
        this.data = data;
    }
}
