/*
 * Generic model for a settings page that picks one value of an enum data point. One enum-choice
 * function is built from the given DP code and label map. `getListShowData` refills the shared row
 * list from it when it is supported, and `onOperate` routes UI actions to it by id or id prefix.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;
import com.tuya.smart.ipc.panelmore.func.FuncCommonEnumChooseSubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于处理各种枚举 子类型是枚举的设置
 **/
public class CameraSettingCommonEnumModel extends BasePanelMoreModel implements CameraSettingCommonEnumContract.ICameraSettingCommonEnumModel {

    /**
     * Created once in the constructor and holds exactly one function for this model's DP code.
     */
    private final List<ICameraFunc> mFuncList = new ArrayList<>();
    private final List<IDisplayableItem> mData = new ArrayList<>();

    private final String dpCode;
    /**
     * Only passed to the function when it is built; this class never reads or changes it
     * otherwise.
     */
    private final HashMap<String, String> map;

    public CameraSettingCommonEnumModel(Context context, String devId, SafeHandler handler, String dpCode, HashMap<String, String> map) {
        super(context, devId, handler);
        this.dpCode = dpCode;
        this.map = map;
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncCommonEnumChooseSubItem(mMQTTCamera, dpCode, map));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Cleared first so repeated calls do not duplicate rows; an unsupported DP leaves the list
        // empty.
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        for (ICameraFunc func : mFuncList) {
            // The first function whose id equals the action, or is a prefix of it, handles the
            // operation; the action must be non-null.
            if (func.getId().equals(action) || action.startsWith(func.getId())) {
                func.onOperate(action, type, isChecked, mHandler);
                break;
            }
        }
    }
}
