/*
 * Every query takes a pairing mode and answers for that mode alone, so one implementation can
 * serve all modes. Callers choose between full and step reset from the two flags.
 */
package com.tuya.smart.activator.ui.kit.utils.fileprovider

import com.tuya.smart.activator.extra.bean.LinkModeStepBean

/**
 * The reset guide of one pairing mode: its texts, icon, steps, video and help page.
 */
interface ResetDataProvider {
    fun getFullDesc(mode: Int): String

    fun getFullIconUrl(mode: Int): String

    fun getStepData(mode: Int): List<LinkModeStepBean>

    fun getVideoUrl(mode: Int): String

    fun isUseFullReset(mode: Int): Boolean

    fun isHasStepReset(mode: Int): Boolean

    fun getOldH5Url(mode: Int): String

    fun getBtnText(mode: Int): String
}
