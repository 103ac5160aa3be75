/*
 * Stand-in for the device-cloud SDK (outside code): the answer to a mesh firmware info query.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> upgradeInfoBeans);

    void onError(String code, String error);
}
