package com.tuya.smart.uibizcomponents.home.devicecard.api

import android.graphics.Typeface
import android.view.View

import com.tuya.smart.uibizcomponents.home.devicecard.constants.TYHomeDeviceCardSensorStatusType

/**
 * 首页-设备卡片
 */
interface ITYHomeDeviceCard {

    /**
     * 设备名称
     */
    var deviceName: CharSequence?

    /**
     * 房间名称
     */
    var roomName: CharSequence?

    /**
     * 状态文本(传感器设备)
     */
    var sensorStatusInfo: CharSequence?

    /**
     * 设备重要通知标志文本
     */
    var sensorStatusType: TYHomeDeviceCardSensorStatusType

    /**
     * 通知的字体
     */
    var sensorStatusTypeface: Typeface?

    /**
     * 占位图
     */
    var placeholder: Int

    /**
     * 设备icon资源id
     */
    var deviceIconResId: Int

    /**
     * 设备icon url
     */
    var deviceIconUri: String?

    /**
     * 设备是否开启
     */
    var isSwitchOn: Boolean

    /**
     * 是否显示房间名称
     */
    var isShowRoomName: Boolean

    /**
     * 是否显示开关按钮
     */
    var showSwitchButton: Boolean

    /**
     * 是否显示更多按钮
     */
    var showFunctionArrow: Boolean


    /**
     * 开关按钮点击事件
     */
    var onSwitchClickListener: View.OnClickListener?

    /**
     * 更多按钮点击事件
     */
    var onFunctionArrowClickListener: View.OnClickListener?

    /**
     * 用以辨别设备是否为蓝牙离线设备
     */
    var isBleOffline: Boolean

    /**
     * 一键分组
     */
    var isGroup:Boolean
}
