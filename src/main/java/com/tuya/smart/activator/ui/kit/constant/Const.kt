package com.tuya.smart.activator.ui.kit.constant

import com.tuya.smart.activator.ui.kit.R
import com.tuya.smart.android.ble.api.ScanType

//设备列表进入 配网指令引导页 返回 配网成功删除设备
const val SOURCE_DEV_LIST = "devList"

//配网设备搜索页面进入 配网设备指令引导页 返回 配网成功：不删除设备
const val SOURCE_SEARCH_LIST = "searchList"

/**
 * Key under which a link mode reset is passed.
 */
const val RESET_LINK_MODE = "resetLinkMode"

/**
 * WiFi和选择列表
 */
const val WIFI_245G = "2.4G/5G"
/**
 * Band labels for the Wi-Fi selection list; WIFI_245G covers both bands.
 */
const val WIFI_24G = "2.4G"
const val WIFI_5G = "5G"


/**
 * 配网方式标识
 */
const val APP = "app"
/**
 * Identifiers for the configuration method in use.
 */
const val SYSTEM = "system"
const val EZ = "ez"
const val AP = "ap"

/**
 * 配网组件结果类型
 */
const val CONFIG_RESULT = "config_result"
/**
 * Values stored under CONFIG_RESULT.
 */
const val CONFIG_SUCCESS = "success"
const val CONFIG_FAILURE = "failure"
const val CONFIG_CANCEL = "cancel"

/**
 * 配网组件结果标识
 */
const val IS_SUCCESS = "is_success"

/**
 * ssid标识，绑定设备用到，wifi 配网，扫描 热点配网界面二维码用到，
 */
const val WIFI_SSID = "wifi_ssid"

/**
 * 扫描wifi，选择热点模式下，扫描 热点配网界面二维码，扫描到二维码里面 wifi  信息后的标识 ssid
 */
const val HOTSPOT_SSID = "hotspot_ssid"

/**
 * 扫描wifi，选择热点模式下，扫描 热点配网界面二维码，扫描到二维码里面 wifi  存储的数据标识 Wifi 加密类型
 */
 const val WIFI_TYPE = "wifi_type"

/**
 * Wi-Fi type value used when the encryption type is not known.
 */
const val WIFI_UNKNOW = "unknown"

/**
 * 选择wifi 接口标识
 */
const val WIFI_CHOOSE_TYPE = "wifi_choose_type"

/**
 * 点击扫描热点列表中的 热点SSID 存储的标识
 */
const val CLICK_SCANNED_HOTSPOT_SSID = "click_scanned_hotspot_ssid"

/**
 * 热点列表中热点是否适合
 */
const val HOTSPOT_IS_SUITABLE = "hotspot_is_suitable"

/**
 *  记录是否已经调用热点扫二维码接口
 */
const val HAS_SCANNED_BLE_WIFI = "has_scanned_ble_wifi"

/**
 * 二维码扫描弹窗 扫描的是 wifi ，还是热点
 */
const val SCANNED_BLE_WIFI_SOURCE = "scanned_ble_wifi_source"

/**
 * wifi 热点是否连接成功
 */
const val IS_HOTPOT_CONNECT_SUCCESS = "is_hotpot_connect_success"

/**
 * 是否已经点击了 热点配网 存在完整视频的 项
 */
const val HAS_CLICK_FULL_VIDEO = "has_click_full_video"

//Wi-Fi 信号强度图标
val RSSI_IMAGE = arrayOf(
    R.drawable.config_wifi_wifi_freq1,
    R.drawable.config_wifi_wifi_freq2,
    R.drawable.config_wifi_wifi_freq3,
    R.drawable.config_wifi_wifi_freq4,
)

/**
 * Returns a new mutable list on each call, so callers may change it without affecting others.
 */
fun getBlueScanDefaultTypeList(): List<ScanType> = arrayListOf(ScanType.MESH, ScanType.SIG_MESH, ScanType.SINGLE, ScanType.TY_BEACON)

/**
 * 空字符串
 */
const val EMPTY_STRING = ""
