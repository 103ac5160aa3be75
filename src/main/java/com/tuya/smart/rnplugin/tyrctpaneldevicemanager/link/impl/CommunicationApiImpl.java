/*
 * Reports, for one device id, which communication channels the device has and whether each is
 * online, using the device read from the shared core cache. Every channel found is logged, but the
 * returned list groups them. LAN and BLE each get their own entry. MQTT and HTTP fold into one
 * "WIFI" entry, and sigmesh and Tuya mesh fold into one "MESH" entry. A grouped entry is online
 * when any of its members is online.
 */
package com.tuya.smart.rnplugin.tyrctpaneldevicemanager.link.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.rnplugin.tyrctpaneldevicemanager.link.CommunicationApi;
import com.tuya.smart.rnplugin.tyrctpaneldevicemanager.link.LinkStateBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CommunicationApiImpl implements CommunicationApi {

    private static final String TAG = "CommunicationApiImpl";

    public CommunicationApiImpl(Context baseContext) {

    }

    @Override
    public List<LinkStateBean> getCommunicationLinkSituation(String devId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // Stays null when the device is not in the cache, so callers see null for an unknown
        // device but an empty list for a device with no channels.
        List<LinkStateBean> linkStateBeanList = null;
        if (deviceBean != null) {
            linkStateBeanList = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("devId: ").append(devId).append(",\n");
            //0. 是否有局域网连接，如果有显示
            if (deviceBean.isHasLanCommunication()) {
                boolean isLanOnline = deviceBean.getCommunicationOnline(CommunicationEnum.LAN);
                // The LAN state goes into the list directly under its enum name.
                LinkStateBean linkStateBean = new LinkStateBean(isLanOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE, CommunicationEnum.LAN.toString());
                stringBuilder.append(linkStateBean.toString()).append(",\n");
                linkStateBeanList.add(linkStateBean);
            }
            //1. 是否有云连接通道，直连以及http
            boolean isHasCloud = false;
            boolean isCloudOnline = false;
            if (deviceBean.isHasMqttCommunication()) {
                isHasCloud = true;
                boolean isMqttOnline = deviceBean.getCommunicationOnline(CommunicationEnum.MQTT);
                isCloudOnline = isCloudOnline || isMqttOnline;
                // The MQTT entry is only logged; it reaches the list solely through the combined
                // "WIFI" state.
                LinkStateBean linkStateBean = new LinkStateBean(isMqttOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE, CommunicationEnum.MQTT.toString());
                stringBuilder.append(linkStateBean.toString()).append(",\n");
            }
            if (deviceBean.isHasHttpCommunication()) {
                isHasCloud = true;
                boolean isHttpOnline = deviceBean.getCommunicationOnline(CommunicationEnum.HTTP);
                isCloudOnline = isCloudOnline || isHttpOnline;
                LinkStateBean linkStateBean = new LinkStateBean(isHttpOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE, CommunicationEnum.HTTP.toString());
                stringBuilder.append(linkStateBean.toString()).append(",\n");
            }
            if (isHasCloud) {
                // For example, MQTT offline and HTTP online gives a "WIFI" state of 1, and only
                // both offline gives 0.
                LinkStateBean linkStateBean = new LinkStateBean(isCloudOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE, "WIFI");
                stringBuilder.append(linkStateBean.toString()).append(",\n");
                linkStateBeanList.add(linkStateBean);
            }
            //2. 看蓝牙有没有
            if (deviceBean.isHasBleCommunication()) {
                boolean isBleOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
                // BLE is added on its own, like LAN.
                LinkStateBean linkStateBean = new LinkStateBean(isBleOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE, CommunicationEnum.BLE.toString());
                stringBuilder.append(linkStateBean.toString()).append(",\n");
                linkStateBeanList.add(linkStateBean);
            }
            //3. 看mesh类型,有没有sigmesh,tuya mesh
            boolean isHasMesh = false;
            boolean isMeshOnline = false;
            if (deviceBean.isHasSigmeshCommunication()) {
                isHasMesh = true;
                boolean isSigmeshOnline = deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH);
                isMeshOnline = isMeshOnline || isSigmeshOnline;
                LinkStateBean linkStateBean = new LinkStateBean((isSigmeshOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE), CommunicationEnum.SIGMESH.toString());
                stringBuilder.append(linkStateBean.toString()).append(",\n");
            }
            if (deviceBean.getHasTuyaMeshCommunication()) {
                isHasMesh = true;
                boolean isTuyaMeshOnline = deviceBean.getCommunicationOnline(CommunicationEnum.TUYA_MESH);
                isMeshOnline = isMeshOnline || isTuyaMeshOnline;
                LinkStateBean linkStateBean = new LinkStateBean((isTuyaMeshOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE), CommunicationEnum.TUYA_MESH.toString());
                stringBuilder.append(linkStateBean.toString()).append(",\n");
            }
            if (isHasMesh) {
                // For example, sigmesh online with no Tuya mesh channel gives a "MESH" state of 1.
                LinkStateBean linkStateBean = new LinkStateBean(isMeshOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE, "MESH");
                stringBuilder.append(linkStateBean.toString()).append(",\n");
                linkStateBeanList.add(linkStateBean);
            }
            // One log line carries every entry, including the per-channel ones that were left out
            // of the list.
            L.i(TAG, stringBuilder.toString());
        }
        // Entries come in the fixed order LAN, WIFI, BLE, MESH, with each one at most once.
        return linkStateBeanList;
    }
}
