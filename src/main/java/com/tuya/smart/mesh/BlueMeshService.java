package com.tuya.smart.mesh;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth mesh bundle: its operations on mesh devices and groups.
 */
public abstract class BlueMeshService extends MicroService {
    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();
}
