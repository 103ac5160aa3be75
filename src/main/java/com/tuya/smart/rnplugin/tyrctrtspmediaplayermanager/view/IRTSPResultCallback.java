/*
 * Lets the RTSP player view report either an integer success code or an error code with its
 * message.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.view;

/**
 * The outcome of an RTSP player step: a success code (0 or more) or an error code and message.
 */
public interface IRTSPResultCallback {
    void onError(String code, String error);

    void onSuccess(int code);
}
