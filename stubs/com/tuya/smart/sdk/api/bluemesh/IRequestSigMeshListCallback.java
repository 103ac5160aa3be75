/*
 * Stand-in for the device-cloud SDK: the answer to a request for a home's SIG mesh networks.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public interface IRequestSigMeshListCallback {
    void onSuccess(ArrayList<SigMeshBean> sigMeshList);

    void onError(String errorCode, String errorMsg);
}
