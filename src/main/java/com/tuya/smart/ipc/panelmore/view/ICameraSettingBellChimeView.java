/*
 * Adds to IBaseListView a show call and a hide call for the chime run-time dialog, neither taking
 * arguments.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The doorbell chime settings list, with the digital chime's ring time dialog.
 */
public interface ICameraSettingBellChimeView extends IBaseListView {

    void showChimeRuntimDialog();

    void hideChimeRuntimeDialog();
}
