/*
 * Shows the PIR sensitivity as a titled seek bar placed below a spacer. The current value, range,
 * step and unit all come from the device manager when the list is built. If the value is missing,
 * empty or not an integer, only the spacer is returned. onOperate is empty, so a tap sends nothing
 * from this class.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncIPCPIRSensitivity extends DpFunc {

    /**
     * The simple class name, which getId also returns as the item id.
     */
    private static final String TAG = FuncIPCPIRSensitivity.class.getSimpleName();

    public FuncIPCPIRSensitivity(ITuyaMqttCameraDeviceManager iSyteNoCamera ) {
        super(iSyteNoCamera );
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_pir_sensitivity);
    }

    @Override
    Object getCurrentValue() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.getPIRSensitivity();
        }
        return null;
    }

    @Override
    public String getId() {

        return TAG;
    }


    @Override
    public int getNameResId() {
        // The name resource is 0 because the seek bar's title comes from getDescribe instead.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera!=null && mISyteNoCamera.isSupportPIRSensitivity();
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added first, so it is there even when the seek bar is left out.
        dataList.add(new SpaceItem());
        if (mISyteNoCamera != null) {
            // The null check comes first because null + "" would give "null" rather than an empty
            // string. A value of 3 becomes "3" and parses to 3, while an empty value is skipped.
            if (getCurrentValue() != null && !TextUtils.equals("", getCurrentValue() + "")) {
                // Any exception while parsing or setting up the item is printed, and the seek bar
                // is dropped, leaving only the spacer. For example, a value of "high" fails
                // parseInt this way.
                try {
                    SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(
                            getId(),
                            getDescribe(context),
                            Integer.parseInt(getCurrentValue() + "")
                    );
                    // Max, min, step and unit are read anew on each build, so they follow whatever
                    // the manager currently reports.
                    item.setMax(mISyteNoCamera.getMaxValuePIRSensitivity());
                    item.setMin(mISyteNoCamera.getMinValuePIRSensitivity());
                    item.setStep(mISyteNoCamera.getStepPIRSensitivity());
                    item.setUnit(mISyteNoCamera.getUnitPIRSensitivity());
                    dataList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }


}
