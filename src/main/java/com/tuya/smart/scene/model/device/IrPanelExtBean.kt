/*
 * uiInfo and pid start null and i18nTime starts at 0 until set.
 */
package com.tuya.smart.scene.model.device

import com.tuya.smart.sdk.bean.UiInfo

/**
 * The panel an infrared device's scene action is edited in.
 */
class IrPanelExtBean {
    var uiInfo: UiInfo? = null
    var pid: String? = null
    var i18nTime: Long = 0
}
