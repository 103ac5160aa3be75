/*
 * Callbacks reporting whether the map page saved a family's address.
 */
package com.tuya.smart.family.main.view.api.view;

/**
 * The page that places a family on the map.
 */
public interface IMapView {
    void saveAddressFail(String errorCode, String errorMsg);

    void saveAddressSuc();
}
