package com.tuya.smart.message.base.bean.nodisturb;

/**
 * A timed no-disturb rule, as the no-disturb cloud calls answer it.
 */
public class DeviceAlarmNotDisturbVO extends com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO {
}
