/*
 * Builds the out-of-bounds settings list and routes taps and switch changes to camera functions.
 * The switch function is always listed, and the area-setting function follows it only while the
 * switch reads on. Results come back as messages on the handler passed to onOperate.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.ipc.panelmore.func.FuncOutOffBoundsSet
import com.tuya.smart.ipc.panelmore.func.FuncOutOffBoundsSwitch
import com.tuya.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraOutOffBoundsModel(ctx: Context?, devId: String?, handler: SafeHandler?) : BasePanelMoreModel(ctx, devId, handler) {
    private val mData = mutableListOf<IDisplayableItem<*>>()

    private val mFuncList = mutableListOf<ICameraFunc>()

    companion object {
        const val MSG_OUT_OFF_BOUNDS_CLICK = 1689
    }

    init {
        initFuncList()
    }

    private fun initFuncList() {
        mFuncList.clear()
        val mFuncOutOffBoundsSwitch = FuncOutOffBoundsSwitch(mMQTTCamera)
        mFuncList.add(mFuncOutOffBoundsSwitch)
        // The area setting entry is only offered while the switch is on
        if (mFuncOutOffBoundsSwitch.currentValue) {
            mFuncList.add(FuncOutOffBoundsSet(mMQTTCamera))
        }
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        // The function list is rebuilt first so the area entry matches the switch's current state;
        // the same mData list is then cleared and refilled, so a list returned earlier changes
        // too.
        initFuncList()
        mData.clear()
        mFuncList.filter { it.isSupport }.forEach { mData.addAll(it.getDisplayableItemClassType(mContext)) }
        return mData
    }

    fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        var cameraFunc: ICameraFunc? = null
        for (f in mFuncList) {
            // The first function in list order wins if its id equals the given id or is a prefix
            // of it; with no match the call is dropped.
            if (f.id == id || (id != null && id.startsWith(f.id))) {
                cameraFunc = f
                break
            }
        }
        cameraFunc?.onOperate(id, type, status, mHandler)
    }
}
