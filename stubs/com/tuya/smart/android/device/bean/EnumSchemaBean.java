/* Stand-in for the device SDK's enum-DP schema property (its set of values). */
package com.tuya.smart.android.device.bean;

import java.util.Set;

public class EnumSchemaBean {
    public String type;
    public Set<String> range;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Set<String> getRange() { return range; }
    public void setRange(Set<String> range) { this.range = range; }
}
