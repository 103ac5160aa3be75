/*
 * Adds to IBaseListView one call for each card dialog (none, format confirmation, timeout, error,
 * low memory, formatting), a dismiss for the none dialog only, and a call to show the list.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The SD card (storage) settings screen: its rows and the card's state dialogs.
 */
public interface IStorageCardView extends IBaseListView {

    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();

    void confirmSDCardFormatDialog();

    void showTimeOutDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showRecycleView();
}
