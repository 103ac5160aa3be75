/*
 * Stand-in for the device-cloud SDK: hears a home's product warnings as they are pushed.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.WarnMessageBean;

public interface IWarningMsgListener {
    void onWarnMessageArrived(WarnMessageBean warnMessageBean);
}
