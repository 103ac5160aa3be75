/*
 * Stand-in for the single-BLE gateway bundle's service (outside code, a bundle this project does
 * not hold): asks a gateway to connect or drop its BLE sub-devices. The project registers no
 * implementation, so lookups find none.
 */
package com.tuya.smart.singleble.gw.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public abstract class BleGatewayService extends MicroService {
    public abstract void sendGatewayConnectTask(String gwId, Map<String, Object> params, IResultCallback callback);

    public abstract void sendGatewayDisconnectTask(String gwId, Map<String, Object> params, IResultCallback callback);
}
