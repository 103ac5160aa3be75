/*
 * Requests a storage upload signature by posting the file name, upload type, HTTP method and
 * business tag to a session-bound version 3.0 API. The reply is parsed into one StorageSign for
 * the listener; UploadFileModel always passes PUT as the method.
 */
package com.tuya.smart.rpc.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class UploadBusiness extends Business {
    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";


    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

}
