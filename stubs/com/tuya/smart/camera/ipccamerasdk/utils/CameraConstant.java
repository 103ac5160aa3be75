/*
 * Stand-in for the camera SDK's constants: which P2P provider serves a camera, from its skills
 * ({"p2pType": n}; 2 and 4 are the camera's own P2P, 3 a camera behind a gateway).
 */
package com.tuya.smart.camera.ipccamerasdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class CameraConstant {
    public static final int SDK_PROVIDER_DEFAULT = 2;

    public static int getSdkProvider(DeviceBean bean) {
        return bean == null ? SDK_PROVIDER_DEFAULT : getsdkProvider(bean.getSkills());
    }

    public static int getsdkProvider(Map<String, Object> skills) {
        if (skills == null || !(skills.get("p2pType") instanceof Number)) {
            return SDK_PROVIDER_DEFAULT;
        }
        return ((Number) skills.get("p2pType")).intValue();
    }
}
