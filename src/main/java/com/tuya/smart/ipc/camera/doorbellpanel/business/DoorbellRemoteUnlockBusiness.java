/*
 * Sends the doorbell-to-lock API requests: listing bindable and bound locks, binding, unbinding,
 * remote unlocking, reading lock names and reading lock order. Each method builds ApiParams with
 * an API name and a version, adds post data, and picks an inherited async helper. The helper
 * depends on whether the response is a list, a boolean or an object.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorbellLockOrder;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DpInfoBean;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBusiness extends Business {

    public void getDoorLockBindableList(String devId, ResultListener<ArrayList<DoorLockBean>> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST, "1.0");
        apiParams.putPostData("srcDevId", devId);
        // The response is parsed as an array of DoorLockBean; the bound-list call below uses the
        // same shape with a different API name.
        asyncArrayList(apiParams, DoorLockBean.class, listener);
    }

    public void getDoorLockBoundList(String devId, ResultListener<ArrayList<DoorLockBean>> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK, "1.0");
        apiParams.putPostData("srcDevId", devId);
        asyncArrayList(apiParams, DoorLockBean.class, listener);
    }

    public void bindDoorLock(String srcDevId, String targetDevIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BIND, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // targetDevIds is one string, and it is sent as received.
        apiParams.putPostData("targetDevIds", targetDevIds);
        // This uses asyncRequestBoolean, while remoteUnlockByDoorbell uses asyncRequest with
        // Boolean.class; both report a Boolean to the listener.
        asyncRequestBoolean(apiParams, listener);
    }

    public void unBindDoorLock(String srcDevId, String destDevIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_UNBIND, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // The destDevIds parameter is sent under the key "targetDevIds", the same key that
        // bindDoorLock uses.
        apiParams.putPostData("targetDevIds", destDevIds);
        asyncRequestBoolean(apiParams, listener);
    }

    public void remoteUnlockByDoorbell(String srcDevId, String destDevId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_OPEN, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // The unlock target is sent under "destDevId", unlike the "targetDevIds" key used by bind
        // and unbind.
        apiParams.putPostData("destDevId", destDevId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getLockNames(String gwId, String devId, ResultListener<ArrayList<DpInfoBean>> listener) {
        // This call and getLockOrder use version "2.0" and send "devId" instead of "srcDevId".
        ApiParams apiParams = new ApiParams(API_DOORBELL_LOCK_NAME, "2.0");
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DpInfoBean.class, listener);
    }

    public void getLockOrder(String devId, int bizCode, ResultListener<DoorbellLockOrder> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_LOCK_ORDER, "2.0");
        apiParams.putPostData("devId", devId);
        // The bizCode parameter is sent under the key "bizType".
        apiParams.putPostData("bizType", bizCode);
        asyncRequest(apiParams, DoorbellLockOrder.class, listener);
    }

    /**
     * These names are static final strings, so the methods above can refer to them even though
     * they are declared later in the class.
     */
    private static final String API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST = "tuya.m.device.bindable.lock.list";
    private static final String API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK = "tuya.m.device.bound.lock.list";
    private static final String API_DOORBELL_REMOTE_UNLOCK_BIND = "tuya.m.device.bind";
    private static final String API_DOORBELL_REMOTE_UNLOCK_UNBIND = "tuya.m.device.unbind";
    private static final String API_DOORBELL_REMOTE_UNLOCK_OPEN = "tuya.m.device.lock.remote.host.unlock";
    private static final String API_DOORBELL_LOCK_NAME = "s.m.dev.dp.get";
    private static final String API_DOORBELL_LOCK_ORDER = "s.m.dev.property.get";
}
