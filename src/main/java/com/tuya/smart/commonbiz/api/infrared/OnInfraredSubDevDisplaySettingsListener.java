/*
 * Two callbacks, both keyed by home id and gateway id; only a change carries the new shown value.
 */
package com.tuya.smart.commonbiz.api.infrared;

/**
 * Told when whether a gateway's infrared sub-devices show in lists changes, or is forgotten.
 */
public interface OnInfraredSubDevDisplaySettingsListener {
    void onDisplaySettingsChanged(Long homeId, String gwId, Boolean shown);

    void onDisplaySettingsRemoved(Long homeId, String gwId);
}
