/*
 * Holds one fixed bean with the id "photos" and posts MSG_PHOTOS_CLICK with no payload. The funcId
 * passed in is ignored.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.ui.R;

/** The album button: opens the camera's album. */
public class PhotosFunc implements IPanelFunc {
    private final ControlFuncBean mBean = new ControlFuncBean("photos", R.string.ipc_photo_album_title);

    @Override
    public ControlFuncBean getControlBean() {
        return mBean;
    }

    @Override
    public void onOperate(String funcId, Handler handler) {
        handler.sendEmptyMessage(ControlBoardModel.MSG_PHOTOS_CLICK);
    }
}
