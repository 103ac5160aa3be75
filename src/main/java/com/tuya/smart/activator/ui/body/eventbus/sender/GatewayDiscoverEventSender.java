/*
 * Static helpers that wrap a discovery result in its event model and pass it to the inherited
 * send. Zigbee gateway info goes out as GatewayListModel, and scanned devices go out as
 * SearchGatewayResultModel.
 */
package com.tuya.smart.activator.ui.body.eventbus.sender;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.ui.body.eventbus.model.GatewayListModel;
import com.tuya.smart.activator.ui.body.eventbus.model.SearchGatewayResultModel;
import com.tuya.smart.activator.ui.kit.bean.GwInfoBean;
import com.syteno.stencil.event.EventSender;

import java.util.List;

/**
 * Stateless; each call builds a new model around the caller's list.
 */
public class GatewayDiscoverEventSender extends EventSender {
    public static void onDiscoverZigbeeGW(List<GwInfoBean> list) {
        send(new GatewayListModel(list));
    }

    public static void onDiscoverSearchGW(List<TyActivatorScanDeviceBean> list) {
        send(new SearchGatewayResultModel(list));
    }
}
