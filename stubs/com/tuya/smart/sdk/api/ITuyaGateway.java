/*
 * Stand-in for the device-cloud SDK: a gateway device's instance; its listener hears its
 * sub-devices' DPs (by node id).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();

    /** The gateway's sub-devices. */
    void getSubDevList(ITuyaDataCallback<java.util.List<com.tuya.smart.sdk.bean.DeviceBean>> callback);
}
