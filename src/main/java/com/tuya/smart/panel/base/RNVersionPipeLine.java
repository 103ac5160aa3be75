/*
 * A startup pipeline step that copies the app RN version from RNAPIUtil into the static
 * mAppRNVersion field of TuyaSmartNetWork when the pipeline runs it.
 */
package com.tuya.smart.panel.base;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;

public class RNVersionPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        TuyaSmartNetWork.mAppRNVersion = RNAPIUtil.getAPPRNVersion();
    }
}
