package com.tuya.sdk.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * Hears a local device connect or disconnect.
 */
public interface HardwareConnectionListener {
    void onDevUpdate(HgwBean hgwBean, boolean isConnect);
}
