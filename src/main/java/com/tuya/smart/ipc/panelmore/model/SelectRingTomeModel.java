/*
 * Builds the ring-tone picker list from a single SelectRingToneFun and sends check events to it.
 * getListShowData rebuilds a shared list that starts with a spacer. onDeviceDpUpdate posts
 * MSG_UPDATE_LIST when the vth_chime_ring_tune data point changes.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.SelectRingToneFun;

import java.util.ArrayList;
import java.util.List;

public class SelectRingTomeModel extends BasePanelMoreModel {
    private String TAG = ScreenSettingModel.class.getSimpleName();
    private List<ICameraFunc> funcList = new ArrayList<>();
    public static final int MSG_UPDATE_LIST = 101;
    List<IDisplayableItem> displayableItems = new ArrayList<>();
    public static final int MSG_TOAST = 102;

    public SelectRingTomeModel(Context mContext, String mDevId, SafeHandler handler) {
        super(mContext, mDevId, handler);
        initFun();
    }

    private void initFun() {
        funcList.add(new SelectRingToneFun(mMQTTCamera));
    }

    public List<IDisplayableItem> getListShowData() {
        // The returned list is the same instance on every call, cleared and refilled here.
        displayableItems.clear();
        // The spacer comes first even if the feature is unsupported, so at least one item is
        // returned.
        displayableItems.add(new SpaceItem(20));
        for (ICameraFunc func : funcList) {
            if (func.isSupport()) {
                List<IDisplayableItem> items = func.getDisplayableItemClassType(mContext);
                displayableItems.addAll(items);
            }
        }
        return displayableItems;
    }

    public void onChecked(String operateId, boolean isChecked) {
        for (ICameraFunc func : funcList) {
            // Accepts the feature's exact id or any id that starts with it, so an option id made
            // by adding a suffix to the feature id is still sent to that feature.
            if (func.getId().equals(operateId) || operateId.startsWith(func.getId())) {
                // The check state goes through unchanged with the CHECK type, and the handler is
                // passed so the feature can post its own messages.
                func.onOperate(operateId, ICameraFunc.OPERATE_TYPE.CHECK, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        // Only the tune data point triggers a refresh here; volume changes do not.
        if ("vth_chime_ring_tune".equals(dpCode)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }
}
