/*
 * The per-screen card logic that IotCardFlowService creates. Through it a screen checks the card,
 * asks what the device supports and opens the top-up page, with every call keyed by device id.
 */
package com.tuya.smart.sim.api.plugin;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.listener.IAuthorizationResultCallback;

/**
 * What a screen asks of a device's IoT (cellular data) card.
 */
public interface IIotCardLogic {
    /** Checks the card: asks for real-name registration when needed, else warns when its data is used up. */
    void checkIotCardState(String devId);

    /** Whether the device's product asks for real-name registration of its card. */
    boolean needCertification(String devId);

    /** Whether the device's card can be topped up with money or data. */
    boolean supportDataRecharge(String devId);

    /** Opens the value-added services page where the card is topped up. */
    void navigateToValueAddedUrl(String devId);

    /**
     * Fetches the card's data plan by device id and ICCID and hands it to the callback, where
     * isFlowOut tells whether the data is used up.
     */
    void checkCardDataRecharge(String devId, String iccid, ITuyaDataCallback<IotCardInfoBean> callback);

    /**
     * Looks up the device's card and its real-name state; the answer arrives on the callback
     * rather than as a return value.
     */
    void checkRealNameAuthStatus(String devId, IAuthorizationResultCallback callback);

    /**
     * Ends this instance's work; each screen gets its own instance, so each screen calls this on
     * its own logic.
     */
    void onDestroy();
}
