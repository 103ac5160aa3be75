package com.tuya.sdk.hardware;

/**
 * Tells the response parser whether a reported value is new.
 */
public interface DpValueChecker {
    boolean isDataUpdated(String devId, int nCid, int status);

    boolean isDataUpdated(String devId, int dpId);
}
