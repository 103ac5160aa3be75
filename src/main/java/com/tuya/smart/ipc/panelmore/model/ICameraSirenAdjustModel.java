/*
 * Volume and duration each get a progress setter and getter, a step, a unit string, an int array
 * range and a support flag; the siren sound gets only a support flag and a string value.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraSirenAdjustModel extends IPanelMoreModel {

    void setSirenVolumeProgress(int progress);

    int getSirenVolumeProgress();

    int getSirenVolumeStep();

    String getSirenVolumeUnit();

    void setSirenDurationProgress(int progress);

    int getSirenDurationProgress();

    boolean isSupportSirenSound();

    String getSirenSoundValue();

    int[] getSirenVolumeProgressRange();

    int[] getSirenDurationProgressRange();

    int getSirenDurationStep();

    boolean isSupportSirenVolume();

    boolean isSupportSirenDuration();

    String getSirenDurationProgressUnit();
}
