/*
 * Unlike the other panel buttons, it keeps the device id, because the message it posts carries a
 * folder path built for that device.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.ui.R;

/** The snapshot button: saves the live picture to the camera's snapshot folder. */
public class CutFunc implements IPanelFunc {
    private final ControlFuncBean mBean = new ControlFuncBean("snapshot", R.string.ipc_multi_tab_snapshot);
    private final String mDevId;

    public CutFunc(String devId) {
        mDevId = devId;
    }

    @Override
    public ControlFuncBean getControlBean() {
        return mBean;
    }

    @Override
    public void onOperate(String funcId, Handler handler) {
        // The path is worked out at click time, so it follows whatever recordSnapshotPath returns
        // then. The panel model gets it as the payload of MSG_SNAP_CLICK.
        handler.sendMessage(MessageUtil.getMessage(ControlBoardModel.MSG_SNAP_CLICK, IPCCameraUtils.recordSnapshotPath(mDevId)));
    }
}
