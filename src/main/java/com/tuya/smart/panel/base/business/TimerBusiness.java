/*
 * Sends the device id, together with the time zone id from TyCommonUtil, to the device time zone
 * update API as one asynchronous request with no result listener.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;

public class TimerBusiness extends Business {
    private static String TUYA_M_DEVICE_TIMEZONE_UPDATE = "tuya.m.device.timezone.update";

    public void updateDevTimeZone(String devId) {
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_TIMEZONE_UPDATE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timezoneId", TyCommonUtil.getTimeZoneId());
        asyncRequest(apiParams);
    }
}
