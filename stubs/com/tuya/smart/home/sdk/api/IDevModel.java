/*
 * Stand-in for the device-cloud SDK: the calls on one device or gateway that run scenes on it.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IDevModel {
    /** Sends a scene action's DPs (a JSON object of DP id to value) to the device. */
    void sendScene(String dps, IResultCallback callback);

    /** Adds the Zigbee sub-devices cids to the gateway's scene sid of scene group gid. */
    void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    /** Runs a scene that the gateway keeps, over the local network. */
    void localSceneExecuteNew(String sceneId, IResultCallback callback);

    /** Runs a scene that the gateway keeps, through the cloud's message channel. */
    void sceneExecuteMqtt(String sceneId, IResultCallback callback);

    /** Runs the gateway's Zigbee scene sid of scene group gid. */
    void localSceneExecute(String gid, String sid, IResultCallback callback);
}
