/*
 * Holds one fixed bean with the id "playback" and posts MSG_PLAYBACK_CLICK with no payload. The
 * funcId passed in is ignored.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.ui.R;

/** The playback button: opens the camera's recordings. */
public class PlayBackFunc implements IPanelFunc {
    private final ControlFuncBean mBean = new ControlFuncBean("playback", R.string.ipc_panel_playback);

    @Override
    public ControlFuncBean getControlBean() {
        return mBean;
    }

    @Override
    public void onOperate(String funcId, Handler handler) {
        handler.sendEmptyMessage(ControlBoardModel.MSG_PLAYBACK_CLICK);
    }
}
