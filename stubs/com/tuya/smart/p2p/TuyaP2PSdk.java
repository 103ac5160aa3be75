/* Stand-in for the P2P SDK's entry: the library instance from the SDK's plugin registry. */
package com.tuya.smart.p2p;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.camera.sdk.api.ITuyaP2pPlugin;
import com.tuya.smart.p2p.api.ITuyaP2P;

public class TuyaP2PSdk {
    public static ITuyaP2P getP2P() {
        ITuyaP2pPlugin plugin = PluginManager.service(ITuyaP2pPlugin.class);
        return plugin == null ? null : plugin.getP2P();
    }
}
