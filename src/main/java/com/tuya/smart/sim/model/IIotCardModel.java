/*
 * Every call answers asynchronously through ITuyaDataCallback: syncing the real-name result and
 * fetching card info by ICCID, fetching auth data by device id, and building the value-added page
 * as a Uri.
 */
package com.tuya.smart.sim.model;

import android.net.Uri;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.bean.RealNameAuthBean;

/**
 * The SIM centre's requests for a device's IoT card.
 */
public interface IIotCardModel {
    void syncRealNameResult(String iccid, ITuyaDataCallback<Boolean> callback);

    void fetchIotCardInfo(String iccid, ITuyaDataCallback<IotCardInfoBean> callback);

    void getRealNameAuthData(String devId, ITuyaDataCallback<RealNameAuthBean> callback);

    /**
     * Takes a uuid and a home id rather than a device id.
     */
    void getValueAddedUrl(String uuid, long homeId, ITuyaDataCallback<Uri> callback);
}
