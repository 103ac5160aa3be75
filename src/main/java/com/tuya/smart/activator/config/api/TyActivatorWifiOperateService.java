package com.tuya.smart.activator.config.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Wi-FI操作接口
 */
public abstract class TyActivatorWifiOperateService extends MicroService implements ITyWifiOperate {
}
