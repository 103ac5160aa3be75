/*
 * Two void requests on the shared contract: a gateway fetch and removing a device by id; neither
 * returns a result.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraIPCGateWayModel extends IPanelMoreModel {

    void getIPCGetWay();

    void removeDevice(String devId);
}
