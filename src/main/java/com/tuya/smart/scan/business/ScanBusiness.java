/*
 * Posts the raw scanned text as the "code" field to the QR-parse API at version 4.0, and delivers
 * the reply to the listener asynchronously as a ScanBean.
 */
package com.tuya.smart.scan.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scan.bean.ScanBean;

public class ScanBusiness extends Business {
    private static final String API_SCAN_PARSE = "tuya.m.qrcode.parse";

    public void parseScanResult(String scanResult, ResultListener<ScanBean> listener) {
        ApiParams apiParams = new ApiParams(API_SCAN_PARSE, "4.0");
        apiParams.putPostData("code", scanResult);
        asyncRequest(apiParams, ScanBean.class, listener);
    }
}
