/*
 * Posts MSG_TALK_CLICK with no payload, so the message's handler decides between starting and
 * stopping. The funcId passed in is ignored.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.ui.R;

/** The talk button: talks to the camera or stops. */
public class TalkFunc implements IPanelFunc {
    private final ControlFuncBean mBean = new ControlFuncBean("talk", R.string.ipc_multi_tab_talk);

    @Override
    public ControlFuncBean getControlBean() {
        return mBean;
    }

    @Override
    public void onOperate(String funcId, Handler handler) {
        handler.sendEmptyMessage(ControlBoardModel.MSG_TALK_CLICK);
    }
}
