/*
 * Model for the chime screen. A single FuncChangeChime over the MQTT camera supplies the rows,
 * filtered by support on each request, and row operations are routed to it by id. The MSG_
 * constants are message codes for screens using this model; none are sent from this class.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.func.FuncChangeChime;

import java.util.ArrayList;
import java.util.List;

public class CameraChimeModel extends BasePanelMoreModel implements ICameraChimeModel {

    private final static String TAG = "CameraChimeModel";
    /**
     * Rebuilt on each getListShowData call with no leading SpaceItem, so it is empty when the
     * chime function is unsupported.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;

    public CameraChimeModel(Context mContext, SafeHandler mHandler, String mDevId) {
        super(mContext, mDevId, mHandler);
        initAllFuncList();
    }

    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncChangeChime(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String subType, ICameraFunc.OPERATE_TYPE type, boolean isIpc) {
        for (ICameraFunc func : mFuncList) {
            // An exact id or an id prefix of subType selects the function; only the first match
            // runs, with results posted to mHandler.
            if (func.getId().equals(subType) || subType.startsWith(func.getId())) {
                func.onOperate(subType,type,isIpc,mHandler);
                break;
            }
        }
    }
}
