/*
 * Subscriber for the ScanEventModel that EventSender.scanCallBack posts, holding the content and
 * the source.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * Told the result of a QR code scan.
 */
public interface ScanEvent {

    void onEvent(ScanEventModel model);
}
