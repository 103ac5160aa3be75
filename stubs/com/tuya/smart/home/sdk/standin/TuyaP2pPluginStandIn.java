/*
 * Stand-in for the camera SDK's P2P plugin. The library starts (its log too), but this machine
 * has no camera: a pre-connection finds no device (-3).
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.camera.sdk.api.ITuyaP2pPlugin;
import com.tuya.smart.p2p.api.ITuyaP2P;

public class TuyaP2pPluginStandIn implements ITuyaP2pPlugin {
    public static final int ERR_NO_DEVICE = -3;

    private final ITuyaP2P p2p = new ITuyaP2P() {
        private String uid;

        @Override
        public int init(String uid) {
            this.uid = uid;
            return uid == null ? -1 : 0;
        }

        @Override
        public void initLogModule() {
        }

        @Override
        public int deInit() {
            uid = null;
            return 0;
        }

        @Override
        public int startPreConnect(String devId, String remoteId) {
            return ERR_NO_DEVICE;
        }

        @Override
        public int closePreConnect(String devId, int mode) {
            return 0;
        }
    };

    @Override
    public ITuyaP2P getP2P() {
        return p2p;
    }
}
