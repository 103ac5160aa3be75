/*
 * Describes one settable DP as a mutable bean, held in ActionDeviceDataPointList.dataPoints. The
 * DP is named three ways (dpName, dpCode, dpId). Its allowed values come as raw JSON text plus
 * separate display text, and step actions take their step from the high and low StepDpProperty
 * objects. Nothing here validates or links these fields.
 */
package com.tuya.smart.scene.model.device;

/**
 * One DP of a device function that a scene action can set, as the scene cloud describes it.
 */
public class ActionDeviceDataPointDetail {
    private String dpName;
    private String dpCode;
    /**
     * An int that reads 0 when absent, so a missing id looks the same as id 0.
     */
    private int dpId;
    /**
     * Reads false until set, since it is a primitive.
     */
    private boolean editable;
    /**
     * Typed Object, so its runtime type is not fixed here; check it before casting.
     */
    private Object defaultValue;
    private String valueType;
    private String colorType;
    private String dpProperty;
    /**
     * Raw JSON text; it is kept as a String and not parsed by this class.
     */
    private String valueRangeJson;
    private String mode;
    private String valueRangeDisplay;
    /**
     * Null when absent; the high and low properties are independent, so either may be set without
     * the other.
     */
    private StepDpProperty stepHighDpProperty;
    private StepDpProperty stepLowDpProperty;

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getDpProperty() {
        return dpProperty;
    }

    public void setDpProperty(String dpProperty) {
        this.dpProperty = dpProperty;
    }

    public String getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(String valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public StepDpProperty getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public void setStepHighDpProperty(StepDpProperty stepHighDpProperty) {
        this.stepHighDpProperty = stepHighDpProperty;
    }

    public StepDpProperty getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public void setStepLowDpProperty(StepDpProperty stepLowDpProperty) {
        this.stepLowDpProperty = stepLowDpProperty;
    }
}
