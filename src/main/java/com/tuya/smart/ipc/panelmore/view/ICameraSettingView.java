/*
 * Extends IBaseListView with exit, which carries an int result code, and showToast, which takes a
 * string resource id.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The camera's settings list as its presenter drives it: the rows, loading, the screens it opens,
 * toasts, and leaving with a result code (11102 the device was removed, 11103 it restarts).
 */
public interface ICameraSettingView extends IBaseListView {

    void exit(int resultCode);

    void showToast(int resId);
}
