/*
 * Names the playback record-check dialog action PlayBackRecordCheck and builds a new
 * RecordCheckAdapter, which shows and tracks that dialog, each time an adapter is requested.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class RecordCheckAction extends BaseAction<Dialog> {

    public static final String actionName = "PlayBackRecordCheck";

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new RecordCheckAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
