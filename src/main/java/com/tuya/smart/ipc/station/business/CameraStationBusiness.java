/*
 * Wraps one gateway cover-image request. The sub-device ids string is posted under the "devIds"
 * field, and the response is parsed asynchronously as a list of SubDeviceCoverBean that is handed
 * to the caller's listener.
 */
package com.tuya.smart.ipc.station.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;

import java.util.ArrayList;

public class CameraStationBusiness extends Business {

    private static final String API_REQUEST_CAMERA_GATEWAY_COVER = "tuya.m.cover.get";

    /**
     * 获取网关下设备图片
     *
     * @param devIds
     */
    public void requestCameraGatewayCover(String devIds, final ResultListener<ArrayList<SubDeviceCoverBean>> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_CAMERA_GATEWAY_COVER, "1.0");
        apiParams.putPostData("devIds", devIds);
        // The result reaches the caller only through the listener; nothing is returned here.
        asyncArrayList(apiParams, SubDeviceCoverBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
