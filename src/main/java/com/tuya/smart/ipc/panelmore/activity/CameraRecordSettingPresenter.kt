/*
 * Presenter for the record settings list, built on StoragePresenter. initData replaces the base
 * model with CameraRecordSettingModel and shows its first list. handleMessage turns the model's
 * MSG_RECORD_MODE into navigation to the record mode screen. MSG_ALARM_TIMER opens the alarm
 * screen with a JSON description of the SD recording switch, and every other message goes to
 * StoragePresenter.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils
import com.tuya.smart.ipc.panelmore.view.IStorageCardView
import com.syteno.stencil.bean.AlarmDpBean

class CameraRecordSettingPresenter(
    mContext: Context,
    mView: IBaseListView,
    devId: String?
) :
    StoragePresenter(mContext, mView, devId) {
    /**
     * Overrides the base setup so the model is the record settings model, and pushes its list
     * before any message arrives.
     */
    override fun initData(context: Context?, view: IBaseListView?, devId: String?) {
        mContext = context!!
        mView = view as IStorageCardView
        mModel = CameraRecordSettingModel(context, devId, mHandler) as IStorageCardModel
        setmModel(mModel as IStorageCardModel)
        (mView as IStorageCardView).updateSettingList((mModel as IStorageCardModel).listShowData)
    }


    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            CameraRecordSettingModel.MSG_RECORD_MODE -> {
                mView.hideLoading()
                (mView as IStorageCardView).gotoActivity(
                    CameraRecordModeActivity.gotoCameraRecordModeActivity(
                        (mModel as IStorageCardModel).devId,
                        mContext
                    )
                )
            }
            CameraRecordSettingModel.MSG_ALARM_TIMER -> {
                mView.hideLoading()

                val tag = "sdCard"
                // Tag and dp id are fixed values passed straight to the alarm screen.
                val dpId = "150"
                val nameDesc = mContext.resources.getString(
                    com.tuya.smart.ipc.camera.ui.R.string.ipc_sdcard_record_switch
                )
                val nameOpen: String = mContext.resources.getString(
                    com.tuya.smart.ipc.camera.ui.R.string.open
                )
                val nameClose: String = mContext.resources.getString(
                    com.tuya.smart.ipc.camera.ui.R.string.close
                )
                // The current SD recording switch state becomes the bean value: 1 when on, 0 when
                // off.
                val open: Boolean = (mModel as IStorageCardModel).isSDCardRecordSwitch
                val alarmDpBean: AlarmDpBean =
                    PanelMoreUtils.alarmParam(dpId, nameDesc, nameOpen, nameClose, if (open) 1 else 0)
                val alarmDpBeanList: MutableList<AlarmDpBean> = ArrayList()
                alarmDpBeanList.add(alarmDpBean)
                // The alarm screen receives a JSON array string holding this single bean.
                val params = JSONArray.toJSONString(alarmDpBeanList)

                PanelMoreUtils.startAlarmActivity(mContext, (mModel as IStorageCardModel).devId, params, tag)
            }
            else -> {
                // Unhandled ids fall through to the storage presenter, whose return value is
                // discarded.
                super.handleMessage(msg)
            }
        }

        // Every message is reported as handled.
        return true
    }

}
