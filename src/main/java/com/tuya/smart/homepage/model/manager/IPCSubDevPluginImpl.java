/*
 * Filters a home's device list for display. It keeps every device that the IPC sub-device display
 * manager does not mark as an IPC sub-device, and keeps IPC sub-devices only when that manager's
 * per-home display setting is on. The device service is looked up once, in the constructor. If the
 * service or its manager is missing, the whole list is copied unfiltered. The result is always a
 * new list in input order.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class IPCSubDevPluginImpl implements IPCSubDevPlugin {

    private final AbsDeviceService mDeviceService;

    private static final String TAG = "IPCSubDevPluginImpl";

    public IPCSubDevPluginImpl() {
        mDeviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public List<DeviceBean> applyToDisplaySubDev(Long homeId, List<DeviceBean> originalList) {
        List<DeviceBean> filterLeft = new ArrayList<>();
        // Null or empty input gives an empty new list, never null.
        if (originalList == null || originalList.isEmpty()) {
            return filterLeft;
        }
        IIPCSubDevDisplayManager ipcSubDevDisplayManager;
        // The manager is fetched on each call, so a missing manager only disables filtering for
        // that call.
        if (mDeviceService == null || (ipcSubDevDisplayManager = mDeviceService.getIpcSubDevDisplayManager()) == null) {
            L.w(TAG, "unbelievable, AbsDeviceService impl not found or IIPCSubDevDisplayManager impl not found!!!");
            filterLeft.addAll(originalList);
            return filterLeft;
        }
        for (DeviceBean deviceBean : originalList) {
            if (!ipcSubDevDisplayManager.isIpcSubDev(deviceBean)) {
                filterLeft.add(deviceBean);
            } else {
                L.i(TAG, String.format("devName:%s is ipc sub dev.", deviceBean.getName()));
                // The display setting is looked up by home id and device id.
                boolean ipcSubDevDisplay = ipcSubDevDisplayManager.getIpcSubDevDisplay(homeId, deviceBean.getDevId());
                L.d(TAG, "ipc sub devName: " + deviceBean.getName() + ", shown: " + ipcSubDevDisplay);
                if (ipcSubDevDisplay) {
                    filterLeft.add(deviceBean);
                }
            }
        }
        return filterLeft;
    }
}
