/*
 * One call with no arguments, so the receiver fetches what it shows elsewhere.
 */
package com.tuya.smart.activator.config.api;

/**
 * Told when a scan or an activation has something to show.
 */
public interface IResponse {
    void onResponse();
}
