/*
 * Shows a pet detection switch that reflects isPetFilterOpen(), and publishes the "pet_detection"
 * data point on any operation. The outcome goes to the common callback built from the success and
 * fail actions given to the constructor. Whether the switch is offered depends on which data
 * points the camera supports and, in one case, on motion detection being on.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncPetFliter extends DpFunc {

    public FuncPetFliter( int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(pushSuccessAction, pushFailAction, iSyteNoCamera);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType( Context context ) {
        boolean curState=mISyteNoCamera.isPetFilterOpen();
        List<IDisplayableItem> dataList = new ArrayList<>( );
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(),context.getString( getNameResId( ) ),
                NormaItem.LOCATE.MIDDLE, curState );
        dataList.add( item );
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // When the camera has "motion_switch" but not "ipc_alarm_ind", the switch appears only
        // while motion_switch reads true and pet_detection is supported. In every other case, only
        // pet_detection support matters.
        if(!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind")
                &&mISyteNoCamera.querySupportByDPCode("motion_switch")
        ){
            return mISyteNoCamera.queryValueByDPCode("motion_switch",Boolean.class)==Boolean.TRUE&&mISyteNoCamera.querySupportByDPCode("pet_detection");
        }
        return mISyteNoCamera.querySupportByDPCode("pet_detection");
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler ) {
        // The operation type and id are not checked, and status is published as the new value.
        mISyteNoCamera.publishDP("pet_detection",status,  genCommonCallBack( handler ));
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return "FuncPetFliter";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_pet_detection;
    }
}
