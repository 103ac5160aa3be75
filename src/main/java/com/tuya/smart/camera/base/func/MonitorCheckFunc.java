/*
 * Posts an empty message and ignores funcId, so only the panel model's handler decides how the
 * settings screen opens.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.ui.R;

/** The motion detection button: opens the camera's motion settings. */
public class MonitorCheckFunc implements IPanelFunc {
    /**
     * "motion_monitor" is the id that getID returns for this button.
     */
    private final ControlFuncBean mBean = new ControlFuncBean("motion_monitor", R.string.ipc_motion_settings);

    @Override
    public ControlFuncBean getControlBean() {
        return mBean;
    }

    @Override
    public void onOperate(String funcId, Handler handler) {
        handler.sendEmptyMessage(ControlBoardModel.MSG_GOTO_MONITION_MONITOR_ACTIVITY);
    }
}
