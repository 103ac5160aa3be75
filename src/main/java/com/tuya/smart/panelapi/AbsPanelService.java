/*
 * A micro service through which a scan result meant for a panel is delivered to the panel bundle.
 */
package com.tuya.smart.panelapi;

import com.syteno.stencil.event.type.ScanEventModel;

import com.tuya.smart.api.service.MicroService;

/**
 * The panel bundle's service: a code scanned for a panel (source "5") is handed back to it.
 */
public abstract class AbsPanelService extends MicroService {
    public abstract void sendScanResult(ScanEventModel scanEventModel);
}
