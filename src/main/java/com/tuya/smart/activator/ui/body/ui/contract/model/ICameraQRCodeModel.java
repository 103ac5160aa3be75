/*
 * Model for camera pairing; the code's content is handed back through the callback, not returned.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model;

import com.tuya.smart.activator.relation.api.callback.IDataCallBack;

/**
 * Makes the code a camera reads to join the Wi-Fi with the pairing token.
 */
public interface ICameraQRCodeModel {
    void createQRCodeUrl(String mSsid, String mPass, String mToken, IDataCallBack callBack);
}
