/*
 * Immutable message: the uuid is set once when the event is created and only read by whoever
 * receives it.
 */
package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * A device's scanned QR uuid, for the QR pairing page that is already open.
 */
public class QRCodeScanConfigEventModel {
    private final String uuid;

    public QRCodeScanConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
