/*
 * Built from a product, its dps and custom names. update replaces every parse bean, so beans taken
 * before an update are no longer in the list.
 */
package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * A device's or group's data points, read with its product's schema.
 */
public interface IClientParseBean {
    List<IDpParseBean> getDpParseBeanList();

    IMultiBoolDpParseBean getSwitchDpParseBean();

    void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName);
}
