/*
 * Shows the combined mirror and flip mode as one clickable row, with the current mode's label as
 * its subtitle. A click does not change the mode here. It posts the message id given at
 * construction to the caller's handler, so the owner of the handler decides what happens next.
 * getDescribe gets the label by comparing the manager's mode, as a string, against each
 * CameraFlipMode dp value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置镜像和翻转
 */

public class FuncMirrorFlip extends DpFunc {
    /**
     * The message "what" that is posted to the handler on a CLICK. It is set once in the
     * constructor.
     */
    private int mMsgWhat;

    public FuncMirrorFlip(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgWhat ) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhat;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.FRAME_FLIP.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_picture_flip;
    }

    @Override
    public boolean isSupport() {
        // The manager is used here without a null check, so it must be non-null when support is
        // queried.
        return mISyteNoCamera.isSupportMirrorFlip();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The description slot holds the current mode label from getDescribe, so each list build
        // recomputes it from the manager.
        IDisplayableItem oneItem = DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()), getDescribe(context), NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(oneItem);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {

        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            // Only CLICK operations post, and the handler must be non-null for them.
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getMirrorFlipMode();
    }

    @Override
    public String getDescribe(Context context) {
        // String.valueOf turns a null mode into "null". That matches no dp value, so the label
        // stays empty.
        String currentMode = String.valueOf(getCurrentValue());
        String mirrorFlipMode = "";
        // The branches are tried in order. For example, if getMirrorFlipMode returns HORIZONTAL's
        // dp value, the horizontal flip string is returned. Any value that matches no mode gives
        // an empty string.
        if (CameraFlipMode.CLOSE.getDpValue().equals(currentMode)) {
            mirrorFlipMode = context.getString(R.string.ipc_settings_status_off);
        } else if (CameraFlipMode.HORIZONTAL.getDpValue().equals(currentMode)) {
            mirrorFlipMode = context.getString(R.string.ipc_settings_flip_horizontal);
        } else if (CameraFlipMode.VERTICAL.getDpValue().equals(currentMode)) {
            mirrorFlipMode = context.getString(R.string.ipc_settings_flip_vertical);
        } else if (CameraFlipMode.ROTATE180.getDpValue().equals(currentMode)) {
            mirrorFlipMode = context.getString(R.string.ipc_settings_flip_rotate);
        }
        return mirrorFlipMode;
    }
}
