/*
 * Two string getters hand out the passwords as typed; loading calls and a success call come the
 * other way.
 */
package com.tuya.smart.ipc.panelmore.view;

/**
 * The ONVIF password screen: the current and new password typed in, and the change done.
 */
public interface ICameraOnvifChangePwdView {

    void showLoading();

    void hideLoading();

    String getCurrentPwd();

    String getNewPwd();

    void changeSucc();
}
