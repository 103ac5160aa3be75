/*
 * Defines the hooks a panel-item provider supplies for the more-menu. A provider handles a click
 * on an item for either a group or a device. It also builds a menu item for either one, returned
 * directly or delivered later through an IMenuItemCallback. The eventId, hasHardware,
 * needGroupItem and order values come from the caller unchanged.
 */
package com.tuya.smart.panel.usecase.panelmore.service.panelitemmanager;

import android.content.Context;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.service.IMenuItemCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public interface IPanelItem {

    void groupClickItem(Context context, int eventId, GroupBean groupBean, boolean hasHardware);

    void devClickItem(Context context, int eventId, DeviceBean deviceBean, boolean hasHardware);

    IMenuBean insertGroupMenuItem(Context context, String namePanelGroupDetail, boolean needGroupItem, GroupBean groupBean, float order);

    void insertGroupMenuItemAsync(Context context, String namePanelGroupDetail, boolean needGroupItem, GroupBean groupBean, float order,IMenuItemCallback callback);

    IMenuBean insertDevMenuItem(Context context, String namePanelGroupDetail, boolean needGroupItem, DeviceBean deviceBean, float order);

    void insertDevMenuItemAsync(Context context, String namePanelGroupDetail, boolean needGroupItem, DeviceBean deviceBean, float order, IMenuItemCallback callback);
}
