/*
 * Settings entry for face recognition. It is shown only when the camera manager reports face
 * recognition support, and is labelled with a fixed string resource. It uses the display items and
 * click message handling of DevFunc unchanged.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class FaceDetectModel extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    /**
     * mTuyaCamera must be non-null, since isSupport dereferences it without a check.
     */
    public FaceDetectModel(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport(){
        return (mTuyaCamera.isSupportFaceRecognition());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = super.getDisplayableItemClassType(context);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ai_fr;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_faceCfgItem";
    }
}
