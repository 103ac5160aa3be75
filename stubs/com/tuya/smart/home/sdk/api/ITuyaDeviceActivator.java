/*
 * Stand-in for the device-cloud SDK: pairing devices onto the network and into a home.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

public interface ITuyaDeviceActivator {
    /** A token that pairs devices into the home homeId. */
    void getActivatorToken(long homeId, ITuyaActivatorGetToken callback);

    ITuyaActivator newActivator(ActivatorBuilder builder);

    /** Pairs every device that answers during the run, not only the first one. */
    ITuyaActivator newMultiActivator(ActivatorBuilder builder);

    /** Finds devices over EZ without binding them to a home (a token that binds no home). */
    ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder builder);

    /** Asks the devices devIds (routers) to bring in new devices near them. */
    ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder);

    ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder);

    ITuyaLightningActivator newLightningActivator();

    ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder);

    ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder);

    ITuyaGwActivator newTuyaGwActivator();

    ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder);
}
