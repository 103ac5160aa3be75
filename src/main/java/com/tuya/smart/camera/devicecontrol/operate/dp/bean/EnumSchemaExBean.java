/*
 * Target shape for reading an enum DP's schema property from JSON, its type and value list; both
 * public fields and accessors are exposed.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import java.util.List;

/** An enum DP's schema property, its values in the order the device lists them. */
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
