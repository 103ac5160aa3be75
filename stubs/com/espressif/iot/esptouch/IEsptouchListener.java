/*
 * Replacement for the ESP-Touch library (no registry serves it): told of each device as it answers.
 */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
