/*
 * Constants for the OTA flow: five event identifiers, two position tags for manual and automatic
 * upgrade clicks, two status values for success and failure, and a timeout message paired with its
 * code.
 */
package com.tuya.smart.panel.newota.contants;

public class TianYanEventConstants {

    public static final String UPGRADE_INIT_EVENT = "ty_ueynwdnrsvf1bk5jodk02zqflmks0p6b";
    public static final String UPGRADE_COMPLETE_EVENT = "ty_dvz64qryjsr3gzhyxnob9r4zqbbkbko9";
    public static final String UPGRADE_FAILED_EVENT = "ty_xzrzuq6tj7fbacedepnajgp80chsqwoi";
    public static final String UPGRADE_CANCEL_EVENT = "ty_2btrz77fzedhwq6phad2fiw4ty3vfqxc";
    public static final String UPGRADE_CLICK_EVENT = "ty_q0hmmdlvzzhf4k42c07071h09v5fexv4";

    public static final String POSITION_UPGRADE_CLICK = "mannul";
    public static final String POSITION_AUTO_UPGRADE_CLICK = "auto";

    /**
     * Success is 1 and failure is 0, so a status can be treated as a boolean flag.
     */
    public static final int STATUS_UPGRADE_SUCCESS = 1;   // 升级成功
    public static final int STATUS_UPGRADE_FAILED = 0;


    /**
     * This message and UPGRADE_TIMEOUT_CODE below go together when an upgrade is reported as timed
     * out.
     */
    public static final String UPGRADE_TIMEOUT_MSG = "ota upgrade timeout";
    public static final int UPGRADE_TIMEOUT_CODE = 1024;

}
