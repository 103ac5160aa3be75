package com.tuya.smart.activator.extra.bean

import java.io.Serializable

/**
 * The texts, icons, help and video links a category shows for each pairing mode (ez, ap, qc, ...),
 * as the category API returns them; a mode the category lacks leaves its fields null.
 */
class DeviceTypeConfigBean : Serializable {
    var ezAddBtText: String? = null
    var ezHelpUrl: String? = null
    var ezStatusIconUrl: String? = null
    var ezStatusTitle: String? = null
    var ezTip: String? = null
    var ezTipConfirm: String? = null
    var ezTipIconUrl: String? = null
    var ezVideoUrl: String? = null
    var apAddBtText: String? = null
    var apHelpUrl: String? = null
    var apStatusIconUrl: String? = null
    var apStatusTitle: String? = null
    var apTip: String? = null
    var apTipConfirm: String? = null
    var apTipIconUrl: String? = null
    var apVideoUrl: String? = null
    var zigsubAddBtText: String? = null
    var zigsubHelpUrl: String? = null
    var zigsubTip: String? = null
    var zigsubTipIconUrl: String? = null
    var zigsubVideoUrl: String? = null
    var qcAddBtText: String? = null
    var qcHelpUrl: String? = null
    var qcTip: String? = null
    var qcTipConfirm: String? = null
    var qcTipIconUrl: String? = null
    var qcVideoUrl: String? = null
    var nbAddBtText: String? = null
    var nbHelpUrl: String? = null
    var nbTip: String? = null
    var nbTipIconUrl: String? = null
    var nbVideoUrl: String? = null
    var gprsAddBtText: String? = null
    var gprsHelpUrl: String? = null
    var gprsTip: String? = null
    var gprsTipIconUrl: String? = null
    var gprsVideoUrl: String? = null
    var btAddBtText: String? = null
    var btHelpUrl: String? = null
    var btTip: String? = null
    var btTipIconUrl: String? = null
    var btVideoUrl: String? = null
    var wcAddBtText: String? = null
    var wcHelpUrl: String? = null
    var wcTip: String? = null
    var wcTipConfirm: String? = null
    var wcTipIconUrl: String? = null
    var wcVideoUrl: String? = null
    var sub433AddBtText: String? = null
    var sub433HelpUrl: String? = null
    var sub433Tip: String? = null
    var sub433TipIconUrl: String? = null
    var sub433VideoUrl: String? = null
    var qrAddBtText: String? = null
    var qrHelpUrl: String? = null
    var qrTip: String? = null
    var qrTipIconUrl: String? = null
    var qrVideoUrl: String? = null
    var qccellularAddBtText: String? = null
    var qccellularHelpUrl: String? = null
    var qccellularTip: String? = null
    var qccellularTipConfirm: String? = null
    var qccellularTipIconUrl: String? = null
    var qccellularVideoUrl: String? = null
    var waTip: String? = null
    var waTipIconUrl: String? = null
}
