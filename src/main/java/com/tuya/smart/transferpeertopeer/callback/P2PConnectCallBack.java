/*
 * Three connection outcomes; only failure carries details, a message and a numeric code.
 */
package com.tuya.smart.transferpeertopeer.callback;

/** The P2P session to a device: connected, failed (with why and a code), or reconnecting. */
public interface P2PConnectCallBack {
    void success();

    void failure(String msg, int code);

    void reconnect();
}
