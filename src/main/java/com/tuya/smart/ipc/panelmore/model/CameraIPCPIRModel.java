/*
 * Provides PIR settings through a switch func and a sensitivity func, both built once against the
 * camera manager. getListShowData rebuilds the rows from the funcs that report support. onOperate
 * and setPIRSensitivity route user actions by id. Device events for this instance post 2020 on
 * success and 2021 on failure.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncIPCPIRSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncIPCPIRSwitch;

import java.util.ArrayList;
import java.util.List;

public class CameraIPCPIRModel extends BasePanelMoreModel implements ICameraIPCPIRModel {
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraIPCPIRModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);

        initAllFuncList();
    }

    /**
     * Order matters: routing picks the first func whose id equals or prefixes the given id, so the
     * switch is tried before the sensitivity func.
     */
    private void initAllFuncList() {
        FuncIPCPIRSwitch item = new FuncIPCPIRSwitch(mMQTTCamera, 1);
        mFuncList.add(item);
        FuncIPCPIRSensitivity item2 = new FuncIPCPIRSensitivity(mMQTTCamera);
        mFuncList.add(item2);
    }

    /**
     * Unsupported funcs add no rows, while a supported func may add several.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getAction()) {
            case IPC_PIR:
            case IPC_PIR_SENSITIVITY: {
                if (event.getStatus() == 1) {
                    resultSuccess(2020, event.getObj());
                } else {
                    resultError(2021, event.getErrorCode(), event.getErrorMsg());
                }
                break;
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
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                break;
            }
        }
    }

    @Override
    public void setPIRSensitivity(String id, int progress) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                if (mMQTTCamera != null) {
                    mMQTTCamera.setPIRSensitivity(progress);
                }
                break;
            }
        }
    }
}
