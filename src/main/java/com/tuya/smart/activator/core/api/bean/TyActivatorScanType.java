/*
 * Constants naming scan modes; they carry no data or behaviour.
 */
package com.tuya.smart.activator.core.api.bean;

/**
 * 扫描方式
 */
public enum TyActivatorScanType {
    EZ,
    FREE_PWD,//  无密模式
    LIGHTNING,
    LOCAL_GATEWAY,//   本地网关
    SUB,
    GW_ROUTER,
    SINGLE,
    SIG_MESH,
    MESH,
    TY_BEACON,
    BLUETOOTH,

}
