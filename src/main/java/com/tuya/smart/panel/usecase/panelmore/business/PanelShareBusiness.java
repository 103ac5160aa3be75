/*
 * Looks up who shared a device or group, and removes a shared device or group, through two sharing
 * APIs. In every call, resId carries the id and resType is "device" or "device_group". Unlike the
 * other request classes here, none of these calls marks its ApiParams as session required.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;

public class PanelShareBusiness extends Business{
    public static final String TAG = "PanelShareBusiness";
    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {

        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        // The device id goes in resId as a String, while the group variant below posts a long in
        // the same field.
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", "device");
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    public void getShareGroupFromInfo(long groupId, ResultListener<ShareInfoBean> listener) {
        L.d(TAG, "--devId--" + groupId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        // Same API as the device lookup; only the resId type and resType "device_group" differ.
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    public void removeShareDev(String devId, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", "device");
        // asyncRequestBoolean parses the removal reply straight into a Boolean.
        asyncRequestBoolean(apiParams, listener);
    }

    public void removeShareGroup(long groupId, Business.ResultListener<Boolean> listener) {
        // Logs under the literal tag "Business" rather than this class's TAG.
        L.d("Business", "--groupId--" + groupId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequestBoolean(apiParams, listener);
    }
}
