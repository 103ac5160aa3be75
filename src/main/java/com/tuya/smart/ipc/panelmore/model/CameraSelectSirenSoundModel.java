/*
 * Builds the siren sound choice screen, sends the chosen sound to the camera and passes siren
 * sound events on. One FuncSelectSirenSounds supplies the rows and handles row events.
 * choiceRingSongs makes sure the value carries an "item_" prefix, publishes it to the
 * "siren_sound" data point and posts 1101 or 1102 to the caller's Handler. onEventMainThread
 * passes SIREN_SOUND notifications on through resultSuccess.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectSirenSounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 警笛声音选择model获取
 */

public class CameraSelectSirenSoundModel extends BasePanelMoreModel implements ICameraSelectSirenSoundModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectSirenSoundModel(Context ctx, SafeHandler handler, String devID) {
        super(ctx, devID, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncSelectSirenSounds(mMQTTCamera));
    }

    private void initList() {
        // No spacer is added; the list is empty when the function is unsupported.
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The superclass handling runs first, so its work on every notification is kept.
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case SIREN_SOUND:
                // Only the SIREN_SOUND action is handled here. The event's object goes on
                // unchanged with code 10009, and other actions are ignored by this class.
                resultSuccess(10009, model.getObj());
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
    public void onOperate(String id, final ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // An event id equal to, or starting with, the function id selects that function. Only
            // the first such function is called.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }

    @Override
    public void choiceRingSongs(String sirenSoundDpValue, final Handler handler) {
        String sirenSoundDpValuePre = "item_";
        // The check is contains, not startsWith. "3" becomes "item_3", "item_3" stays as it is,
        // and so does any value with "item_" anywhere in it. A null value would throw here.
        if (!sirenSoundDpValue.contains(sirenSoundDpValuePre)) {
            sirenSoundDpValue = sirenSoundDpValuePre + sirenSoundDpValue;
        }
        // The prefixed string is what reaches the device, so both bare and prefixed inputs publish
        // the same value.
        mMQTTCamera.publishDP("siren_sound", sirenSoundDpValue, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                handler.sendEmptyMessage(1102);
            }
        });
    }
}
