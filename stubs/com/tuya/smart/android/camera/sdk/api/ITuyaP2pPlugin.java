/* Stand-in for the camera SDK's P2P plugin interface (found through the SDK's plugin registry). */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.p2p.api.ITuyaP2P;

public interface ITuyaP2pPlugin {
    ITuyaP2P getP2P();
}
