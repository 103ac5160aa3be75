/*
 * Asks the server for a count tied to a group and a data point code, and delivers it as an
 * Integer.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class GroupBussiness extends Business {

    public void standardDpCount(long groupId, String dpCode, ResultListener<Integer> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.group.standard.dp.count", "1.0");
        apiParams.setSessionRequire(true);
        // groupId is a long and is posted as a number, not a string.
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", dpCode);
        asyncRequest(apiParams, Integer.class, resultListener);
    }
}
