/*
 * Builds a two-entry check list for choosing the ONVIF IP address type and writes the user's
 * choice back to the camera. getDisplayableItemClassType reads the "onvif_iptype_config" data
 * point and checks the entry whose mode value matches it. Each entry's id is getId() followed by
 * that mode's value, so onOperate can strip the prefix to get the value to publish. After the
 * publish, success and failure both post MSG_ONVIF_MODE_UPDATE to the given handler, so the caller
 * can refresh either way.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.OnvifModeMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifModeModel;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifModeChoose extends DpFunc {

    /**
     * Also serves as the id prefix for every check item this class creates, which onOperate
     * depends on to cut the value back out.
     */
    private final static String TAG = FuncOnvifModeChoose.class.getSimpleName();

    public FuncOnvifModeChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
        return true;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        String[] showStrings = {
                context.getString(R.string.onvif_ip_type_static),
                context.getString(R.string.onvif_ip_type_dynamic),
        };

        OnvifModeMode[] modes = {
                OnvifModeMode.STATIC,
                OnvifModeMode.DYNAMIC,
        };

        NormaItem.LOCATE[] locates = {
                NormaItem.LOCATE.START,
                NormaItem.LOCATE.END,
        };

        // A missing value falls back to 0, which checks whichever entry's getOnvifValue() equals
        // 0, or none if no entry does.
        Integer currentMode = mISyteNoCamera.queryValueByDPCode("onvif_iptype_config", Integer.class);
        int mode = currentMode == null ? 0 : currentMode;

        // Walks the three parallel arrays backwards, so the list holds DYNAMIC (END) first and
        // STATIC (START) second. Index i must name the same mode in showStrings, modes and
        // locates.
        for (int i = showStrings.length - 1; i >= 0; i--) {

            IDisplayableItem item1 = DelegateUtil.generateCheckItem(getId() + modes[i].getOnvifValue(),
                    showStrings[i], "", locates[i],
                    (modes[i].getOnvifValue() == mode));
            dataList.add(item1);
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // For example, if getId() is "FuncOnvifModeChoose" and the tapped id is
        // "FuncOnvifModeChoose1", value becomes "1" and is published as a string.
        final String value = id.substring(getId().length(), id.length());
        mISyteNoCamera.publishDP("onvif_iptype_config", value, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(CameraOnvifModeModel.MSG_ONVIF_MODE_UPDATE);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(CameraOnvifModeModel.MSG_ONVIF_MODE_UPDATE);
            }
        });
    }

}
