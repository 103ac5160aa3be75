package com.tuya.sdk.ble.core.bean;

import java.util.List;

/**
 * Stand-in for the device-cloud SDK's enum schema property (outside code), parsed from a schema's
 * property JSON such as {"type":"enum","range":["low","high"]}.
 */
public class EnumSchemaExBean {
    public String type;
    public List<String> range;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
