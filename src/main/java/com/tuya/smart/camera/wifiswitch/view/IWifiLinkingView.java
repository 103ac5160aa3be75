/*
 * The activity hides its loading indicator in either callback.
 */
package com.tuya.smart.camera.wifiswitch.view;

/** The screen a camera's move to another Wi-Fi network runs on. */
public interface IWifiLinkingView {
    void linkSuccess();

    void linkFail();
}
