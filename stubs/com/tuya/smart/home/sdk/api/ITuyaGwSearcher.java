/*
 * Stand-in for the device-cloud SDK: a search for gateways on the local network.
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
