/*
 * Four void callbacks, none taking arguments: loading shown, loading hidden, the no-match notice,
 * and exit.
 */
package com.tuya.smart.ipc.panelmore.view;

/**
 * The chime pairing screen: adding or removing a chime, and the notice when none was found.
 */
public interface ICameraDoorBellRingView {

    void showLoading();

    void hideLoading();

    void showNoMatchRingView();

    void exit();
}
