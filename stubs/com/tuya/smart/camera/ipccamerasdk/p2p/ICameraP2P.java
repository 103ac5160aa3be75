/* Stand-in for the camera SDK's P2P camera kinds: what a mute or snapshot applies to. */
package com.tuya.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P {
    enum PLAYMODE {
        LIVE, PLAYBACK
    }
}
