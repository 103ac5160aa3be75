/*
 * Makes two home-scoped requests about product warnings. warnList fetches the latest warnings as a
 * list of WarnBean, and warnRead marks one warning as read for a device and user, reporting a
 * Boolean result.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.WarnBean;

import java.util.ArrayList;

public class WarnBusiness extends Business {

    private static final String API_WARN_LIST = "tuya.m.device.latest.product.warn.info";
    private static final String API_WARN_READ = "tuya.m.device.latest.product.warn.read";

    public void warnRead(final long gId, final String devId, final long warnId, String uid,
                         final ResultListener<Boolean> listener) {
        ApiParams api = new ApiParams(API_WARN_READ, "1.0");
        api.putPostData("devId", devId);
        // The warning id is sent under the key latestProdWarnId.
        api.putPostData("latestProdWarnId", warnId);
        api.putPostData("uid", uid);
        // The gId sets the home the request applies to.
        api.setGid(gId);
        asyncRequest(api, Boolean.class, listener);
    }

    public void warnList(final long gId, final ResultListener<ArrayList<WarnBean>> listener) {
        ApiParams api = new ApiParams(API_WARN_LIST, "1.0");
        api.setGid(gId);
        // asyncArrayList parses the response as a list of WarnBean rather than a single object.
        asyncArrayList(api, WarnBean.class, listener);
    }
}
