/*
 * Replacement for the ESP-Touch library (no registry serves it): one device's answer to a
 * smart-config run.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
