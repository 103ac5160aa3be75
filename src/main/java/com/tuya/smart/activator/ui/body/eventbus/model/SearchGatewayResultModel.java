/*
 * Event payload that carries a list of scanned devices found during a gateway search. The list is
 * stored as given, so the sender and receivers share the same list instance.
 */
package com.tuya.smart.activator.ui.body.eventbus.model;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;

import java.util.List;

public class SearchGatewayResultModel{

    private List<TyActivatorScanDeviceBean> list;

    public SearchGatewayResultModel(List<TyActivatorScanDeviceBean> list) {
        this.list = list;
    }

    public List<TyActivatorScanDeviceBean> getList() {
        return list;
    }

    public void setList(List<TyActivatorScanDeviceBean> list) {
        this.list = list;
    }
}
