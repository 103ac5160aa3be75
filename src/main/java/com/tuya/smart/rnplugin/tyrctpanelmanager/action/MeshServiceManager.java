/*
 * Static helpers that look up the BlueMeshService microservice on every call. They either return
 * objects it provides or forward mesh operations to its IBlueMeshMoreManager. The getters return
 * null when the service is missing, so callers must check for it. The two operation methods
 * instead report a missing manager through callback.onError.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public class MeshServiceManager {

    public static RNPanelPresenter getMeshPanelPresenter(Activity mActivity, String devId) {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            // The service's result is cast to RNPanelPresenter, so it must be one or this throws
            // ClassCastException.
            return (RNPanelPresenter) meshService.getMeshPanelPresenter(mActivity, devId);
        }
        return null;
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            return (RNPanelPresenter) meshService.getMeshGroupPanelPresenter(mActivity, devId, groupId);
        }
        return null;
    }

    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            return meshService.getBlueMeshMoreManager();
        }
        return null;
    }

    public static void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        IBlueMeshMoreManager blueMeshMoreManager = getBlueMeshMoreManager();
        if (blueMeshMoreManager != null) {
            blueMeshMoreManager.unBindMeshSubDevice(meshId, devId, callback);
        } else {
            // The error code is an empty string, and the callback must be non-null or this path
            // throws NullPointerException.
            callback.onError("", "MeshMoreManager not find");
        }
    }

    /**
     * dpIdArray is handed to the manager as is, with no check for null or emptiness here.
     */
    public static void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
        IBlueMeshMoreManager blueMeshMoreManager = getBlueMeshMoreManager();
        if (blueMeshMoreManager != null) {
            blueMeshMoreManager.queryMeshDeviceInfo(meshId, devId, dpIdArray, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }

}
