/*
 * Filters a home's device list for display, hiding infrared sub-devices unless their per-home
 * display setting is on. The infrared display manager supplies that setting. Infrared sub-devices
 * are detected by product capability, not by the manager. The device service is resolved once, in
 * the constructor. If the service or its infrared manager is missing, every device is kept. The
 * result is always a new list in input order.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public final class InfraredSubDevPluginImpl implements InfraredSubDevPlugin {
    private static final String TAG = "InfraredSubDevPluginImpl";

    private final AbsDeviceService mDeviceService;

    public InfraredSubDevPluginImpl() {
        mDeviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public List<DeviceBean> applyToDisplaySubDev(Long homeId, List<DeviceBean> originalList) {
        List<DeviceBean> filterLeft = new ArrayList<>();
        // Null or empty input gives an empty new list, never null.
        if (originalList == null || originalList.isEmpty()) {
            return filterLeft;
        }
        IInfraredSubDevDisplayManager infraredSubDevDisplayManager;
        // The fallback shows everything rather than hiding sub-devices whose setting cannot be
        // read.
        if (mDeviceService == null || (infraredSubDevDisplayManager = mDeviceService.getInfraredSubDevShownManager()) == null) {
            L.w(TAG, "unbelievable, AbsDeviceService impl not found or IInfraredSubDevDisplayManager impl not found!!!");
            filterLeft.addAll(originalList);
            return filterLeft;
        }
        for (DeviceBean deviceBean : originalList) {
            // capability 8192 marks an infrared sub device; one whose product is not loaded is not
            if (deviceBean.getProductBean() == null || deviceBean.getProductBean().getCapability() != 8192) {
                filterLeft.add(deviceBean);
            } else {
                L.i(TAG, String.format("devName:%s is infrared sub dev.", deviceBean.getName()));
                // The setting is read per home id and device id. When it is false, the device is
                // left out of the result.
                boolean infraredSubDevDisplay = infraredSubDevDisplayManager.getInfraredSubDevDisplaySettings(homeId, deviceBean.getDevId());
                L.d(TAG, "infrared sub devName: " + deviceBean.getName() + ", shown: " + infraredSubDevDisplay);
                if (infraredSubDevDisplay) {
                    filterLeft.add(deviceBean);
                }
            }
        }
        return filterLeft;
    }
}
