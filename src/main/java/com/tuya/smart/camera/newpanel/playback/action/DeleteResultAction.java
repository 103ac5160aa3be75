/*
 * Registers the playback delete result dialog under the name "PlayBackDeleteResult". Each request
 * for its adapter gets a new DeleteResultAdapter, which shows the dialog.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class DeleteResultAction extends BaseAction<Dialog> {

    public static final String  actionName = "PlayBackDeleteResult";

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new DeleteResultAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

}
