/*
 * Names the SD card formatting progress action SdCardFormatProgress and builds a new
 * SdCardFormatProgressAdapter, which shows the progress dialog, whenever an adapter is requested.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class SdCardFormatProgressAction extends BaseAction {

    public static final String actionName = "SdCardFormatProgress";

    @Override
    public BaseActionAdapter getActionAdapter() {
        return new SdCardFormatProgressAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
