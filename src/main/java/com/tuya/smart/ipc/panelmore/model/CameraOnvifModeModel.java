/*
 * Builds the ONVIF mode choice screen. The constructor registers one FuncOnvifModeChoose on the
 * inherited camera object. getListShowData turns it into rows behind a leading spacer, and
 * onOperate passes row events to it together with the shared handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraOnvifModeModel extends BasePanelMoreModel implements ICameraOnvifModeModel {

    public static final int MSG_ONVIF_MODE_UPDATE = 16;
    private final List<ICameraFunc> mFuncList = new ArrayList<>();
    private final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraOnvifModeModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);

        initAllFuncList();
    }

    private void initAllFuncList() {
        // Being the only entry, this function's isSupport decides whether the list holds anything
        // past the spacer.
        mFuncList.add(new FuncOnvifModeChoose(mMQTTCamera));

    }

    private void initList() {
        // The same final list is cleared and refilled on each call, so callers always get one
        // object whose contents change.
        mData.clear();
        // The spacer is added first, so even an unsupported device yields a one-item list.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // A match is an exact id or an event id that starts with the function id. The first
            // match handles the event and the loop ends.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }

}
