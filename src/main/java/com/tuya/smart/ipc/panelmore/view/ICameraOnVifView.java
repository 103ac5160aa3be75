/*
 * Adds to IBaseListView one call that starts an Intent with a request code, so a result can come
 * back keyed by that code.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.content.Intent;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The ONVIF settings list; the password and IP screens it opens answer with a result.
 */
public interface ICameraOnVifView extends IBaseListView {

    void gotoActivityWithResult(Intent intent, int requestCode);
}
