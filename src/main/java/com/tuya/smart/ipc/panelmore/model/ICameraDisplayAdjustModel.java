/*
 * Lets the presenter read and set brightness, contrast and sharpness as progress values. For each
 * of the three it also gives the range, step and unit, and whether the device supports it.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraDisplayAdjustModel extends IPanelMoreModel {

    /**
     * Takes a plain int. Range and step come from separate getters, so nothing in this signature
     * bounds the value.
     */
    void setDisplayAdjustBrightProgress(int progress);

    int getDisplayBrightProgress();

    int[] getDisplayBrightProgressRange();

    int getDisplayBrightStep();

    String getDisplayBrightUnit();

    void setDisplayAdjustContrastProgress(int progress);

    int getDisplayContrastProgress();

    int getDisplayContrastStep();

    String getDisplayContrastUnit();

    int[] getDisplayContrastProgressRange();

    int getDisplaySharpnessProgress();

    void setDisplayAdjustSharpnessProgress(int progress);

    int[] getDisplaySharpnessProgressRange();

    int getDisplaySharpnessStep();

    String getDisplaySharpnessUnit();

    boolean isSupportDisplayBright();

    boolean isSupportDisplayContrast();

    boolean isSupportDisplaySharpness();
}
