/*
 * Sends a session-bound request for third-level category schemes, optionally narrowed by a gateway
 * product id. The parsed list goes to the caller's listener asynchronously.
 */
package com.tuya.smart.activator.auto.ui.sub;

import android.text.TextUtils;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class ConfigBusiness extends Business {

    public void requestCategoryLevel1ByGwPid(String gwPid, ResultListener<ArrayList<CategoryLevelThirdBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // A null or empty gwPid leaves out the gatewayPid field, so the request carries no gateway
        // filter.
        if (!TextUtils.isEmpty(gwPid)) {
            apiParams.putPostData("gatewayPid", gwPid);
        }
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, listener);
    }
}
