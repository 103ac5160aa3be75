/*
 * Collects the mesh operations that device and group settings screens need: dissolving a group,
 * unbinding a sub-device, querying data points, and building presenters, a device-info model and a
 * native module. Asynchronous outcomes come back through IResultCallback. Factory results are
 * typed as Object, so callers cast them.
 */
package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 * Operations on mesh devices and groups.
 */
public interface IBlueMeshMoreManager {
    /**
     * Acts on the group that groupBean describes and reports the outcome through the callback.
     */
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    /** Takes a sub-device out of its mesh. */
    void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback);

    /** Asks a mesh device for the given DPs; the answers arrive as DP updates. */
    void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback);

    /** The settings page presenter of a mesh device (view: the page, an IPanelMoreView). */
    Object getMeshMorePresenter(Context context, Intent activityData, Object view);

    /** The settings page presenter of a mesh group. */
    Object getMeshGroupPanelPresenter(Context context, Intent activityData, Object view);

    /** The device information model of a mesh sub-device (answers on the handler). */
    Object getMeshDevInfoModel(Context context, com.tuya.smart.android.common.utils.SafeHandler handler, String meshId, String devId);

    /** The mesh panel's native module for a panel's React context. */
    Object getMeshPanelManager(Context context);
}
