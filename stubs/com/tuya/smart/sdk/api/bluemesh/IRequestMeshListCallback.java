/*
 * Stand-in for the device-cloud SDK: the answer to a request for a home's mesh networks.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;

public interface IRequestMeshListCallback {
    void onSuccess(ArrayList<BlueMeshBean> blueMeshBeans);

    void onError(String errorCode, String errorMsg);
}
