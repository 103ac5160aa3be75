/*
 * Recognises beacon fence devices by category: a device qualifies only when it and its product
 * exist, the product category code is non-blank, and getDeviceCategory equals "dcb".
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.check;

import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BeaconBatteryCheck implements ICheck{
    private String BEACON_BATTERY_CATEGORY_CODE_PROBE = "dcb";

    @Override
    public boolean isBeaconFenceDevice(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getProductBean() == null || StringUtils.isBlank(deviceBean.getProductBean().getCategoryCode())) {
            return false;
        }

        String categoryCode = deviceBean.getDeviceCategory();
        return BEACON_BATTERY_CATEGORY_CODE_PROBE.equals(categoryCode);
    }
}
