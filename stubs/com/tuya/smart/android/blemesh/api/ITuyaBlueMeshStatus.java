/*
 * Stand-in for the device-cloud SDK: the states the mesh plugin last heard from mesh devices.
 */
package com.tuya.smart.android.blemesh.api;

import java.util.Map;

public interface ITuyaBlueMeshStatus {
    /** The data points last heard from the mesh's node, null if none. */
    Map<String, Object> getMeshDeviceCacheDps(String meshId, String nodeId);
}
