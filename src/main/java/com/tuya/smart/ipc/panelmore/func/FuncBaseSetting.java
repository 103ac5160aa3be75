/*
 * Offers the basic settings entry, a single check-click row without a subtitle. The row is shown
 * only if at least one function in CameraFuncModel.getBasicFuncList for this device reports
 * support. The device id and manager are stored only to rebuild that list.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseSetting extends DevFunc {

    /**
     * Manager passed to CameraFuncModel when the basic function list is rebuilt.
     */
    private final ITuyaMqttCameraDeviceManager mMQTTCamera;
    /**
     * Device id passed to CameraFuncModel together with the manager.
     */
    private final String mDevId;

    public FuncBaseSetting(String devId, ITuyaMqttCameraDeviceManager mQTTCamera, int mMsgClick) {
        super(mMsgClick);
        mDevId = devId;
        mMQTTCamera = mQTTCamera;
    }

    @Override
    public boolean isSupport() {
       // The basic function list is rebuilt on every call. The loop returns at the first supported
       // function, and an empty list yields false.
       List<ICameraFunc> list =  CameraFuncModel.getBasicFuncList(mDevId, mMQTTCamera);
       for(ICameraFunc item : list){
            if(item.isSupport()){
                return true;
            }
       }
       return  false;

    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The empty subtitle leaves only the title visible.
        final IDisplayableItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_feature_list;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_basicFuncCfgItem";
    }

}
