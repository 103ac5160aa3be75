/*
 * Builds the message-push settings list as a tree of switches. The notification switch always
 * appears, and the push and PIR switches appear only while notifications are on. The
 * motion-detection check appears only while the PIR switch is also on. getListShowData recomputes
 * this tree and the item list on every call, and onOperate hands a click to the function whose id
 * matches or prefixes the item id.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.panelmore.func.FuncMsgMotionDetectionCheck
import com.tuya.smart.ipc.panelmore.func.FuncMsgNotificationSwitch
import com.tuya.smart.ipc.panelmore.func.FuncMsgPirSwitch
import com.tuya.smart.ipc.panelmore.func.FuncMsgPushSwitch

class CameraMsgPushModel(ctx: Context?, handler: SafeHandler?, devId: String?) : BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    private fun initAllFuncList() {
        // This returns before clearing, so with no camera the function list keeps whatever the
        // previous call built, which is empty on first use.
        if (mMQTTCamera == null) {
            return
        }
        mFuncList.clear()
        val msgNotificationSwitchFunc = FuncMsgNotificationSwitch(mMQTTCamera)
        mFuncList.add(msgNotificationSwitchFunc)
        // Comparing with true treats a null value the same as off.
        if (msgNotificationSwitchFunc.currentValue == true) {
            mFuncList.add(FuncMsgPushSwitch(mMQTTCamera))
            val pirSwitchFunc = FuncMsgPirSwitch(mMQTTCamera)
            mFuncList.add(pirSwitchFunc)
            if (pirSwitchFunc.currentValue == true) {
                mFuncList.add(FuncMsgMotionDetectionCheck(mMQTTCamera))
            }
        }

    }

    private fun initList() {
        initAllFuncList()
        mData.clear()
        // A spacer always heads the list, even if no function is supported.
        mData.add(SpaceItem())
        for (func in mFuncList) {
            if (func.isSupport) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }
    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            if (func.id == id || id.startsWith(func.id)) {
                func.onOperate(id, type, status, mHandler)
                // Only the first matching function handles the click.
                break
            }
        }
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    companion object {
        const val MSG_UPDATE_LIST: Int = 1000 + 678
        const val MSG_OPERATE_SUCC = 1000 + 679
        const val MSG_OPERATE_FAIL = 1000 + 680
    }
}
