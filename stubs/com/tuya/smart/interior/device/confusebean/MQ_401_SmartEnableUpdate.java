/*
 * Stand-in for the device-cloud SDK: the cloud's message that a scene changed; its smart data
 * holds the change's type and the scene's ruleId.
 */
package com.tuya.smart.interior.device.confusebean;

import com.alibaba.fastjson.JSONObject;

public class MQ_401_SmartEnableUpdate {
    private JSONObject smartData;

    public MQ_401_SmartEnableUpdate(JSONObject smartData) {
        this.smartData = smartData;
    }

    public JSONObject getSmartData() {
        return smartData;
    }
}
