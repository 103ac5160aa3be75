/*
 * Start/stop lifecycle with no return values; fixes arrive through ILocationManager.onLocation.
 */
package com.syteno.listener;

/**
 * One location provider: start asks it for fixes, stop ends them.
 */
public interface ILocation {
    void start();

    void stop();
}
