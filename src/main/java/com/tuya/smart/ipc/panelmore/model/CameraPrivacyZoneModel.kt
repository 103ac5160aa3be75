/*
 * Builds the row list for the privacy zone screen from two camera functions, a zone switch and a
 * polygon setting, and sends user actions back to them. Each call to getListShowData rebuilds both
 * the function list and the rows, so a function adds rows only when isSupport reports it available
 * at that moment. A row action goes to the first function whose id the action id equals or starts
 * with, and that function reports results through the shared handler.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.panelmore.contract.CameraPrivacyZoneContract
import com.tuya.smart.ipc.panelmore.func.FuncPrivacyPolygonSetting
import com.tuya.smart.ipc.panelmore.func.FuncPrivacyZoneSwitch

class CameraPrivacyZoneModel(ctx: Context, handler: SafeHandler, devId: String) :
    BasePanelMoreModel(ctx, devId, handler), CameraPrivacyZoneContract.Model {

    private val mFuncList = mutableListOf<ICameraFunc> ()

    private val mData = mutableListOf<IDisplayableItem<*>>()

    companion object {
        const val MSG_UPDATE_LIST = 1678
        const val MSG_OPERATE_SUCC = 1679
        const val MSG_OPERATE_FAIL = 1680
        const val MSG_PRIVACY_POLYGON_SETTING_CLICK = 1688

    }

    private fun initAllFuncList() {
        // With no MQTT camera, no functions are added, and the list holds only the leading space
        // item.
        mMQTTCamera?.let {
            mFuncList.add(FuncPrivacyZoneSwitch(it))
            mFuncList.add(FuncPrivacyPolygonSetting(it))
        }
    }

    private fun initList() {
        // Clearing first stops repeated calls from stacking duplicate functions and rows.
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
        mFuncList.forEach {
            if (it.isSupport()) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }

    override fun getDevId(): String? {
        return mDeviceBean.devId
    }

    override fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean) {
        loop@for (i in mFuncList) {
            // An id made of a function's id plus a suffix still reaches that function, and the
            // loop stops at the first match.
            if (i.id == id || id?.startsWith(i.id) == true) {
                i.onOperate(id, type, status, mHandler)
                break@loop
            }
        }
    }
}
