/*
 * Asks the server which family a device belongs to. It posts devId to the GET_FAMILY_BY_DEVICE
 * API, version 1.0, inside the user session, and delivers the reply, parsed as GroupBean, to the
 * listener asynchronously.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class DeviceBusiness extends Business {

    private static final String GET_FAMILY_BY_DEVICE = "tuya.m.device.family.get";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }
}
