/*
 * Binds a switch row to the boolean "out_off_bounds" DP. The row's initial state is read from the
 * device manager through getCurrentValue. onOperate publishes the new state. On success it sends
 * MSG_OPERATE_SUCC and then MSG_UPDATE_LIST, so the list is rebuilt and reads back the published
 * value. On failure it sends only MSG_OPERATE_FAIL and the list is left as it was.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel

class FuncOutOffBoundsSwitch(tuyaCameraDevice: ITuyaMqttCameraDeviceManager?) : DpFunc(tuyaCameraDevice) {

    override fun getId(): String {
        return "FuncOutOffBoundsSwitch";
    }

    override fun getNameResId(): Int {
        return 0;
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_cross_line_detection_switch)
    }

    public override fun getCurrentValue(): Boolean {
        // Comparing with true turns a null manager, or a missing or null value, into false, which
        // shows as off.
        return mISyteNoCamera?.queryValueByDPCode("out_off_bounds", Boolean::class.java) == true
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera?.querySupportByDPCode("out_off_bounds") ?: false
    }

    /**
     * A single switch item; the SINGLE locate value marks it as a row on its own.
     */
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        return arrayListOf(
                DelegateUtil.generateSwitchItem(id, getDescribe(context), NormaItem.LOCATE.SINGLE, currentValue)
        )
    }

    /**
     * The id and type are not checked, so any operation on this row publishes the given status.
     */
    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        mISyteNoCamera.publishDP("out_off_bounds", status, object : IPublishDpsCallback{
            override fun onPublishDpsSuccess() {
                // The success message goes out before the refresh request.
                handler.sendEmptyMessage(ICameraSettingModel.MSG_OPERATE_SUCC)
                handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                handler.sendEmptyMessage(ICameraSettingModel.MSG_OPERATE_FAIL)
            }
        })
    }
}
