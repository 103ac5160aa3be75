/*
 * Told the panel's product on success, or else an error code and message.
 */
package com.tuya.smart.homepage.health.center.api.business;

import com.tuya.smart.sdk.bean.ProductBean;

/**
 * The product behind the health center panel.
 */
public interface HealthCenterPanelInfoResultListener {
    void onSuccess(ProductBean productBean);

    void onError(String errorCode, String errorMessage);
}
