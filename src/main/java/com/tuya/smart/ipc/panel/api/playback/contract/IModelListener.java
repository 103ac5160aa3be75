/*
 * Callbacks from the playback model to the listener set through setListener; interceptReConnect is
 * a question rather than a notice, so the listener's answer decides who reconnects.
 */
package com.tuya.smart.ipc.panel.api.playback.contract;

/** What the playback model tells its presenter of the camera: sleep, card format, reconnecting. */
public interface IModelListener {
    void onSdcardFormat(boolean success, String msg);

    void onSdcardFormatPercent(boolean success, Object msg);

    void onDevSleep(boolean success, String message, String errMsg);

    /** True when the presenter reconnects the camera itself. */
    boolean interceptReConnect();
}
