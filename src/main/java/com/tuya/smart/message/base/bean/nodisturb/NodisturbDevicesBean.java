package com.tuya.smart.message.base.bean.nodisturb;

/**
 * A home's devices with a message switch, as the no-disturb cloud calls answer them.
 */
public class NodisturbDevicesBean extends com.tuya.smart.sdk.bean.message.NodisturbDevicesBean {
}
