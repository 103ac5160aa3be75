/*
 * Model for the display adjustment screen, covering brightness, contrast and sharpness. Each
 * setting has a setter, a current-value getter, a range, a step and a unit, and each passes
 * through to the MQTT camera only when the camera exists and reports that setting as supported.
 * Otherwise the getters give neutral values (0, {0, 0} or an empty unit) and the setters do
 * nothing. Camera notifications tagged for this instance become handler messages 17001, 17002 and
 * 17003 for brightness, contrast and sharpness.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraDisplayAdjustModel extends BasePanelMoreModel implements ICameraDisplayAdjustModel {

    public CameraDisplayAdjustModel(Context mContext, String mDevId, SafeHandler mHandler) {
        super(mContext, mDevId, mHandler);
    }

    @Override
    public void setDisplayAdjustBrightProgress(int progress) {
        // Progress is passed on unchanged; nothing here clamps it to the range or rounds it to the
        // step.
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustBright()) {
            mMQTTCamera.setDisplayAdjustBrightProgress(progress);
        }
    }

    @Override
    public int getDisplayBrightProgress() {
        // Stays 0 unless the camera returns a boxed Integer, so a null or non-integer value reads
        // as 0 instead of throwing.
        int progress = 0;
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustBright()) {
            Object value = mMQTTCamera.getDisplayAdjustBrightProgress();
            if(value instanceof Integer) {
                progress = (Integer) value;
            }
        }
        return progress;
    }

    @Override
    public int[] getDisplayBrightProgressRange() {
        int[] progressRange = {0, 0};
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustBright()) {
            // a missing or non-integer value stops filling the range
            try {
                // Unboxing a null throws NullPointerException and a non-Integer throws
                // ClassCastException, and the empty catch absorbs both. For example, a minimum of
                // 10 with a non-integer maximum returns {10, 0}.
                progressRange[0] = (Integer) mMQTTCamera.getMinDisplayAdjustBright();
                progressRange[1] = (Integer) mMQTTCamera.getMaxDisplayAdjustBright();
            } catch (Exception e) {
            }
        }
        return progressRange;
    }

    @Override
    public int getDisplayBrightStep() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustBright()) {
            // The step is returned as the camera gives it; 0 means there is no camera or the
            // setting is unsupported.
            return mMQTTCamera.getDisplayBrightStep();
        } else {
            return 0;
        }
    }

    @Override
    public String getDisplayBrightUnit() {
        // Empty rather than null when unsupported, so the unit can be shown or concatenated
        // directly.
        String unit = "";
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustBright()) {
            unit = mMQTTCamera.getDisplayBrightUnit();
        }
        return unit;
    }


    @Override
    public void setDisplayAdjustContrastProgress(int progress) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            // Same gate as brightness: a silent no-op when contrast is unsupported or there is no
            // camera.
            mMQTTCamera.setDisplayAdjustContrastProgress(progress);
        }
    }

    @Override
    public int getDisplayContrastProgress() {
        int progress = 0;
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            Object value = mMQTTCamera.getDisplayAdjustContrastProgress();
            if(value instanceof Integer) {
                progress = (Integer) value;
            }
        }
        return progress;
    }

    @Override
    public int getDisplayContrastStep() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            return mMQTTCamera.getDisplayContrastStep();
        } else {
            return 0;
        }
    }

    @Override
    public String getDisplayContrastUnit() {
        String unit = "";
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            unit = mMQTTCamera.getDisplayContrastUnit();
        }
        return unit;
    }

    @Override
    public int[] getDisplayContrastProgressRange() {
        int[] progressRange = {0, 0};
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustContrast()) {

            // Contrast bounds come from the Dp-named getters, unlike brightness. On failure, any
            // bound already filled is kept.
            try {
                progressRange[0] = (Integer) mMQTTCamera.getMinDpDisplayAdjustContrast();
                progressRange[1] = (Integer) mMQTTCamera.getMaxDpDisplayAdjustContrast();
            } catch (Exception e) {
            }
        }
        return progressRange;
    }

    @Override
    public int getDisplaySharpnessProgress() {
        int progress = 0;
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            Object value = mMQTTCamera.getDisplayAdjustSharpnessProgress();
            if(value instanceof Integer) {
                progress = (Integer) value;
            }
        }
        return progress;
    }

    @Override
    public void setDisplayAdjustSharpnessProgress(int progress) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            mMQTTCamera.setDisplayAdjustSharpnessProgress(progress);
        }
    }

    @Override
    public int[] getDisplaySharpnessProgressRange() {
        // new int[2] starts as {0, 0}, the same default the other two ranges use.
        int[] progressRange = new int[2];
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            try {
                progressRange[0] = (Integer) mMQTTCamera.getMinDpDisplayAdjustSharpness();
                progressRange[1] = (Integer) mMQTTCamera.getMaxDpDisplayAdjustSharpness();
            } catch (Exception e) {
            }
        }
        return progressRange;
    }

    @Override
    public int getDisplaySharpnessStep() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            return mMQTTCamera.getDisplaySharpnessStep();
        } else {
            return 0;
        }
    }

    @Override
    public String getDisplaySharpnessUnit() {
        String unit = "";
        if (mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            unit = mMQTTCamera.getDisplaySharpnessUnit();
        }
        return unit;
    }

    @Override
    public boolean isSupportDisplayBright() {
        // This null-and-support test gates every getter and setter for the setting, so false here
        // means those return defaults or do nothing.
        return mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustBright();
    }

    @Override
    public boolean isSupportDisplayContrast() {
        return mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustContrast();
    }

    @Override
    public boolean isSupportDisplaySharpness() {
        return mMQTTCamera != null && mMQTTCamera.isSupportDisplayAdjustSharpness();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The parent sees the notification first. After that, only notifications whose hash code
        // equals this object's identity hash are handled, so those tagged for other instances are
        // ignored.
        super.onEventMainThread(notifyModel);

        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        // Actions other than the three display ones pass through the switch without sending a
        // message.
        switch (notifyModel.getAction()) {
            case DISPLAY_BRIGHT: {
                mHandler.sendEmptyMessage(17001);
                break;
            }
            case DISPLAY_CONTRAST: {
                mHandler.sendEmptyMessage(17002);
                break;
            }
            case DISPLAY_SHARPNESS: {
                mHandler.sendEmptyMessage(17003);
                break;
            }
        }

    }
}
