/*
 * Looks up the family (GroupBean) that a device or a scene rule belongs to. Each call sends one
 * session-bound, version 1.0 request carrying a single id. The reply is parsed into a GroupBean
 * and passed to the listener asynchronously.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.GroupBean;

public class MessageBusiness extends Business {
    public static final String GET_FAMILY_BY_DEVICE = "tuya.m.device.family.get";
    public static final String GET_FAMILY_BY_SCENE = "tuya.m.linkage.rule.queryFamilyName";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }

    public void getFamilyByScene(String ruleId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_SCENE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }
}
