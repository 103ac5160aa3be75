/*
 * Shows and changes the motion alarm interval through a single func. getListShowData rebuilds the
 * rows on each call, but only when the first func reports support. onOperate hands user actions to
 * the first func whose id matches or prefixes the given id, along with the handler for its
 * results.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionAlarmInterval;

import java.util.ArrayList;
import java.util.List;

public class CameraMotionAlarmInterValModel extends BasePanelMoreModel implements ICameraMotionAlarmInterValModel {
    private List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
    private List<ICameraFunc> mFuncList = new ArrayList<ICameraFunc>();

    public CameraMotionAlarmInterValModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    private void initList() {
        mData.clear();
        // The first func gates the whole list: if it is unsupported, the list stays empty. This
        // needs at least one func, which the constructor adds.
        ICameraFunc movmentCheckSwitch = mFuncList.get(0);
        if (!movmentCheckSwitch.isSupport()) {
            return;
        }
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }


    private void initAllFuncList() {
        // Built once; the camera manager is passed as it is, even if null.
        FuncChangeMotionAlarmInterval item = new FuncChangeMotionAlarmInterval(mMQTTCamera);
        mFuncList.add(item);
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                break;
            }
        }
    }
}
