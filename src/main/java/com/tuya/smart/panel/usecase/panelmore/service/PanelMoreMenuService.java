/*
 * Each config type has a synchronous and an asynchronous builder, one pair for devices and one for
 * groups. order is passed in so that the new row takes the config entry's place in the list. The
 * builders also receive whether the user is an admin.
 */
package com.tuya.smart.panel.usecase.panelmore.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * A host's own settings rows: builds the row of a config type the menu doesn't know, at once or
 * later through the callback (null when there is none to show).
 */
public abstract class PanelMoreMenuService extends MicroService {
    public abstract IMenuBean insertDevMenuItem(Context context, String type, boolean isAdmin, DeviceBean deviceBean, float order);

    public abstract IMenuBean insertGroupMenuItem(Context context, String type, boolean isAdmin, GroupBean groupBean, float order);

    public abstract void insertDevMenuItemAsync(Context context, String type, boolean isAdmin, DeviceBean deviceBean, float order, IMenuItemCallback callback);

    public abstract void insertGroupMenuItemAsync(Context context, String type, boolean isAdmin, GroupBean groupBean, float order, IMenuItemCallback callback);
}
