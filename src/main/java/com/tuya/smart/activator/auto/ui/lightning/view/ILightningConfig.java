/*
 * Nested View and Presenter roles with no shared state. The presenter's startScan is keyed by a
 * gateway id, and its onDestroy is a call of its own, apart from stopScan and cancelScanned.
 */
package com.tuya.smart.activator.auto.ui.lightning.view;

import android.graphics.Rect;

import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;

/**
 * Contract between the router (lightning) scan screen and its presenter: each found device is
 * drawn at its own place; the scan ends found, failed or closed.
 */
public interface ILightningConfig {
    interface View {
        /** rect is null once the screen holds no room for more devices. */
        void showScanResult(DeviceScanConfigBean bean, Rect rect, int count);

        void showSuccessView();

        void showScanFailure();

        void finishActivity();
    }

    interface Presenter {
        void startScan(String gwId);

        void stopScan();

        void cancelScanned();

        void onDestroy();
    }
}
