/*
 * Sends scanned text to ScanBusiness and turns the server's reply into one of three message codes
 * that BaseModel delivers through the handler given to the constructor. A device
 * network-configuration action is reported as success, carrying the ScanBean. Text the server does
 * not recognise is reported as "error", carrying the original string so that the presenter can
 * decide what to do with it. Any other server failure is reported with its error code and message.
 */
package com.tuya.smart.scan.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scan.bean.ScanBean;
import com.tuya.smart.scan.business.ScanBusiness;

public class ScanModel extends BaseModel {

    /**
     * ScanPresenter.handleMessage switches on these three values, so they must stay distinct.
     */
    public static final int WHAT_SCAN_PARSE_FAILURE = 4;
    public static final int WHAT_SCAN_PARSE_SUCCESS = 5;
    public static final int WHAT_SCAN_PARSE_ERROR = 6;

    private final ScanBusiness mScanBusiness;

    public ScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        mScanBusiness = new ScanBusiness();
    }

    @Override
    public void onDestroy() {
        mScanBusiness.onDestroy();
    }

    public void parseScanResult(final String scanResult) {
        mScanBusiness.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean apiResult, String apiName) {
                // An unrecognised QR protocol is not treated as a failure: it goes back through
                // resultSuccess with the raw text, like an unknown action.
                if (bizResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                } else {
                    resultError(WHAT_SCAN_PARSE_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean apiResult, String apiName) {
                if (apiResult != null && apiResult.getActionName() != null) {
                    // Only these five action names count as device binding; any other action name,
                    // or a reply with no action, sends back the original text instead of the bean.
                    if (apiResult.getActionName().equals("device_net_conn")
                            || apiResult.getActionName().equals("device_net_conn_multi_ver")
                            || apiResult.getActionName().equals("device_net_conn_bind_nb")
                            || apiResult.getActionName().equals("device_net_conn_virtual")
                            || apiResult.getActionName().equals("device_net_conn_bind_blue")) {
                        resultSuccess(WHAT_SCAN_PARSE_SUCCESS, apiResult);
                    } else {
                        resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                    }
                } else {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                }
            }
        });
    }
}
