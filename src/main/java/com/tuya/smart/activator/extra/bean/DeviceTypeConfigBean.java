/*
 * Public fields with no accessors, grouped by a mode prefix. Each group repeats the same suffixes,
 * such as AddBtText, HelpUrl, Tip, TipIconUrl and VideoUrl, but not every group has every suffix.
 */
package com.tuya.smart.activator.extra.bean;

import java.io.Serializable;

/**
 * The texts, icons, help and video links a category shows for each pairing mode (ez, ap, qc, ...),
 * as the category API returns them; a mode the category lacks leaves its fields null.
 */
public class DeviceTypeConfigBean implements Serializable {
    /**
     * Only the ez and ap groups have StatusIconUrl and StatusTitle.
     */
    public String ezAddBtText;
    public String ezHelpUrl;
    public String ezStatusIconUrl;
    public String ezStatusTitle;
    public String ezTip;
    public String ezTipConfirm;
    public String ezTipIconUrl;
    public String ezVideoUrl;
    public String apAddBtText;
    public String apHelpUrl;
    public String apStatusIconUrl;
    public String apStatusTitle;
    public String apTip;
    public String apTipConfirm;
    public String apTipIconUrl;
    public String apVideoUrl;
    /**
     * The zigsub, nb, gprs, bt, sub433 and qr groups have no TipConfirm field. The ez, ap, qc, wc
     * and qccellular groups do.
     */
    public String zigsubAddBtText;
    public String zigsubHelpUrl;
    public String zigsubTip;
    public String zigsubTipIconUrl;
    public String zigsubVideoUrl;
    public String qcAddBtText;
    public String qcHelpUrl;
    public String qcTip;
    public String qcTipConfirm;
    public String qcTipIconUrl;
    public String qcVideoUrl;
    public String nbAddBtText;
    public String nbHelpUrl;
    public String nbTip;
    public String nbTipIconUrl;
    public String nbVideoUrl;
    public String gprsAddBtText;
    public String gprsHelpUrl;
    public String gprsTip;
    public String gprsTipIconUrl;
    public String gprsVideoUrl;
    public String btAddBtText;
    public String btHelpUrl;
    public String btTip;
    public String btTipIconUrl;
    public String btVideoUrl;
    public String wcAddBtText;
    public String wcHelpUrl;
    public String wcTip;
    public String wcTipConfirm;
    public String wcTipIconUrl;
    public String wcVideoUrl;
    public String sub433AddBtText;
    public String sub433HelpUrl;
    public String sub433Tip;
    public String sub433TipIconUrl;
    public String sub433VideoUrl;
    public String qrAddBtText;
    public String qrHelpUrl;
    public String qrTip;
    public String qrTipIconUrl;
    public String qrVideoUrl;
    public String qccellularAddBtText;
    public String qccellularHelpUrl;
    public String qccellularTip;
    public String qccellularTipConfirm;
    public String qccellularTipIconUrl;
    public String qccellularVideoUrl;
    /**
     * The wa group has only a tip and its icon.
     */
    public String waTip;
    public String waTipIconUrl;
    /**
     * Belongs to no mode group.
     */
    public String hotspotName;
}
