/*
 * Returns the setup video URL for a third-level category: the first link mode type picks a field
 * of the display config, and an empty string is returned when display is null, the URL is null or
 * the mode is unmatched.
 */
package com.tuya.smart.activator.device.list.data

import com.tuya.smart.activator.device.list.constant.ConfigModeEnum
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.DeviceTypeConfigBean

class DevListNetworkResetDataProvider : DevListResetDataProvider {

    override fun getVideoUrl(model: CategoryLevelThirdBean): String {
        // Only index 0 is read, so an empty list throws here. With modes [AP, EZ] and a null
        // apVideoUrl, the result is an empty string, not the EZ URL.
        val mode = model.linkModeTypes[0]
        val display: DeviceTypeConfigBean? = model.display
        if (display != null) {
            // There is no else branch, so a mode missing from this list falls through to the final
            // empty-string return.
            when(mode){
                ConfigModeEnum.EZ.type -> return display.ezVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.AP.type -> return display.apVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.ZIGSUB.type -> return  display.zigsubVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.QC.type ->  return display.qcVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.NB.type -> return display.nbVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.GPRS.type -> return display.gprsVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.BT.type -> return display.btVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.WN.type -> return display.wcVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.SUB433.type -> return display.sub433VideoUrl ?: EMPTY_STRING
                ConfigModeEnum.QRCODE.type -> return display.qrVideoUrl ?: EMPTY_STRING
                ConfigModeEnum.QC_NO_WIFI.type -> return display.qccellularVideoUrl ?: EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }


    companion object{

        const val EMPTY_STRING = ""
    }
}
