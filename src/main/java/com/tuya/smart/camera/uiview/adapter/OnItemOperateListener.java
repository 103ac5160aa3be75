/*
 * The adapter calls onSwitched and onProgressChanged after updating the row itself, and onChecked
 * with the requested state.
 */
package com.tuya.smart.camera.uiview.adapter;

/**
 * Hears what is done on a settings list's rows, each by the row's id.
 */
public interface OnItemOperateListener {

    void onClick(String id);

    void onSwitched(String id, boolean isOpen);

    void onChecked(String id, boolean isChecked);

    void onProgressChanged(String id, int progress);
}
