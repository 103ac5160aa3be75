/*
 * Gives the siren settings screen the siren's volume, duration and sound values. Each getter
 * checks for a camera object and the matching support flag first. If either is missing it returns
 * a neutral default (0, an empty string, false or {0, 0}) instead of failing. Setters are skipped
 * under the same conditions. Notifications are acted on only when their hash code equals this
 * instance's identity hash, so changes started by other model instances are ignored; volume and
 * duration changes become empty handler messages 17011 and 17012.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraSirenAdjustModel extends BasePanelMoreModel implements ICameraSirenAdjustModel {
    /**
     * Prefix stripped from raw siren sound values before they are shown.
     */
    private static String SIREN_SOUND_DP_VALUE_PRE = "item_";


    public CameraSirenAdjustModel(Context mContext, String devId, SafeHandler mHandler) {
        super(mContext, devId, mHandler);
    }

    @Override
    public void setSirenVolumeProgress(int progress) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()) {
            mMQTTCamera.setSirenVolumeProgress(progress);
        }
    }

    @Override
    public int getSirenVolumeProgress() {
        // Stays 0 when unsupported or when the camera returns anything other than an `Integer`,
        // including null.
        int progress = 0;
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()) {
            Object displayAdjustBrightProgress = mMQTTCamera.getSirenVolumeProgress();
            if (displayAdjustBrightProgress instanceof Integer) {
                progress = (int) displayAdjustBrightProgress;
            }
        }

        return progress;
    }

    @Override
    public int getSirenVolumeStep() {
        // 0 when there is no camera or volume is not supported.
        int step = 0;
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()) {
            step = mMQTTCamera.getSirenVolumeStep();
        }

        return step;
    }

    @Override
    public String getSirenVolumeUnit() {
        // An empty string, never null, when unsupported.
        String sirenUnit = "";
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()) {
            sirenUnit = mMQTTCamera.getSirenVolumeUnit();
        }

        return sirenUnit;
    }

    @Override
    public void setSirenDurationProgress(int progress) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()) {
            mMQTTCamera.setSirenDurationProgress(progress);
        }
    }

    @Override
    public int getSirenDurationProgress() {
        int progress = 0;
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()) {
            Object displayAdjustBrightProgress = mMQTTCamera.getSirenDurationProgress();
            if (displayAdjustBrightProgress instanceof Integer) {
                progress = (int) displayAdjustBrightProgress;
            }
        }

        return progress;
    }

    @Override
    public boolean isSupportSirenSound() {

        // False when no camera object exists; otherwise it defers to the camera's own flag.
        boolean isSupportSound = false;
        if (null != mMQTTCamera) {
            isSupportSound = mMQTTCamera.isSupportSirenSound();
        }

        return isSupportSound;
    }

    @Override
    public String getSirenSoundValue() {

        // Empty when there is no camera; otherwise the raw value's `toString()` is used, so the
        // camera must return a non-null value.
        String sirenSoundValue = "";
        if (null != mMQTTCamera) {
            Object sirenObj = mMQTTCamera.getSirenSoundValue();
            sirenSoundValue = sirenObj.toString();
            // Keeps only the text after the last "item_": "item_3" gives "3", "a_item_b" gives
            // "b"; a value with no prefix is returned unchanged.
            if (sirenSoundValue.contains(SIREN_SOUND_DP_VALUE_PRE)) {
                sirenSoundValue = sirenSoundValue.substring(sirenSoundValue.lastIndexOf(SIREN_SOUND_DP_VALUE_PRE) + SIREN_SOUND_DP_VALUE_PRE.length());
            }
        }

        return sirenSoundValue;
    }

    @Override
    public int[] getSirenVolumeProgressRange() {
        // Index 0 is the minimum and index 1 the maximum. An exception while reading or casting
        // leaves the remaining defaults, so a failure on the max alone gives {min, 0}.
        int[] sirenVolume = new int[]{0, 0};

        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()) {
            try {
                sirenVolume[0] = (int) mMQTTCamera.getMinDpSirenVolumeContrast();
                sirenVolume[1] = (int) mMQTTCamera.getMaxDpSirenVolumeContrast();
            } catch (Exception e) {
            }
        }

        return sirenVolume;
    }

    @Override
    public int[] getSirenDurationProgressRange() {
        // Same {min, max} layout and exception behaviour as the volume range, using the duration
        // bounds.
        int[] volume = new int[]{0, 0};

        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()) {
            try {
                volume[0] = (int) mMQTTCamera.getMinDpSirenDurationContrast();
                volume[1] = (int) mMQTTCamera.getMaxDpSirenDurationContrast();
            } catch (Exception e) {
            }
        }

        return volume;
    }

    @Override
    public int getSirenDurationStep() {
        int step = 0;
        // 0 unless duration is supported, matching the other duration getters.
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()) {
            step = mMQTTCamera.getStepSirenDuration();
        }

        return step;
    }

    @Override
    public boolean isSupportSirenVolume() {
        // Same guard the volume getters use, so it shows whether they return real values.
        return null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress();
    }

    @Override
    public boolean isSupportSirenDuration() {
        return null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);

        // Events whose hash code is not this instance's identity hash are dropped after the base
        // handler has run.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }

        switch (notifyModel.getAction()) {
            case SIREN_VOLUME:
                mHandler.sendEmptyMessage(17011);
                break;
            case SIREN_DURATION:
                mHandler.sendEmptyMessage(17012);
                break;
            default:
        }
    }

    @Override
    public String getSirenDurationProgressUnit() {
        // Empty string when there is no camera or duration is unsupported.
        String sirenUnit = "";
        if (null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()) {
            sirenUnit = mMQTTCamera.getUnitSirenDuration();
        }

        return sirenUnit;
    }
}
