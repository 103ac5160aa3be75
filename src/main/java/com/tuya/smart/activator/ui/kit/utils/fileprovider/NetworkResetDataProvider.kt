/*
 * Resolves reset guidance for a configuration mode from the current activator category: tip text,
 * icon, video and help URLs, button label, status header and step list. The string lookups take
 * the category's display object and branch on the ConfigModeEnum type value that matches the mode.
 * Step data comes from the category's linkModes instead. isUseFullReset and isHasStepReset both
 * call getStepData, so their answers depend on the same linkMode match. ResetDataRepo holds one
 * shared instance that callers reach through dataProvider().
 */
package com.tuya.smart.activator.ui.kit.utils.fileprovider

import android.text.TextUtils
import com.tuya.smart.activator.extra.bean.LinkModeBean
import com.tuya.smart.activator.extra.bean.LinkModeStepBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext

/**
 * Supplies per-mode reset guidance read from the category returned by
 * ActivatorContext.targetActivatorCategory; every lookup reads that category anew on each
 * call, so results follow whatever category is current.
 */
class NetworkResetDataProvider : ResetDataProvider {

    /**
     * Holds the fallback that the string lookups return when the category, its display, the mode's
     * field or a matching branch is missing.
     */
    companion object {
        const val EMPTY_STRING = ""
    }

    /**
     * Returns the tip text for the mode. For example, an AP-type mode with apTip null yields
     * EMPTY_STRING, and a mode value with no branch yields it too.
     */
    override fun getFullDesc(mode: Int): String {
        // The returns inside this inline let exit getFullDesc itself. A null category or display,
        // or an unmatched mode, falls through to the final EMPTY_STRING.
        ActivatorContext.targetActivatorCategory?.display?.let {
            when (mode) {
                ConfigModeEnum.EZ.type -> {
                    return it.ezTip ?: EMPTY_STRING
                }

                ConfigModeEnum.AP.type -> {
                    return it.apTip ?: EMPTY_STRING
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    return it.zigsubTip ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    return it.qcTip ?: EMPTY_STRING
                }

                ConfigModeEnum.NB.type -> {
                    return it.nbTip ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    return it.gprsTip ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    return it.btTip ?: EMPTY_STRING
                }

                // WN reads the wc-prefixed fields here and in every other display lookup in this
                // class.
                ConfigModeEnum.WN.type -> {
                    return it.wcTip ?: EMPTY_STRING
                }

                ConfigModeEnum.SUB433.type -> {
                    return it.sub433Tip ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    return it.qrTip ?: EMPTY_STRING
                }

                // QC_NO_WIFI maps to the qccellular-prefixed fields in each lookup.
                ConfigModeEnum.QC_NO_WIFI.type -> {
                    return it.qccellularTip ?: EMPTY_STRING
                }

                // WA has a branch here and in getFullIconUrl only. In getVideoUrl, getOldH5Url and
                // getBtnText a WA mode falls through to EMPTY_STRING.
                ConfigModeEnum.WA.type -> {
                    return it.waTip ?: EMPTY_STRING
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Uses the same mode-to-prefix mapping as getFullDesc but reads the TipIconUrl fields.
     */
    override fun getFullIconUrl(mode: Int): String {
        ActivatorContext.targetActivatorCategory?.display?.let {
            when (mode) {
                ConfigModeEnum.EZ.type -> {
                    return it.ezTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.AP.type -> {
                    return it.apTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    return it.zigsubTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    return it.qcTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.NB.type -> {
                    return it.nbTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    return it.gprsTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    return it.btTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.WN.type -> {
                    return it.wcTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.SUB433.type -> {
                    return it.sub433TipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    return it.qrTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    return it.qccellularTipIconUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.WA.type -> {
                    return it.waTipIconUrl ?: EMPTY_STRING
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Returns leadList from the first linkModes entry whose linkMode equals mode, so later entries
     * with the same mode are ignored. A null category, null linkModes or no match gives an empty
     * list.
     */
    override fun getStepData(mode: Int): List<LinkModeStepBean> {
        ActivatorContext.targetActivatorCategory?.linkModes?.let {
            for (bean in it) {
                if (bean.linkMode == mode) {
                    return bean.leadList
                }
            }
        }
        return emptyList()
    }

    /**
     * Video URL per mode. No WA branch exists here, so WA returns EMPTY_STRING.
     */
    override fun getVideoUrl(mode: Int): String {
        ActivatorContext.targetActivatorCategory?.display?.let {
            when (mode) {
                ConfigModeEnum.EZ.type -> {
                    return it.ezVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.AP.type -> {
                    return it.apVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    return it.zigsubVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    return it.qcVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.NB.type -> {
                    return it.nbVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    return it.gprsVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    return it.btVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.WN.type -> {
                    return it.wcVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.SUB433.type -> {
                    return it.sub433VideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    return it.qrVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    return it.qccellularVideoUrl ?: EMPTY_STRING
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Full reset is chosen whenever step guidance is unusable: no category, lead disabled, or no
     * steps. For example, with isEnableLead true but no linkModes entry for the mode, getStepData
     * is empty and the result is true.
     */
    override fun isUseFullReset(mode: Int): Boolean {
        val categoryBean = ActivatorContext.targetActivatorCategory
        return if (categoryBean == null || !categoryBean.isEnableLead || getStepData(mode).isEmpty()) true else false
    }

    /**
     * True only when a category exists and getStepData finds steps. It ignores isEnableLead, so
     * with lead disabled and steps present, both this and isUseFullReset return true.
     */
    override fun isHasStepReset(mode: Int): Boolean {
        ActivatorContext.targetActivatorCategory ?: return false
        getStepData(mode).let { if (it.isEmpty()) return false }
        return true
    }
    /**
     * Help page URL per mode. No WA branch exists here, so WA returns EMPTY_STRING.
     */
    override fun getOldH5Url(mode: Int): String {
        ActivatorContext.targetActivatorCategory?.display?.let {
            when (mode) {
                ConfigModeEnum.EZ.type -> {
                    return it.ezHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.AP.type -> {
                    return it.apHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    return it.zigsubHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    return it.qcHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.NB.type -> {
                    return it.nbHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    return it.gprsHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    return it.btHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.WN.type -> {
                    return it.wcHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.SUB433.type -> {
                    return it.sub433HelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    return it.qrHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    return it.qccellularHelpUrl ?: EMPTY_STRING
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * For EZ, AP, QC, WN and QC_NO_WIFI, a non-empty TipConfirm text replaces the AddBtText. For
     * example, ezAddBtText "Next" with ezTipConfirm "Confirm" gives "Confirm", and with
     * ezTipConfirm empty it gives "Next". Other modes return their AddBtText or EMPTY_STRING.
     */
    override fun getBtnText(mode: Int): String {
        ActivatorContext.targetActivatorCategory?.display?.let {
            when (mode) {
                ConfigModeEnum.EZ.type -> {
                    var text: String = it.ezAddBtText ?: EMPTY_STRING
                    // TextUtils.isEmpty is true for null as well as zero length, so a null confirm
                    // text keeps the add-button text.
                    if (!TextUtils.isEmpty(it.ezTipConfirm)) {
                        text = it.ezTipConfirm
                    }
                    return text
                }

                ConfigModeEnum.AP.type -> {
                    var text: String = it.apAddBtText ?: EMPTY_STRING
                    if (!TextUtils.isEmpty(it.apTipConfirm)) {
                        text = it.apTipConfirm
                    }
                    return text
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    return it.zigsubAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    var text: String = it.qcAddBtText ?: EMPTY_STRING
                    if (!TextUtils.isEmpty(it.qcTipConfirm)) {
                        text = it.qcTipConfirm
                    }
                    return text
                }

                ConfigModeEnum.NB.type -> {
                    return it.nbAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    return it.gprsAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    return it.btAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.WN.type -> {
                    var text: String = it.wcAddBtText ?: EMPTY_STRING
                    if (!TextUtils.isEmpty(it.wcTipConfirm)) {
                        text = it.wcTipConfirm
                    }
                    return text
                }

                ConfigModeEnum.SUB433.type -> {
                    return it.sub433AddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    return it.qrAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    var text: String = it.qccellularAddBtText ?: EMPTY_STRING
                    if (!TextUtils.isEmpty(it.qccellularTipConfirm)) {
                        text = it.qccellularTipConfirm
                    }
                    return text
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Only EZ and AP have a status title. Their field is returned as-is and may be null. Other
     * modes, or a missing category or display, give EMPTY_STRING.
     */
    fun getStatusTitle(mode: Int): String? {
        ActivatorContext.targetActivatorCategory?.let {
            it.display?.let {
                when(mode) {
                    ConfigModeEnum.EZ.type -> {
                        return it.ezStatusTitle
                    }
                    ConfigModeEnum.AP.type -> {
                        return it.apStatusTitle
                    }
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Only EZ and AP have a status icon. Their field is returned as-is and may be null. Other
     * modes, or a missing category or display, give EMPTY_STRING.
     */
    fun getStatusIconUrl(mode: Int): String? {
        ActivatorContext.targetActivatorCategory?.let { cateGoryBean ->
            cateGoryBean.display?.let {
                when (mode) {
                    ConfigModeEnum.EZ.type -> {
                        return it.ezStatusIconUrl
                    }

                    ConfigModeEnum.AP.type -> {
                        return it.apStatusIconUrl
                    }
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Reports whether the category's linkModes include both an EZ entry and an AP entry, in any
     * order and regardless of duplicates. A null category or null linkModes gives false.
     */
    fun containsEzAndAp(): Boolean {
        var containEz = false
        var containAp = false
        ActivatorContext.targetActivatorCategory?.linkModes?.let {
            for (item: LinkModeBean in it) {
                if (item.linkMode == ConfigModeEnum.EZ.type) {
                    containEz = true
                }
                if (item.linkMode == ConfigModeEnum.AP.type) {
                    containAp = true
                }
                // Checking after every item returns as soon as the second of the two modes is
                // seen, without scanning the rest of the list.
                if (containEz && containAp)
                    return true
            }
        }
        return false
    }
}
