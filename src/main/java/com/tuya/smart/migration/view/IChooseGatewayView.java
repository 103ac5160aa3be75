/*
 * Screen contract for showing a list of gateways to pick from.
 */
package com.tuya.smart.migration.view;

import com.tuya.smart.migration.bean.GatewayBean;

import java.util.List;

public interface IChooseGatewayView {
    void showRecyclerView(List<GatewayBean> gatewayBeans);
}
