/*
 * Provides the PIR alarm interval settings list and turns a slider position into a published
 * "pir_alarm_interval" value. The function list is built once at construction, while the displayed
 * items are rebuilt on each getListShowData call. Clicks reach functions by exact id, and a
 * progress change is used as an index into the data point's enum range.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.ipc.panelmore.func.FuncSelectAlarmInterval

class CameraPIRAlarmIntervalModel(ctx: Context?, devId: String?, handler: SafeHandler?) : BasePanelMoreModel(ctx, devId, handler), ICameraRecordingTimeModel {
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()
    private val mFuncList: MutableList<ICameraFunc> = ArrayList()

    override
    fun getListShowData(): List<IDisplayableItem<*>> {
        initList();
        return mData;
    }

    /**
     * This block must stay below the property declarations: Kotlin runs initializers in order, so
     * mFuncList must already exist here.
     */
    init {
        initAllFuncList()
    }

    private fun initList() {
        // No spacer item is added, so the first supported function's items lead the list.
        mData.clear();
        for (func in mFuncList) {
            if (func.isSupport) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private fun initAllFuncList() {
        mFuncList.add(FuncSelectAlarmInterval(mMQTTCamera));
    }

    override
    fun onOperateClickItem(id: String?) {
        for (func in mFuncList) {
            // Only an exact id match counts and the loop does not stop, so every function with
            // that id receives a CLICK with status false.
            if (func.id == id) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    override fun onProgressChanged(id: String?, progress: Int, callback: IPublishDpsCallback) {
        // Any other id, or a missing camera, schema or range, does nothing.
        when (id) {
            "FuncSelectAlarmInterval" -> {
                mMQTTCamera?.run {
                    val enumIntervalTime = querySchemaPropertyByDPCode("pir_alarm_interval", EnumSchemaExBean::class.java)
                    enumIntervalTime?.run {
                        val range = enumIntervalTime.range
                        range?.run {
                            val size = range.size
                            // Progress is an index into the range. With range ["1","5","10"],
                            // progress 1 publishes "5" and progress 3 is ignored, and in that case
                            // the callback is never called.
                            if (progress < 0 || size <= progress) {
                                return@run
                            }
                            publishDP("pir_alarm_interval", range.get(progress), callback);
                        }
                    }
                };
            }
        }
    }

    companion object {
        const val MSG_RING_CLICK_SELECT = 1000;
    }

}
