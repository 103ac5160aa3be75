package com.tuya.smart.mesh;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 * Operations on mesh devices and groups.
 */
public interface IBlueMeshMoreManager {
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    /** Takes a sub-device out of its mesh. */
    void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback);

    /** Asks a mesh device for the given DPs; the answers arrive as DP updates. */
    void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback);
}
