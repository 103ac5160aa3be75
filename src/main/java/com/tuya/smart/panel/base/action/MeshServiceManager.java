/*
 * Routes mesh features through the Bluetooth mesh micro-service. Panel presenters come straight
 * from that service, while the "more" presenters and group or sub-device operations go through the
 * IBlueMeshMoreManager it supplies. The getters return null when the service or manager is
 * missing, so callers must check the result. The three callback operations report that absence
 * through callback.onError with an empty code, so callback must be non-null. Presenters are cast
 * to the panel base types, so the service's objects must implement them.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

public final class MeshServiceManager {
    private MeshServiceManager() {
    }

    /**
     * Returns the service's presenter cast to RNPanelPresenter; grpId in the next method adds the
     * group to the same lookup.
     */
    public static RNPanelPresenter getMeshPanelPresenter(Activity mActivity, String devId) {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            return (RNPanelPresenter) meshService.getMeshPanelPresenter(mActivity, devId);
        } else {
            return null;
        }
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity mActivity, String devId, long grpId) {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            return (RNPanelPresenter) meshService.getMeshGroupPanelPresenter(mActivity, devId, grpId);
        } else {
            return null;
        }
    }

    /**
     * Shared lookup used by the five methods after it; returns null when the mesh service is
     * absent.
     */
    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService meshService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            return meshService.getBlueMeshMoreManager();
        } else {
            return null;
        }
    }

    public static PanelMorePresenter getMeshMorePresenter(Context mActivity, Intent mIntent, IPanelMoreView mView) {
        IBlueMeshMoreManager mMeshMoreManager = getBlueMeshMoreManager();
        if (mMeshMoreManager != null) {
            return (PanelMorePresenter) mMeshMoreManager.getMeshMorePresenter(mActivity, mIntent, mView);
        } else {
            return null;
        }
    }

    /**
     * Calls the manager's getMeshGroupPanelPresenter and casts its result to PanelMorePresenter.
     */
    public static PanelMorePresenter getMeshGroupMorePresenter(Context mActivity, Intent mIntent, IPanelMoreView mView) {
        IBlueMeshMoreManager mMeshMoreManager = getBlueMeshMoreManager();
        if (mMeshMoreManager != null) {
            return (PanelMorePresenter) mMeshMoreManager.getMeshGroupPanelPresenter(mActivity, mIntent, mView);
        } else {
            return null;
        }
    }


    public static void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
        IBlueMeshMoreManager mMeshMoreManager = getBlueMeshMoreManager();
        if (mMeshMoreManager != null) {
            mMeshMoreManager.dismissMeshGroup(groupBean, callback);
        } else {
            // The error is delivered synchronously on the caller's thread, before this method
            // returns.
            callback.onError("", "MeshMoreManager not find");
        }
    }

    public static void unBindMeshSubDevice(String meshId, final String id, IResultCallback callback) {
        IBlueMeshMoreManager mMeshMoreManager = getBlueMeshMoreManager();
        if (mMeshMoreManager != null) {
            mMeshMoreManager.unBindMeshSubDevice(meshId, id, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }

    /**
     * meshId, devId and arrayList are passed to the manager unchanged.
     */
    public static void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> arrayList, IResultCallback callback) {
        IBlueMeshMoreManager mMeshMoreManager = getBlueMeshMoreManager();
        if (mMeshMoreManager != null) {
            mMeshMoreManager.queryMeshDeviceInfo(meshId, devId, arrayList, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }
}
