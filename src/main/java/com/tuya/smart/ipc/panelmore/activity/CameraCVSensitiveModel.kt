/*
 * Builds the settings rows for one sensitivity-check function and forwards user operations to it.
 * The init block registers that function on the base model's camera. getListShowData rebuilds the
 * rows from supported functions. onOperate routes a row id to the function whose id it equals or
 * starts with, handing over the base handler for replies.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.ipc.panelmore.func.FuncCVSensitiveCheck
import com.tuya.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraCVSensitiveModel(
    ctx: Context?, devId: String?,
    handler: SafeHandler?
) : BasePanelMoreModel(ctx, devId, handler) {

    /**
     * Reused on every call; callers get this same list back, so its contents change on the next
     * rebuild.
     */
    private val mData = mutableListOf<IDisplayableItem<*>>()

    private val mFuncList = mutableListOf<ICameraFunc>()

    init {
        mFuncList.add(
            FuncCVSensitiveCheck(mMQTTCamera)
        )
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        mData.clear()
        // The first function gates the whole screen: if it is unsupported, the result is empty.
        if (mFuncList[0].isSupport) {
            for (func in mFuncList) {
                if (func.isSupport) {
                    mData.addAll(func.getDisplayableItemClassType(mContext))
                }
            }
        }
        return mData
    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // The prefix match lets ids that extend func.id reach their function; only the first
            // match is called.
            if (func.id == id || id.startsWith(func.id)) {
                func.onOperate(id, type, status, mHandler)
                break
            }
        }
    }
}
