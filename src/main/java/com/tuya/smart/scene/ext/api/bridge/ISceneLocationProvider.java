/*
 * Supplies the app's current location to scene features on request.
 */
package com.tuya.smart.scene.ext.api.bridge;

import com.tuya.smart.scene.ext.api.bean.Location;

public interface ISceneLocationProvider {

    Location getLocation();
}
