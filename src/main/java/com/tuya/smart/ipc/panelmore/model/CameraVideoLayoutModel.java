/*
 * Backs the video layout screen: a spacer followed by the items of a single layout chooser func,
 * if that func is supported. Item operations go to the chooser, and a chosen VideoLayoutMode is
 * sent to the camera. VIDEO_LAYOUT notifications are passed on as a success result carrying the
 * event payload.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayoutChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraVideoLayoutModel extends BasePanelMoreModel implements ICameraVideoLayoutModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraVideoLayoutModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncVideoLayoutChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // The spacer is added even when the chooser is unsupported, so the list never comes back
        // empty.
        mData.add(new SpaceItem());
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);

        // There is no identity-hash or status check here, so every VIDEO_LAYOUT notification is
        // reported through resultSuccess with its payload.
        switch (cameraNotifyModel.getAction()) {
            case VIDEO_LAYOUT:
                resultSuccess(17021, cameraNotifyModel.getObj());
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }


    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, boolean needConfirm) {
        for (ICameraFunc item : mFuncList) {
            // Exact or prefix match on the func id; the first matching func takes the operation.
            if (item.getId().equals(funcId) || funcId.startsWith(item.getId())) {
                item.onOperate(funcId, type, needConfirm, mHandler);
                break;
            }
        }
    }

    @Override
    public void chooseVideoLayoutMode(VideoLayoutMode videoLayoutMode) {
        // Without a camera the chosen mode is dropped without any callback.
        if (mMQTTCamera != null) {
            mMQTTCamera.setVideoLayoutMode(videoLayoutMode);
        }
    }
}
