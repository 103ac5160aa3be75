/*
 * ScanActivity implements it. releaseCamera does nothing when no camera is open.
 */
package com.tuya.smart.scan.model;

/**
 * The scan page: it closes once a code is handled, or frees the camera for the next scan.
 */
public interface IScanView {
    void finishActivity();

    void releaseCamera();
}
