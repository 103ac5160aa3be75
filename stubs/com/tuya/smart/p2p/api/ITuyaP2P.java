/* Stand-in for the P2P SDK: the peer-to-peer library's start, log and pre-connections. */
package com.tuya.smart.p2p.api;

public interface ITuyaP2P {
    /** 0 on success, a negative code otherwise. */
    int init(String uid);

    void initLogModule();

    int deInit();

    /** Opens a connection ahead of the camera screen; a negative code when no device answers. */
    int startPreConnect(String devId, String remoteId);

    int closePreConnect(String devId, int mode);
}
