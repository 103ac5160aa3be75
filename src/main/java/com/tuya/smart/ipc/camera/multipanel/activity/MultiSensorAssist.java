/*
 * Rotates the multi-camera screen to follow the device while system auto-rotate is on. A nested
 * OrientationEventListener sorts sensor angles into portrait or landscape and reports only
 * changes, and the outer callback then asks the activity to switch. The request flags, set through
 * setRequestPortrait and setRequestLandscape, suppress a switch to the orientation already
 * requested, and a sensor reading of the other orientation clears them.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter;

public class MultiSensorAssist {
    private final CameraMultiPageActivity mMultiActivity;
    private final CameraMutliPanelPresenter mPresenter;
    private OrientationListener mOrientationListener;
    private final OrientationListener.OnChangedListener mOnChangedListener = new OrientationListener.OnChangedListener() {
        @Override
        public void onChanged(int orientation) {
            if (!isAutoRotateOn()) {
                // 自动旋转打开，关闭状态下不响应
                return;
            }
            // Example: with landscape requested, a landscape reading changes nothing, while a
            // portrait reading clears the landscape request and switches to portrait.
            if (OrientationListener.ORIENTATION_PORTRAIT == orientation) {
                isRequestLandscape = false;
                if (!isRequestPortrait) {
                    mMultiActivity.switchToPortrait();
                }
            } else if (OrientationListener.ORIENTATION_LANDSCAPE == orientation) {
                isRequestPortrait = false;
                if (!isRequestLandscape) {
                    mMultiActivity.switchToLandscape();
                }
            }
        }
    };
    private boolean isRequestPortrait, isRequestLandscape;

    public MultiSensorAssist(CameraMultiPageActivity activity, CameraMutliPanelPresenter presenter) {
        mMultiActivity = activity;
        mPresenter = presenter;
    }

    public void onResume() {
        // The old listener is disabled before a new one replaces it, so only one delivers
        // readings; the new one starts at unknown and reports its first classified angle.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = new OrientationListener(mMultiActivity, mOnChangedListener);
        mOrientationListener.enable();
    }

    public void onPause() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    public void setRequestPortrait(boolean requestPortrait) {
        isRequestPortrait = requestPortrait;
        isRequestLandscape = false;
    }

    public void setRequestLandscape(boolean requestLandscape) {
        isRequestLandscape = requestLandscape;
        isRequestPortrait = false;
    }

    /**
     * 是否开启自动旋转
     */
    protected boolean isAutoRotateOn() {
        // Reads the system auto-rotate setting; a missing value counts as off.
        return (Settings.System.getInt(mMultiActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
    }

    private static class OrientationListener extends OrientationEventListener {
        public static final int ORIENTATION_UN_KNOW = 0;
        public static final int ORIENTATION_PORTRAIT = 1;
        public static final int ORIENTATION_LANDSCAPE = 2;
        //触发角度偏移修正值
        public static final int ACCURACY = 5;
        /**
         * Last reported class; unknown readings never overwrite it.
         */
        private int mOrientation = ORIENTATION_UN_KNOW;
        private final OnChangedListener onOrientationListener;

        public OrientationListener(Context context, OnChangedListener onOrientationListener) {
            super(context);
            this.onOrientationListener = onOrientationListener;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int newOrientation = ORIENTATION_UN_KNOW;
            //左右各ACCURACY度误差修正
            //竖屏两个角度
            if ((orientation >= 0 && orientation < ACCURACY)
                    || (orientation > 360 - ACCURACY && orientation <= 360)
                    || (orientation > 180 - ACCURACY && orientation < 180 + ACCURACY)) {
                //竖屏
                newOrientation = ORIENTATION_PORTRAIT;
            }
            //横屏两个角度
            if ((orientation > 270 - ACCURACY && orientation < 270 + ACCURACY)
                    || (orientation > 90 - ACCURACY && orientation < 90 + ACCURACY)) {
                //横屏
                newOrientation = ORIENTATION_LANDSCAPE;
            }
            // Angles outside both bands, including the -1 the framework sends when the device lies
            // flat, stay unknown and are dropped. Example: 87 lies between 85 and 95 and counts as
            // landscape, while 80 is in no band.
            if (newOrientation != ORIENTATION_UN_KNOW && newOrientation != mOrientation) {
                mOrientation = newOrientation;
                if (onOrientationListener != null) {
                    onOrientationListener.onChanged(newOrientation);
                }
            }
        }

        public interface OnChangedListener {
            void onChanged(int orientation);
        }
    }
}
