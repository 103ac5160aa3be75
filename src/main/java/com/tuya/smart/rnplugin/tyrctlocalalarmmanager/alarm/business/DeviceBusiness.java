/*
 * Builds one request to the tuya.m.device.family.get API, version 1.0, that needs a logged-in
 * session and posts the device id. It passes the request, GroupBean as the result type and the
 * caller's listener to asyncRequest.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.GroupBean;

public class DeviceBusiness extends Business {

  private static final String GET_FAMILY_BY_DEVICE = "tuya.m.device.family.get";

  public void getFamilyByDevice(String devId, ResultListener<GroupBean> resultListener) {
    ApiParams params = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
    params.setSessionRequire(true);
    params.putPostData("devId", devId);
    asyncRequest(params, GroupBean.class, resultListener);
  }
}
