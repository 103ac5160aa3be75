/*
 * Maps each chime kind to the string its DP takes, 0 to 3, and back again through a linear lookup.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The doorbell's chime kind (DP chime_settings): none, mechanical, digital, or digital chime
 * without its own power.
 */
public enum ChimeMode {
    WITHOUT("0"),
    MECHIANEL("1"),
    DIGITAL("2"),
    DIGIT("3");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }

    /**
     * The mode whose DP value is given, or null for an unknown value.
     */
    public static ChimeMode getModeByValue(String value) {
        // A null or unknown value matches no mode, since equals is called on the stored value, so
        // the lookup returns null.
        for (ChimeMode mode : values()) {
            if (mode.dpValue.equals(value)) {
                return mode;
            }
        }
        return null;
    }
}
