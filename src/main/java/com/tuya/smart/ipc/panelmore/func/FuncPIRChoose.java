/*
 * Lists every PIR mode the camera reports as a check item, labelled with a localized level name.
 * An item is checked when its mode equals the camera's current PIR value. Each item id is getId()
 * plus the raw mode string. onOperate strips that prefix, parses the rest as an integer and sends
 * it to the handler as message 1000, without publishing anything itself.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncPIRChoose extends DpFunc {
    private final static String TAG=FuncPIRChoose.class.getSimpleName();
    public FuncPIRChoose( ITuyaMqttCameraDeviceManager iSyteNoCamera ) {
        super(iSyteNoCamera);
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
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Guards against a null manager. getDisplayableItemClassType has no such check of its own.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportPIR();
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType( Context context ) {
        List<IDisplayableItem> dataList = new ArrayList<>( );
            // The order of the items follows the order of getPIRModeRange().
            List<String> listModes=mISyteNoCamera.getPIRModeRange();
            for (int i = 0; i <listModes.size(); i++) {
                // A mode string that matches none of the five PIRMode values keeps the fixed label
                // "None".
                String showString="None";
                String string= listModes.get(i);
                if (PIRMode.CLOSE.getDpValue().equals(string)) {
                    showString=context.getString(R.string.ipc_settings_status_off);
                }else if (PIRMode.LOW.getDpValue().equals(string)) {
                    showString=context.getString(R.string.ipc_settings_status_low);
                }else if (PIRMode.MID.getDpValue().equals(string)) {
                    showString=context.getString(R.string.ipc_settings_status_mid);
                }else if (PIRMode.HIGH.getDpValue().equals(string)) {
                    showString=context.getString(R.string.ipc_settings_status_high);
                }else if (PIRMode.OPEN.getDpValue().equals(string)) {
                    showString=context.getString(R.string.ipc_settings_status_on);
                }
                IDisplayableItem item1 = DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString,
                        NormaItem.LOCATE.MIDDLE, listModes.get(i).equals(mISyteNoCamera.getPIR()));
                dataList.add( item1 );
            }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler ) {
        // For example, with getId() "FuncPIRChoose" and id "FuncPIRChoose2", value is "2" and
        // msg.obj becomes the Integer 2.
        final String value = id.substring( getId().length( ), id.length( ) );
        Message msg=new Message();
        msg.what=1000;
        msg.obj=Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
