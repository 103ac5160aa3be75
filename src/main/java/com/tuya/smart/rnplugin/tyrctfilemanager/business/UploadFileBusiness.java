/*
 * Wraps two calls to the cloud storage API through the Business base class. getOssUrl asks for an
 * upload target for a file described by an UploadFileBean. saveOssUrl reports a finished upload
 * with its bucket and cloud key. Both calls send version "1.0" and pass the raw response to the
 * listener as a String when the async request completes.
 */
package com.tuya.smart.rnplugin.tyrctfilemanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctfilemanager.bean.UploadFileBean;

public class UploadFileBusiness extends Business {
    public static final String API_GET_OSS_URL = "tuya.m.storage.general.upload.get";
    public static final String API_SAVE_FILE = "tuya.m.storage.general.upload.finish";

    public void getOssUrl(UploadFileBean bean, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_GET_OSS_URL, "1.0");
        params.putPostData("devId", bean.getDevId());
        params.putPostData("fileName", bean.getFileName());
        params.putPostData("contentType", bean.getContentType());
        params.putPostData("bizType", bean.getBizType());
        asyncRequest(params, String.class, listener);
    }

    public void saveOssUrl(String devId, int id, String bucket, String cloudKy,
                              ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_SAVE_FILE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("bucket", bucket);
        // The cloudKy argument is posted under the key "cloudKey".
        params.putPostData("cloudKey", cloudKy);
        params.putPostData("id", id);
        asyncRequest(params, String.class, listener);
    }
}
