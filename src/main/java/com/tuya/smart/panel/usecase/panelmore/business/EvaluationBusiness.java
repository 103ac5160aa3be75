/*
 * Queries a device-and-product configuration for the signed-in session and parses the reply into
 * IsSupportEvaluateBean.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean;

public class EvaluationBusiness extends Business {

    private static final String evaluationEnableApi = "tuya.m.app.dev.config.get";

    public void queryEvaluationEnable(String devId, String productId, ResultListener<IsSupportEvaluateBean> listener) {
        ApiParams apiParams = new ApiParams(evaluationEnableApi, "1.0");
        apiParams.setSessionRequire(true);
        // Both identifiers go into one request, and neither is checked locally.
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, IsSupportEvaluateBean.class, listener);
    }
}
