/*
 * Builds the recording time screen from two functions, a recording time selector and a
 * recording-finish switch. The functions are created once at construction, and each
 * getListShowData call rebuilds only the rows, asking isSupport again each time. Clicks and switch
 * changes go to the function whose id matches exactly. A device update of ipc_recording_finish
 * posts a handler message so the screen can refresh that row. Slider changes turn a position into
 * a value of the enum range and publish it.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.ipc.panelmore.func.FuncRecordingFinishSwitch
import com.tuya.smart.ipc.panelmore.func.FuncSelectRecordingTime

class CameraRecordingTimeModel(ctx: Context?, devId: String?, handler: SafeHandler?):BasePanelMoreModel(ctx, devId, handler), ICameraRecordingTimeModel{

    private val mData = mutableListOf<IDisplayableItem<*>>()
    private val mFuncList = mutableListOf<ICameraFunc> ()

    companion object {
        const val MSG_RING_CLICK_SELECT = 1000
        const val UPDATE_DP_IPC_RECORDING_FINISH_ITEM = 1001
        const val DP_IPC_RECORDING_FINISH_ERROR = 1002
    }

    init {
        // The functions are built once here. If mMQTTCamera is null at this point, they receive
        // null.
        initAllFuncList()
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        if (TextUtils.equals(dpCode, "ipc_recording_finish")) {
            // Other DP codes are ignored.
            mHandler.sendEmptyMessage(UPDATE_DP_IPC_RECORDING_FINISH_ITEM)
        }
    }

    override fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    private fun initList() {
        mData.clear()
        mFuncList.forEach {
            if (it.isSupport()) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }

    private fun initAllFuncList() {
        mFuncList.add(FuncSelectRecordingTime(mMQTTCamera))
        mFuncList.add(FuncRecordingFinishSwitch(mMQTTCamera))
    }

    override fun onOperateClickItem(id: String?) {
        mFuncList.forEach {
            // Every function with an equal id is called, with no early stop. Switch changes below
            // work the same way.
            if (it.id == id) {
                it.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler)
            }
        }
    }

    fun onOperateSwitchItem(id: String?, isOpen: Boolean) {
        mFuncList.forEach {
            if (it.id == id) {
                it.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler)
            }
        }
    }

    /**
     * Only the "FuncSelectRecordingTime" id is handled. With no camera, no schema or no range,
     * nothing is published and the callback is never called.
     */
    override fun onProgressChanged(id: String?, progress: Int, callback: IPublishDpsCallback) {
        when (id) {
            "FuncSelectRecordingTime" -> {
                mMQTTCamera?.let {
                    it.querySchemaPropertyByDPCode("ipc_recording_time", EnumSchemaExBean::class.java)?.apply {
                        range?.apply {
                            // progress is an index into the enum range: with three values,
                            // progress 2 publishes the third value. Progress 3 or a negative value
                            // publishes nothing.
                            val maxProgress = size
                            when {
                                progress < 0 -> return
                                maxProgress > progress -> {
                                    mMQTTCamera?.publishDP("ipc_recording_time", this[progress], callback)
                                }
                            }
                        } ?: return
                    } ?: return
                } ?: return
            }
        }
    }

}
