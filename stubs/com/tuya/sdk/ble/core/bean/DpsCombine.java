package com.tuya.sdk.ble.core.bean;

import java.util.List;

/**
 * Stand-in for the device-cloud SDK's BLE dp batch (outside code): ids, types and values in order.
 */
public class DpsCombine {
    public List<Integer> dpIdList;
    public List<Integer> dpTypeList;
    public List<RequestPackage> valueList;
}
