/*
 * Turns device image uploads and default-icon requests into calls on the caller's callbacks.
 * modifyDeviceImg goes through DeviceInfoRepository and passes on the uploaded URL or the failure.
 * The two icon methods go through a PanelMoreBusiness that the instance owns, and read a single
 * key from its JSON result. onDestroy hands cleanup to that PanelMoreBusiness.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

@Deprecated
public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {

    private final DeviceInfoRepository mUploadDeviceInfoRepository;

    /**
     * Created in the constructor, so each interactor has its own request object, which onDestroy
     * releases.
     */
    private PanelMoreBusiness panelMoreBusiness;

    public ModifyDevInfoInteractorImpl(DeviceInfoRepository uploadDeviceInfoRepository) {
        mUploadDeviceInfoRepository = uploadDeviceInfoRepository;
        panelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public void modifyDeviceImg(String devId,
                                String devName,
                                File file,
                                final ModifyDeviceImgCallback modifyDeviceImgCallback) {
        // A null callback is accepted: the upload still runs, but its outcome is dropped.
        mUploadDeviceInfoRepository.uploadDeviceImg(devId, devName, file, new DeviceInfoRepository.UploadDeviceImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgSuccess(url);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgFailure();
                }
            }
        });

    }

    @Override
    public void isDefaultIcon(String devId, final ITuyaDataCallback<Boolean> callback) {
        // A transport failure passes on the response's error code and message. A success whose
        // result is null or lacks "defaultIcon" is reported as error "300000" with "data error".
        panelMoreBusiness.isDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject result, String s) {
                if (null != callback) {
                    if (null != result) {
                        if (!result.containsKey("defaultIcon")) {
                            callback.onError("300000", "data error");
                            return;
                        }
                        callback.onSuccess(result.getBoolean("defaultIcon"));
                    } else {
                        callback.onError("300000", "data error");
                    }
                }
            }
        });
    }

    @Override
    public void resetDefaultIcon(String devId, final ITuyaDataCallback<String> callback) {
        // Follows the same pattern as isDefaultIcon, but reads the "newIcon" string from the
        // result and passes it to onSuccess.
        panelMoreBusiness.resetDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject result, String s) {
                if (null != callback) {
                    if (null != result) {
                        if (!result.containsKey("newIcon")) {
                            callback.onError("300000", "data error");
                            return;
                        }
                        callback.onSuccess(result.getString("newIcon"));
                    } else {
                        callback.onError("300000", "data error");
                    }
                }
            }
        });
    }

    /**
     * Cancels nothing in the repository upload path; it only passes destruction on to the
     * PanelMoreBusiness used by the icon requests.
     */
    public void onDestroy() {
        panelMoreBusiness.onDestroy();
    }

}
