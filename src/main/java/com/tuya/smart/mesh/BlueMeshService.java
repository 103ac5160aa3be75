/*
 * Declares the mesh bundle's service: a manager for device and group operations, listener
 * registration by device id, and factories for the panel presenters of devices and groups.
 * Presenters come back typed as Object, so callers cast them to the type they expect.
 */
package com.tuya.smart.mesh;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth mesh bundle: its operations on mesh devices and groups.
 */
public abstract class BlueMeshService extends MicroService {
    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    /** Hears a mesh device's data points and state. */
    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    /**
     * Takes the same devId and listener that were given to registerMeshDevListener.
     */
    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);

    /** The RN panel presenter for a mesh device's panel opened in the activity. */
    public abstract Object getTYRCTMeshPanelPresenter(android.app.Activity activity, String devId);

    /** The RN panel presenter of a mesh device's panel opened in the activity. */
    public abstract Object getMeshPanelPresenter(android.app.Activity activity, String devId);

    /** The RN panel presenter of a mesh group's panel opened in the activity. */
    public abstract Object getMeshGroupPanelPresenter(android.app.Activity activity, String devId, long groupId);
}
