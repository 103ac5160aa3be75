/*
 * Sends session-bound cloud API requests about a device's or group's icon and name. These requests
 * read device info, reset a device icon, update a group icon, and update a device's name and icon.
 * Each method builds ApiParams from an API name and version, adds the ids as POST data, and passes
 * the result type and listener to asyncRequest. The methods return nothing, so results arrive only
 * through the listener.
 */
package com.tuya.device.base.info.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class DevBaseInfoBusiness extends Business {
    public static final String TAG = "PanelMoreBusiness";

    /****
     * device检测是否默认图片
     * @param devId
     * @param listener
     */
    public void isDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /***
     * 恢复默认
     * @param devId
     */
    public void resetDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.icon.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 更新图片
     *
     * @param groupId
     * @param fileName
     * @param resultListener
     */
    public void uploadGroupImg(long groupId, String fileName, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.group.icon.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("icon", fileName);
        // The group icon file name is sent unchanged, while the two device update methods strip
        // its first character.
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * 更新单个设备
     *
     * @param devId
     * @param devName
     * @param fileName
     * @param resultListener
     */
    public void uploadDevice(String devId, String devName, String fileName, final ResultListener<String> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.3.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Name and icon are each sent only when non-empty, so one update can change either one
        // alone.
        if (!TextUtils.isEmpty(devName)) {
            apiParams.putPostData("name", devName);
        }
        if (!TextUtils.isEmpty(fileName)) {
            // substring(1) drops the first character: a key "xabc" is sent as "abc". An empty name
            // is skipped by the check above, but a one-character name is sent as an empty icon.
            apiParams.putPostData("icon", fileName.substring(1));
        }
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * 更新单个设备，结果为Boolean
     *
     * @param devId
     * @param devName
     * @param fileName
     * @param resultListener
     */
    public void uploadDeviceForLocalFile(String devId, String devName, String fileName, final ResultListener<Boolean> resultListener) {
        // Sends the same request as uploadDevice; the only difference is that the response is
        // parsed as a Boolean instead of a String.
        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.3.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        if (!TextUtils.isEmpty(devName)) {
            apiParams.putPostData("name", devName);
        }
        if (!TextUtils.isEmpty(fileName)) {
            apiParams.putPostData("icon", fileName.substring(1));
        }
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
