/*
 * Turns device-image and default-icon operations into caller callbacks. Uploading a local file is
 * delegated to a DeviceInfoRepository. Choosing a default icon, asking whether the icon is the
 * default and resetting it go through one DevBaseInfoBusiness created in the constructor. Every
 * listener ignores a null callback, and onDestroy hands teardown to that shared business object.
 */
package com.tuya.device.base.info.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.tuya.device.base.info.business.DevBaseInfoBusiness;
import com.tuya.device.base.info.interactor.repository.DeviceInfoRepository;
import com.tuya.device.base.info.interactor.repository.ModifyDevInfoInteractor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {
    private final DeviceInfoRepository mUploadDeviceInfoRepository;
    /**
     * Created once in the constructor, then shared by the three server calls and released in
     * onDestroy.
     */
    private DevBaseInfoBusiness panelMoreBusiness;

    public ModifyDevInfoInteractorImpl(DeviceInfoRepository mUploadDeviceInfoRepository) {
        this.mUploadDeviceInfoRepository = mUploadDeviceInfoRepository;
        this.panelMoreBusiness = new DevBaseInfoBusiness();
    }

    @Override
    public void modifyDeviceImg(String devId, String devName, File file, final ModifyDeviceImgCallback modifyDeviceImgCallback) {
        // Maps the repository's upload callback one-to-one onto the caller's success and failure
        // callbacks.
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
    public void modifyDeviceImgForDefaultIcon(String devId, String devName, String fileName, final ModifyDeviceImgCallback modifyDeviceImgCallback) {
        panelMoreBusiness.uploadDeviceForLocalFile(devId, devName, fileName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgFailure();
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (modifyDeviceImgCallback != null) {
                    // The "url" argument here is the text of the boolean server result, so the
                    // caller receives "true" or "false".
                    modifyDeviceImgCallback.onModifyDeviceImgSuccess(bizResult.toString());
                }
            }
        });
    }

    @Override
    public void isDefaultIcon(String devId, final ITuyaDataCallback<Boolean> callback) {
        panelMoreBusiness.isDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    // The server's own error code and message are passed through unchanged.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    // A success reply is still rejected as code "300000" with message "data error"
                    // when the body is missing or lacks the key. For example, {"defaultIcon":true}
                    // yields true, while {} yields the error.
                    if (jsonObject == null) {
                        callback.onError("300000", "data error");
                        return;
                    }
                    if (!jsonObject.containsKey("defaultIcon")) {
                        callback.onError("300000", "data error");
                        return;
                    }
                    callback.onSuccess(jsonObject.getBoolean("defaultIcon"));
                }
            }
        });
    }

    @Override
    public void resetDefaultIcon(String devId, final ITuyaDataCallback<String> callback) {
        panelMoreBusiness.resetDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    // Same validation as isDefaultIcon, but it requires the "newIcon" key and
                    // returns its value as a string.
                    if (jsonObject == null) {
                        callback.onError("300000", "data error");
                        return;
                    }
                    if (!jsonObject.containsKey("newIcon")) {
                        callback.onError("300000", "data error");
                        return;
                    }
                    callback.onSuccess(jsonObject.getString("newIcon"));
                }
            }
        });
    }

    /**
     * Not part of ModifyDevInfoInteractor, so callers need the concrete type to call it.
     */
    public void onDestroy() {
        panelMoreBusiness.onDestroy();
    }
}
