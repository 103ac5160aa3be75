/*
 * A paired show and hide for the loading mark, neither taking arguments.
 */
package com.tuya.smart.ipc.panelmore.view;

/**
 * A camera setting screen that shows a loading mark while a value is sent.
 */
public interface ICameraLoadView {

    void showLoading();

    void hideLoading();
}
