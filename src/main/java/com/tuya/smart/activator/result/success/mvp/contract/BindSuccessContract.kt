/*
 * Defines the contract between the pairing result screen and its presenter. The presenter takes
 * the paired and failed devices, tracks which room the user picks for each device, and binds those
 * devices to rooms. The view redraws its device and room lists, toggles the button loading state
 * and closes when done.
 */
package com.tuya.smart.activator.result.success.mvp.contract

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.result.success.bean.DevConfigFacadeBean
import com.tuya.smart.activator.result.success.bean.DeviceBaseBean
import com.tuya.smart.activator.result.success.bean.RoomBaseBean
import com.tuya.smart.activator.result.success.interfaces.ISuccessCallback
import com.tuya.smart.sdk.bean.DeviceBean

interface BindSuccessContract {

    interface View {
        fun onUpdateDevList(
            roomList: List<RoomBaseBean>,
            devConfigList: ArrayList<DevConfigFacadeBean>
        )

        // 重新刷新房间列表数据
        fun onUpdateRoomList(roomList: List<RoomBaseBean>)

        /**
         * Turned on while the room-binding requests run, and turned off when their combined result
         * arrives.
         */
        fun showButtonLoading(isShow: Boolean)

        fun actionFinish()

        // config成功的设备到房间回调
        fun finishConfigDevsToRoom()

    }

    interface Present {
        fun setDeviceList(deviceList: List<DeviceBean>, failureList: List<TyDeviceActiveLimitBean>)

        fun updateRoomData(bean: DeviceBaseBean)

        // 房间集合是否为空
        fun isRoomMapEmpty(): Boolean

        // 绑定设备到房间
        fun updateDeviceToRoom()

        // 获取成功的设备ID
        fun getSuccessDevId(): ArrayList<String>

        fun renameTitle(devId: String, titleName: String, callback: ISuccessCallback)

    }

}
