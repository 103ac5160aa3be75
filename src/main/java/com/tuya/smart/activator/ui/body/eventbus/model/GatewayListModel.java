/*
 * Carries the list of gateways found. The list is stored and returned as given, not copied, and
 * the constructor does not reject null.
 */
package com.tuya.smart.activator.ui.body.eventbus.model;

import com.tuya.smart.activator.ui.kit.bean.GwInfoBean;

import java.util.List;

/**
 * Event payload for the Zigbee gateways found.
 */
public class GatewayListModel {
    private final List<GwInfoBean> list;

    public GatewayListModel(List<GwInfoBean> list) {
        this.list = list;
    }

    public List<GwInfoBean> getList() {
        return list;
    }
}
