/* Stand-in for the device SDK's value-DP schema property (bounds, step, scale, unit). */
package com.tuya.smart.android.device.bean;

/**
 * Holds a value DP's bounds, step, scale and unit as plain fields.
 */
public class ValueSchemaBean {
    public String type;
    public String unit;
    public int min;
    public int max;
    public int step;
    public int scale;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
}
