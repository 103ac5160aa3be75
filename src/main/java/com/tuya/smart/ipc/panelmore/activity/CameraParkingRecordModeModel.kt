/*
 * Builds the settings list for the parking record mode function and routes user operations to it.
 * The model holds one function built from the base model's camera. getListShowData clears and
 * refills the same mData list on each call. onOperate hands the handler to the matched function,
 * so results return as handler messages.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.ipc.panelmore.func.FuncParkingRecordMode
import com.tuya.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraParkingRecordModeModel(ctx: Context?, devId: String?, handler: SafeHandler?) :
    BasePanelMoreModel(ctx, devId, handler) {

    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()

    init {
        mFuncList.add(FuncParkingRecordMode(mMQTTCamera))
    }

    fun getListShowData(): MutableList<IDisplayableItem<*>> {
        mData.clear()
        // If the first function is unsupported the list stays empty, whatever later functions
        // report.
        if (mFuncList[0].isSupport) {
            mFuncList.forEach { func ->
                if(func.isSupport){
                    mData.addAll(func.getDisplayableItemClassType(mContext))
                }
            }
        }
        return mData
    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        run {
            mFuncList.forEach { func ->
                if (func.id == id || id.startsWith(func.id)) {
                    func.onOperate(id, type, status, mHandler)
                    return
                }
            }
        }
    }

}
