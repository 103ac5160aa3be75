/*
 * Builds the doorbell ring tone choice screen and sends the chosen tone to the camera. One
 * FuncSelectBellRingSounds on the inherited camera object supplies the rows and receives row
 * events. choiceRingSongs publishes the tone's value to the "chime_ring_tune" data point and posts
 * 1101 on success or 1102 on failure to the Handler passed in.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.func.FuncSelectBellRingSounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 门铃铃声选择model获取
 */

public class CameraSelectBellSoundModel extends BasePanelMoreModel implements ICameraSelectBellSoundModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectBellSoundModel(Context ctx, SafeHandler handler, String devID) {
        super(ctx, devID, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        // Runs in the constructor, after super, because it reads mMQTTCamera.
        mFuncList.add(new FuncSelectBellRingSounds(mMQTTCamera));
    }

    private void initList() {
        // There is no leading spacer here, so an unsupported device gives an empty list.
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void choiceRingSongs(final DoorBellRingSoundsMode mode, final Handler handler) {
        // Unlike the night mode and PIR models, there is no null check on the camera object before
        // publishing.
        mMQTTCamera.publishDP("chime_ring_tune", mode.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // Results go to the handler argument, not to mHandler.
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                handler.sendEmptyMessage(1102);
            }
        });
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, final ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // The first function whose id equals the event id, or is a prefix of it, handles the
            // event; the break skips the rest.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }
}
