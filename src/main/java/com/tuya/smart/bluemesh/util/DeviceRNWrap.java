/*
 * Turns a device bean into a React Native WritableMap that describes the device, or the group it
 * is shown under, with schema, data points, UI and mesh identifiers, online state, name, room and
 * home. The one-argument form passes -1, which means no group, and a null bean gives an empty map.
 * When a group id is given, the name and room come from the group; otherwise they come from the
 * device. roomId and homeId stay 0 when the family service or room is missing.
 */
package com.tuya.smart.bluemesh.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class DeviceRNWrap {
    public DeviceRNWrap() {
    }

    public static WritableMap wrapRNDeviceBean(DeviceBean devBean) {
        return  wrapRNDeviceBean(devBean, -1);
    }

    public static WritableMap wrapRNDeviceBean(DeviceBean devBean, long groupId) {
        WritableMap rnDeviceBean = Arguments.createMap();
        if (devBean == null) {
            return rnDeviceBean;
        } else {
            rnDeviceBean.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(devBean.getSchemaMap()));
            rnDeviceBean.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devBean.getDps()));
            rnDeviceBean.putString("icon", devBean.getIconUrl());
            rnDeviceBean.putString("devId", devBean.getDevId());
            rnDeviceBean.putString("gwId", devBean.getDevId());
            // Capability is 0 when the device has no product bean.
            rnDeviceBean.putInt("capability", devBean.getProductBean() == null ? 0 : devBean.getProductBean().getCapability());


            if (devBean.getDpName() != null && devBean.getDpName().size() > 0) {
                rnDeviceBean.putMap("dpName", TypesUtil.mapToNativeMap(devBean.getDpName()));
            }

            rnDeviceBean.putDouble("attribute", (double) devBean.getAttribute());
            rnDeviceBean.putInt("ability", devBean.getAbility());
            rnDeviceBean.putString("ui", devBean.getUi());
            rnDeviceBean.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(devBean.getUiConfig()));
            // Device cards never hold virtual devices, so isVDevice is always false here.
            rnDeviceBean.putBoolean("isVDevice", false);// 设备卡片没有体验设备
            // uiId is the ui text before the first underscore, e.g. "abc_1.0" gives "abc".
            rnDeviceBean.putString("uiId", devBean.getUi().split("_")[0]);
            rnDeviceBean.putString("uiPhase", devBean.getUiPhase());
            rnDeviceBean.putString("productId", devBean.getProductId());
            rnDeviceBean.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(devBean.getPanelConfig()));
            rnDeviceBean.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
            rnDeviceBean.putDouble("activeTime", devBean.getTime());
            // pcc is the whole category string here, not only its first comma-separated entry.
            rnDeviceBean.putString("pcc", devBean.getCategory());
            rnDeviceBean.putDouble("devAttribute", devBean.getDevAttribute());

            rnDeviceBean.putString("uuid", devBean.getUuid());
            rnDeviceBean.putString("nodeId", devBean.getNodeId());
            // Online state follows the mesh rules in ParseMeshUtils.isMeshOnline, which is
            // evaluated again for the log line below.
            rnDeviceBean.putBoolean("isOnline", ParseMeshUtils.isMeshOnline(devBean));

            L.i("DeviceRNWrap", "DeviceBean.name = " + devBean.name +"，devBean.nodeId= " + devBean.getNodeId() + ", isOnline = " + ParseMeshUtils.isMeshOnline(devBean));
            rnDeviceBean.putString("parentId", devBean.getParentId());
            // meshId carries the parent id, and sigmeshId carries the mesh id.
            rnDeviceBean.putString("meshId", devBean.getParentId());
            rnDeviceBean.putString("sigmeshId", devBean.getMeshId());
            rnDeviceBean.putString("parentDevId", devBean.getParentDevId());
            rnDeviceBean.putString("categoryCode", devBean.getCategoryCode());
            long roomId = 0;
            long homeId = 0;

            AbsFamilyService familyService = MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsFamilyService.class.getName());

            // -1 is the no-group value from the one-argument overload.
            if (groupId == -1) {
                rnDeviceBean.putString("name", devBean.getName());
                if (familyService != null) {
                    homeId = familyService.getCurrentHomeId();
                    RoomBean roomBean = (familyService.getRoomBeanByDevIdFromCurrentFamily(devBean.getDevId()));
                    if (roomBean != null) {
                        roomId = roomBean.getRoomId();
                    }
                }
            } else {

                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // A group missing from the cache gives an empty name but still sets groupId.
                rnDeviceBean.putString("name", groupBean != null ? groupBean.getName() : "");
                rnDeviceBean.putString("groupId", String.valueOf(groupId));
                if (familyService != null) {
                    homeId = familyService.getCurrentHomeId();
                    RoomBean roomBean = (familyService.getRoomBeanByGroupIdFromCurrentFamily(groupId));
                    if (roomBean != null) {
                        roomId = roomBean.getRoomId();
                    }
                }
            }
            rnDeviceBean.putDouble("roomId", roomId);
            rnDeviceBean.putDouble("homeId", homeId);
            return rnDeviceBean;
        }
    }


}
