/*
 * Looks up the app's domain list for a business code through a session-bound API call (version
 * 1.0) and delivers the result asynchronously to the given listener.
 */
package com.tuya.smart.rpc.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rpc.bean.AppDomainBean;

import java.util.ArrayList;

public class DomainBusiness extends Business {
    private static final String API_APP_DOMAIN_QUERY = "tuya.ia.app.domain.query";

    public void getAppDomain(String bizCode, ResultListener<ArrayList<AppDomainBean>> listener) {
        ApiParams apiParams = new ApiParams(API_APP_DOMAIN_QUERY, "1.0");
        apiParams.putPostData("bizCode", bizCode);
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the reply as a list of AppDomainBean instead of a single object.
        asyncArrayList(apiParams, AppDomainBean.class, listener);
    }
}
