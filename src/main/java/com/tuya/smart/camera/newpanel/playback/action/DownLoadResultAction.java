/*
 * Registers the playback download result dialog under the name "PlayBackDownLoadResult". Each
 * request for its adapter gets a new DownLoadResultAdapter, which shows the dialog.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class DownLoadResultAction extends BaseAction<Dialog> {

    public static final String  actionName = "PlayBackDownLoadResult";

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new DownLoadResultAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

}
