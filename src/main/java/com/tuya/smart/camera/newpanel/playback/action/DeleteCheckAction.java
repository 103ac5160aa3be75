/*
 * Registers the playback delete confirmation under the name "PlayBackDeleteCheck". Each request
 * for its adapter gets a new DeleteCheckAdapter, which shows the dialog.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class DeleteCheckAction extends BaseAction<Dialog> {

    public static final String  actionName = "PlayBackDeleteCheck";

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new DeleteCheckAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

}
