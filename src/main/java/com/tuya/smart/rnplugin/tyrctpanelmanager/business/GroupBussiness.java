/*
 * Posts a session-bound request carrying a group id and a data-point code through the base class's
 * async call, and parses the reply as an Integer for the listener.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class GroupBussiness extends Business {

    public void standardDpCount(final long groupID, final String dpCode, final ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.group.standard.dp.count", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupID);
        apiParams.putPostData("dpCode", dpCode);
        asyncRequest(apiParams, Integer.class, listener);
    }
}
