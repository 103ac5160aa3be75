/*
 * Assembles the parking-mode settings list: a parking video switch and, only while it reads on,
 * the parking selection, CV sensitivity and parking sensitivity settings, in that order.
 * getListShowData clears and rebuilds both the function list and the items from the camera's
 * current values each time. So onOperate can only dispatch to functions from the latest rebuild.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.panelmore.func.FuncCVSensitive
import com.tuya.smart.ipc.panelmore.func.FuncParkingSelect
import com.tuya.smart.ipc.panelmore.func.FuncParkingSensitive
import com.tuya.smart.ipc.panelmore.func.FuncParkingVideoSwitch

class CameraParkingModeModel(ctx: Context?, handler: SafeHandler?, devId: String?) : BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    override fun getDevId(): String? = mDeviceBean?.devId

    private fun initList() {
        // The list is cleared before the camera check, so a missing camera yields a list holding
        // only the spacer.
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
        for (func in mFuncList) {
            if (func.isSupport) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }
    }

    private fun initAllFuncList() {
        if (mMQTTCamera == null) {
            return
        }
        mMQTTCamera?.run {
            val funcParkingVideoSwitch = FuncParkingVideoSwitch(this)
            mFuncList.add(funcParkingVideoSwitch)
            // The switch value is read once per rebuild, so the three dependent settings appear or
            // vanish on the next getListShowData call.
            if (funcParkingVideoSwitch.currentValue) {
                mFuncList.add(FuncParkingSelect(this))
                mFuncList.add(FuncCVSensitive(this))
                mFuncList.add(FuncParkingSensitive(this))
            }
        }
    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // The first function whose id equals or prefixes the item id handles the click, so
            // list order settles ties.
            if (func.id == id || id.startsWith(func.id)) {
                func.onOperate(id, type, status, mHandler)
                break
            }
        }
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    companion object {
        const val MSG_PARKING_SELECT_CLICK = 1000 + 687
        const val MSG_PARKING_SENSITIVE_CLICK = 1000 + 688
        const val MSG_CV_SENSITIVE_CLICK = 1000 + 689
    }

}
