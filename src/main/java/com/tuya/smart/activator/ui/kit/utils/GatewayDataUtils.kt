/*
 * Builds gateway picker lists from the relation kit's device list. It keeps devices that pass
 * hasConfigZigbee or hasConfigSubpieces and converts each into a DeviceGatewayBean carrying its
 * room. Both public getters share one conversion. That conversion places online gateways ahead of
 * offline ones and keeps the source order within each group.
 */
package com.tuya.smart.activator.ui.kit.utils

import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.tuya.smart.sdk.bean.DeviceBean

object GatewayDataUtils {
    fun getZigbeeGatewayList(): List<DeviceGatewayBean> = getGatewayList(getZigbeeCurrentList())
    fun get433GatewayList(): List<DeviceGatewayBean> = getGatewayList(get433CurrentList())


    // Online gateways first, offline ones appended after them
    private fun getGatewayList(gatewayDeviceList: List<DeviceBean>?): List<DeviceGatewayBean> = arrayListOf<DeviceGatewayBean>().also {
        // A null or empty input returns the empty list created by also.
        if (gatewayDeviceList.isNullOrEmpty()) {
            return it
        }
        val gatewayOfflineBeanList = arrayListOf<DeviceGatewayBean>()
        for (devBean in gatewayDeviceList) {
            // When the relation lookup returns null, roomId and roomName keep the bean's defaults.
            val roomBean = TyActivatorRelationKit.getRelation()
                .getDeviceSubRelationBean(devBean.devId)
            val gatewayBean = DeviceGatewayBean()
            gatewayBean.devId = devBean.devId
            gatewayBean.online = devBean.isOnline
            gatewayBean.devIcon = devBean.iconUrl
            if (roomBean != null) {
                gatewayBean.roomId = roomBean.id
                gatewayBean.roomName = roomBean.name
            }
            gatewayBean.devName = devBean.name
            if (devBean.isOnline) {
                it.add(gatewayBean)
            } else {
                gatewayOfflineBeanList.add(gatewayBean)
            }
        }

        // Offline entries are appended only after the loop, so they always follow every online
        // entry.
        if (gatewayOfflineBeanList.size > 0) {
            it.addAll(gatewayOfflineBeanList)
        }
    }

    private fun getZigbeeCurrentList(): List<DeviceBean> = arrayListOf<DeviceBean>().also { activedGatewayList ->
        val list = TyActivatorRelationKit.getRelation().deviceList
        TyActivatorRelationKit.getRelation().deviceList.forEach {
            if (it.hasConfigZigbee()) {
                activedGatewayList.add(it)
            }
        }
    }

    private fun get433CurrentList(): List<DeviceBean> {

        val actived433GatewayList = arrayListOf<DeviceBean>()
        val list = TyActivatorRelationKit.getRelation().deviceList
        for (device in list) {
            // Selection uses hasConfigSubpieces rather than the Zigbee check, so a device can
            // appear in one list, both or neither.
            if (device.hasConfigSubpieces()) {
                actived433GatewayList.add(device)
            }
        }
        return actived433GatewayList
    }
}
