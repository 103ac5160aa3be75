/*
 * Package-private callback that hands one scanned device bean to its receiver.
 */
package com.tuya.smart.activator.ui.kit.data.model;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;

interface DataChangeListener {
    void onChanged(TyActivatorScanDeviceBean deviceBean);
}
