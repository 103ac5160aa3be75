/*
 * Told whether the entrance shows, with the panel's product id, or else an error.
 */
package com.tuya.smart.homepage.health.center.api.business;

/**
 * Whether the health center entrance shows, and the product id of its panel.
 */
public interface HealthCenterResultListener {
    void onSuccess(boolean entrance, String pId);

    void onError(String errorCode, String errorMessage);
}
