/*
 * Posts MSG_RECORD_CLICK with no payload. Whether a click starts or stops recording is left to
 * whoever handles the message, and the button's status is set from outside through setStatus.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.ui.R;

/** The record button: records the live picture to the album or stops. */
public class RecordFunc implements IPanelFunc {
    private final ControlFuncBean mBean = new ControlFuncBean("record", R.string.ipc_multi_tab_record);

    public RecordFunc(String devId) {
    }

    @Override
    public ControlFuncBean getControlBean() {
        return mBean;
    }

    @Override
    public void onOperate(String funcId, Handler handler) {
        handler.sendEmptyMessage(ControlBoardModel.MSG_RECORD_CLICK);
    }
}
