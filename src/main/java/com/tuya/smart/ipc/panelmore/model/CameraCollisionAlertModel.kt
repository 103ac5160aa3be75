/*
 * Assembles the collision-alert settings list: an alert switch and, only while that switch reads
 * on, a sensitivity setting. Each getListShowData call rebuilds the function list from the
 * camera's current values and then rebuilds the items. So onOperate only reaches functions created
 * by the latest call, and before the first call it finds none.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.panelmore.func.FuncCollisionAlertSwitch
import com.tuya.smart.ipc.panelmore.func.FuncCollisionSensitive

class CameraCollisionAlertModel(ctx: Context?, handler: SafeHandler?, devId: String?) : BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    override fun getDevId(): String? = mDeviceBean?.devId

    /**
     * The list starts with one spacer, followed by the items of supported functions in list order.
     */
    private fun initList() {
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
            val funcCollisionAlertSwitch = FuncCollisionAlertSwitch(this)
            mFuncList.add(funcCollisionAlertSwitch)
            // The switch is read once per rebuild, so turning it on or off takes effect after the
            // next getListShowData call.
            if (funcCollisionAlertSwitch.currentValue) {
                mFuncList.add(FuncCollisionSensitive(this))
            }
        }

    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // Item ids may carry a value appended to a function id, so a prefix match is accepted.
            // The first match wins, which lets list order settle ties.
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
        const val MSG_COLLISION_SENSITIVE_CLICK = 1000 + 687
    }

}
