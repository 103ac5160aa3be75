/*
 * Names the SD card format confirmation dialog action SdCardFormatCheck and builds a new
 * SdCardFormatCheckAdapter, which shows and tracks that dialog, whenever an adapter is requested.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class SdCardFormatCheckAction extends BaseAction<Dialog> {

    public static final String actionName = "SdCardFormatCheck";

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new SdCardFormatCheckAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
