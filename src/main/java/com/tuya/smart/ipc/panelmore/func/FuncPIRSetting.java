/*
 * Shows one clickable PIR row whose description is the localized name of the camera's current PIR
 * level. Clicks are forwarded to the handler as the message id given at construction. getDescribe
 * turns getCurrentValue(), which is getPIR(), into text, and getDisplayableItemClassType places
 * that text under the row title.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncPIRSetting extends DpFunc {

    /**
     * The what value sent to the handler on a click. It is kept here, since DpFunc's constructor
     * only takes the manager.
     */
    private int mMsgWhat;
    public FuncPIRSetting( ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat ) {
        super(iSyteNoCamera);
        mMsgWhat = clickMsgWhat;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType( Context context ) {
        List<IDisplayableItem> dataList = new ArrayList<>( );
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString( getNameResId( ) ),
                getDescribe(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true );
        dataList.add( item );
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_pir_switch;
    }

    @Override
    String getDescribe(Context context) {
        // String.valueOf turns a null PIR value into "null", which matches no mode and falls
        // through to "None".
        String value=String.valueOf(getCurrentValue());
        // For example, if getPIR() returns PIRMode.LOW's data point value, the low label is shown.
        // Any unrecognized value shows the fixed text "None".
        String showString="None";
        if (PIRMode.CLOSE.getDpValue().equals(value)) {
            showString=context.getString(R.string.ipc_settings_status_off);
        }else if (PIRMode.LOW.getDpValue().equals(value)) {
            showString=context.getString(R.string.ipc_settings_status_low);
        }else if (PIRMode.MID.getDpValue().equals(value)) {
            showString=context.getString(R.string.ipc_settings_status_mid);
        }else if (PIRMode.HIGH.getDpValue().equals(value)) {
            showString=context.getString(R.string.ipc_settings_status_high);
        }else if (PIRMode.OPEN.getDpValue().equals(value)) {
            showString=context.getString(R.string.ipc_settings_status_on);
        }
        return showString;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getPIR();
    }

    @Override
    public String getId() {
        // The id is the enum constant's name, "PIR", so it stays tied to
        // CameraNotifyModel.ACTION.PIR.
        return CameraNotifyModel.ACTION.PIR.name();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only CLICK operations are forwarded; other types do nothing.
        if(type == ICameraFunc.OPERATE_TYPE.CLICK){
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    public boolean isSupport() {
        // Visibility depends on isSupportPIR(), the same check FuncPIRChoose uses, not on the
        // isSupportIpcPIR() check used by FuncPIRSensitivitySetting.
        return mISyteNoCamera.isSupportPIR( );
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_pirFuncCfgItem";
    }
}
