/*
 * Wraps four cloud-disk and cloud-storage API calls. Each method builds an ApiParams object with
 * an API name and a version, adds the device id and any extra fields as post data, and passes it
 * to the inherited asyncRequest. The listener receives a JSONObject, so the caller parses the
 * response fields.
 */
package com.tuya.smart.ipc.camera.clouddisk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.business.HBusiness;

public class CloudDiskBusiness extends HBusiness {
    private static final String API_CLOUD_DISK_CAPACITY_GET = "tuya.m.cloud.disk.capacity.get";
    /**
     * 云盘数据属性
     */
    private static final String API_CLOUD_DISK_PROPERTY_GET = "tuya.m.cloud.disk.property.get";
    private static final String API_CLOUD_DISK_CHILD_STATUS_SET = "tuya.m.cloud.disk.status.set";
    /**
     * 云存服务是否开启
     */
    private static final String API_CLOUD_DISK_SERVICED = "tuya.m.ipc.serve.status.get";

    /**
     * 云存容量和使用量成本查询
     */
    public void getCloudDiskCapacity(String devId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_CAPACITY_GET, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }

    /**
     * 获取云盘属性
     */
    public void getCloudDiskProperty(String devId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_PROPERTY_GET, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }

    /**
     * 设置子设备开关状态
     */
    public void setCloudDiskChildSatus(String devId, String nodeId, boolean openStatus, Business.ResultListener<JSONObject> resultListener) {
        // The version is "1.0" like the capacity and property calls; only the status-set call also
        // needs a node id.
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_CHILD_STATUS_SET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("nodeId", nodeId);
        // openStatus is sent as a boolean value, not as a string.
        apiParams.putPostData("openStatus", openStatus);
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }

    /**
     * 获取设备云存储是否开启
     */
    public void queryCloudStorageServiced(String devId, String type, Business.ResultListener<JSONObject> resultListener) {
        // This is the only call here that uses version "2.0" and marks the request as needing a
        // session.
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_SERVICED, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // type is forwarded unchanged; this class does not check it.
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }
}
