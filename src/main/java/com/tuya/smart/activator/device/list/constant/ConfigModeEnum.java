/*
 * Numbers each device network-configuration mode so it can be stored or passed as an int and
 * mapped back.
 */
package com.tuya.smart.activator.device.list.constant;

/**
 * 配网方式
 *
 */
public enum ConfigModeEnum {
    EZ(1),AP(2),ZIGSUB(3),QC(4),NB(5),GPRS(6),BT(7),WN(8),SUB433(9),
    QRCODE(10),QC_NO_WIFI(11),WA(12),BT_QRCODE(13),
    // 智能
    BLE(100),BLE_WIFI(101),MESH_GW(102);

    int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * A linear scan of values(); an unknown code such as 14 returns null, so callers must check
     * for it, while 100 returns BLE.
     */
    public static ConfigModeEnum getFromType(int type){
        for (ConfigModeEnum config : ConfigModeEnum.values()){
            if (config.type == type){
                return config;
            }
        }
        return null;
    }

}
