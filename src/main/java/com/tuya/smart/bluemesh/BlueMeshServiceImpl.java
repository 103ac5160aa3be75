/*
 * Chooses between the SIG mesh and the classic mesh stacks for each device by looking up its
 * DeviceBean. The service lives between its constructor, which registers the global family-shift
 * observer and the activity lifecycle callbacks, and onDestroy, which removes them. Listener
 * registration and panel presenters follow that per-device choice, while the more manager is one
 * instance for the service's whole life.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;

import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.presenter.BlueMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.presenter.BlueMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.TYRCTMeshPanelPresenter;
import com.tuya.smart.bluemesh.widget.MeshMoreManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The mesh bundle's service: once created it keeps the mesh clients with the current family and
 * the app's activities; a SIG mesh device is served by the SIG mesh client and presenters, any
 * other mesh device by the classic ones.
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    /**
     * Created once with the service, so every getBlueMeshMoreManager call returns the same object.
     */
    private final MeshMoreManager mMoreManager = new MeshMoreManager();

    public BlueMeshServiceImpl() {
        MeshGlobalManager.getInstance().registerFamilyShiftObserver();
        MeshGlobalManager.getInstance().registerActivityLifecycle();
    }

    private static boolean isSigMesh(String devId) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the cached data counts as classic mesh, so it is served by
        // MeshClientManager and the BlueMesh presenters.
        return device != null && device.isSigMesh();
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return mMoreManager;
    }

    @Override
    public void registerMeshDevListener(String devId, IDevListener listener) {
        if (isSigMesh(devId)) {
            SigMeshClientManager.getInstance().registerMeshDevListener(devId, listener);
        } else {
            MeshClientManager.getInstance().registerMeshDevListener(devId, listener);
        }
    }

    @Override
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        // Removes from both clients without checking the type, so the listener is removed even if
        // the device has since left the cache and isSigMesh would now say classic.
        SigMeshClientManager.getInstance().unregisterMeshDevListener(devId, listener);
        MeshClientManager.getInstance().unregisterMeshDevListener(devId, listener);
    }

    @Override
    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        // Not split by mesh type; every device gets a TYRCTMeshPanelPresenter.
        return new TYRCTMeshPanelPresenter(activity, devId);
    }

    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        return isSigMesh(devId) ? new SigMeshPanelPresenter(activity, devId) : new BlueMeshPanelPresenter(activity, devId);
    }

    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        return isSigMesh(devId) ? new SigMeshGroupPanelPresenter(activity, devId, groupId)
                : new BlueMeshGroupPanelPresenter(activity, devId, groupId);
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's two registrations, in the same order.
        MeshGlobalManager.getInstance().unRegisterFamilyShiftObserver();
        MeshGlobalManager.getInstance().unregisterActivityLifecycle();
    }
}
