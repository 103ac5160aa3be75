/*
 * Immutable event value: user id, product id and whether the dot should show, all fixed by the
 * constructor.
 */
package com.tuya.smart.panel.model;

/**
 * Posted when a user's red dot for a product changed (show false: the user has seen it).
 */
public class DevPanelMoreDotEventModel {
    private final String uid;
    private final String productId;
    private final boolean show;

    /**
     * Nothing is checked; null ids are kept as given.
     */
    public DevPanelMoreDotEventModel(String uid, String productId, boolean show) {
        this.uid = uid;
        this.productId = productId;
        this.show = show;
    }

    public String getUid() {
        return uid;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isShow() {
        return show;
    }
}
