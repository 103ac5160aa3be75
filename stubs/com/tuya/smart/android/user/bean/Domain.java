/*
 * Stand-in for the device-cloud SDK: the user's cloud domain (its region).
 */
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;
    /** The region's API address; the stand-in cloud's host unless one is set. */
    private String mobileApiUrl;

    public String getMobileApiUrl() {
        return mobileApiUrl != null ? mobileApiUrl : com.tuya.smart.android.network.TuyaSmartNetWork.getServiceHostUrl();
    }

    public void setMobileApiUrl(String mobileApiUrl) {
        this.mobileApiUrl = mobileApiUrl;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
