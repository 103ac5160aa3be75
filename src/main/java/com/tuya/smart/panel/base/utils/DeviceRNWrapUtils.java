/*
 * Builds React Native WritableMaps describing a device or group for the panel. wrapCommonProperty
 * fills the fields shared by both paths: schema, dps, ui data, online flags and ids. The mesh and
 * non-mesh builders then add their own parent, name and room fields. getGroupInfo reuses the
 * non-mesh builder and overlays group data.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class DeviceRNWrapUtils {

    /**
     * For mesh devices the isVDev flag is ignored, and the map is built with groupId -1, which
     * means "not a group" in wrapRNMeshDeviceBean.
     */
    public static WritableMap wrapRNDeviceBean(DeviceBean devBean, boolean isVDev, boolean isMesh) {
        if (isMesh) {
            return wrapRNMeshDeviceBean(devBean, -1);
        }
        return wrapRNDeviceBean(devBean, isVDev);
    }

    /**
     * A null bean yields an empty map, not null. For non-mesh devices pcc is always "" and
     * parentId carries the mesh id.
     */
    private static WritableMap wrapRNDeviceBean(DeviceBean devBean, boolean isVDevice) {
        WritableMap map = Arguments.createMap();
        if (devBean == null) {
            return map;
        }
        wrapCommonProperty(map, devBean);
        map.putBoolean("isVDevice", isVDevice);
        map.putString("pcc", "");
        map.putString("parentId", devBean.getMeshId());

        // The value from getHomeId goes into the "homeId" key, despite the variable name.
        long roomId = PanelUtil.getHomeId();
        long innerRoomId = PanelUtil.getRoomId(devBean.getDevId());

        map.putString("name", devBean.getName());
        map.putString("verSw", devBean.getVerSw());
        map.putBoolean("isShare", devBean.getIsShare());
        map.putString("bv", devBean.getBv());
        map.putDouble("homeId", roomId);
        map.putDouble("roomId", innerRoomId);
        return map;
    }

    /**
     * The group map reuses the non-mesh device map, then forces isOnline to true and replaces the
     * name with the group name when the group is cached. standSchemaModel is left out when the
     * device has no product bean.
     */
    public static WritableMap getGroupInfo(DeviceBean devBean, long grouId) {
        // Unlike the other builders, this one returns null rather than an empty map for a null
        // bean.
        if (devBean == null) {
            return null;
        }

        WritableMap writableMap = wrapRNDeviceBean(devBean, false);
        if (devBean.getProductBean() != null) {
            writableMap.putMap("standSchemaModel", TYRCTCommonUtil.parseToWritableMap(devBean.getProductBean().getsSchema()));
        }
        writableMap.putBoolean("isOnline", true);
        writableMap.putMap("dpCodes", TYRCTCommonUtil.parseToWritableMap(devBean.getDpCodes()));
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(grouId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }
        writableMap.putString("groupId", String.valueOf(grouId));
        return writableMap;
    }

    /**
     * A groupId of -1 selects the single-device path. Any other value is treated as a group id.
     */
    public static WritableMap wrapRNMeshDeviceBean(DeviceBean devBean, long groupId) {
        WritableMap map = Arguments.createMap();
        if (null == devBean) {
            return map;
        }
        wrapCommonProperty(map, devBean);

        map.putBoolean("isVDevice", false);
        map.putString("pcc", devBean.getCategory());
        L.i("DeviceRNWrap", "DeviceBean.name = " + devBean.name + "，devBean.nodeId= " + devBean.getNodeId() + ", isOnline = " + ParseMeshUtils.isMeshOnline(devBean));
        map.putString("parentId", devBean.getParentId());
        map.putString("meshId", devBean.getParentId());
        map.putString("sigmeshId", devBean.getMeshId());
        // homeId stays 0 on the single-device path. Only the group path looks up the home id.
        long roomId = 0;
        long innerRoomId;
        if (groupId == -1) {
            map.putString("name", devBean.getName());
            innerRoomId = PanelUtil.getRoomId(devBean.getDevId());
        } else {
            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
            // An uncached group still gets a "name" entry, set to "".
            map.putString("name", groupBean != null ? groupBean.getName() : "");
            map.putString("groupId", String.valueOf(groupId));
            roomId = PanelUtil.getHomeId();
            innerRoomId = PanelUtil.getRoomId(devBean.getDevId());
        }

        map.putDouble("roomId", innerRoomId);
        map.putDouble("homeId", roomId);

        return map;
    }


    //基于通用层封装的RN Map。
    private static void wrapCommonProperty(WritableMap map, DeviceBean devBean) {
        // With a null map or bean this returns without writing anything, so callers get only their
        // own fields.
        if (map == null || devBean == null) return;
        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(devBean.getSchemaMap()));
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devBean.getDps()));
        map.putString("icon", devBean.getIconUrl());
        map.putString("devId", devBean.getDevId());
        map.putString("gwId", devBean.getDevId());
        if (devBean.getProductBean() != null) {
            map.putInt("capability", devBean.getProductBean().getCapability());
        }
        // dpName is left out entirely, rather than sent as an empty map, when it is null or empty.
        if (devBean.getDpName() != null && devBean.getDpName().size() > 0) {
            map.putMap("dpName", TypesUtil.mapToNativeMap(devBean.getDpName()));
        }
        // The attribute goes through its string form to become a double. For example, 12 becomes
        // "12" and then 12.0.
        map.putDouble("attribute", Double.parseDouble(String.valueOf(devBean.getAttribute())));
        map.putInt("ability", devBean.getAbility());
        map.putString("ui", devBean.getUi());
        map.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(devBean.getUiConfig()));
        if (devBean.getUi() != null) {
            // uiId is the part of ui before the first underscore. "abc_1" gives "abc", and a ui
            // with no underscore is used whole.
            map.putString("uiId", devBean.getUi().split("_")[0]);
        }
        map.putString("uiPhase", devBean.getUiPhase());
        map.putString("productId", devBean.getProductId());

        map.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(devBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
        map.putDouble("activeTime", devBean.getTime());
        map.putDouble("devAttribute", devBean.getDevAttribute());
        map.putString("uuid", devBean.getUuid());
        // An empty or null node id is sent as "".
        map.putString("nodeId", TextUtils.isEmpty(devBean.getNodeId()) ? "" : devBean.getNodeId());
        map.putBoolean("isOnline", devBean.getIsOnline());
        map.putString("parentDevId", devBean.getParentDevId());
        map.putString("category", devBean.getCategory());
        map.putString("categoryCode", devBean.getCategoryCode());
    }
}
