/*
 * Registers the playback delete-or-download progress dialog under its action name, and each
 * request for its adapter gets a new ProgressActionAdapter.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

/**
 * 描述：删除或下载进度
 */
public class ProgressAction extends BaseAction<Dialog> {

    public static final String  actionName = "PlayBackDeleteOrDownLoadProgress";
    /**
     * Callers pass TYPE_DELETE or TYPE_DOWNLOAD as the second argument to call; only TYPE_DOWNLOAD
     * adds a cancel button.
     */
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_DOWNLOAD= 1;

    @Override
    public BaseActionAdapter<Dialog> getActionAdapter() {
        return new ProgressActionAdapter();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

}
