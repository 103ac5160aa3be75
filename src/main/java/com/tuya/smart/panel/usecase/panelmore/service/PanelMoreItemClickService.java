/*
 * Abstract micro service with one click handler for device rows and one for group rows. id is the
 * row's numeric id, which DataTransferUtil parses from its target (0 when that is not a number),
 * and data is the tapped TextBean.
 */
package com.tuya.smart.panel.usecase.panelmore.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A host's handling of the settings rows the settings page itself doesn't handle.
 */
public abstract class PanelMoreItemClickService extends MicroService {
    public abstract void groupClickItem(Context context, int id, TextBean data, GroupBean groupBean, boolean isAdmin);

    public abstract void devClickItem(Context context, int id, TextBean data, DeviceBean deviceBean, boolean isAdmin);
}
