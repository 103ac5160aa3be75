/*
 * Registers the playback download confirmation under the name "PlayBackDownLoadCheckStart". Each
 * request for its adapter gets a new DownLoadCheckStartAdapter, which shows the dialog.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class DownLoadCheckAction extends BaseAction<Dialog> {

    public static final String  actionName = "PlayBackDownLoadCheckStart";

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new DownLoadCheckStartAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

}
