/*
 * Uploads a file in two steps: it first asks UploadBusiness for a storage sign, then PUTs the file
 * to the signed URL through the shared OkHttp client, adding every header the sign returns. Each
 * stage reports to the BaseModel handler with its own what-code. When a callback is given, it also
 * gets a FileUploadData holding the sign's end URI and cloud key. Results of the second stage
 * arrive on OkHttp's callback thread, not the caller's. onDestroy forwards to the single
 * UploadBusiness instance.
 */
package com.tuya.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传
 */
public class UploadFileModel extends BaseModel {

    /**
     * The sign stage reports 1001 or 1002 and the file stage reports 1003 or 1004, so a full
     * success emits 1002 and then 1004.
     */
    public static final int WHAT_UPLOAD_SIGN_ERROR = 1001;
    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 1002;
    public static final int WHAT_UPLOAD_FILE_ERROR = 1003;
    public static final int WHAT_UPLOAD_FILE_SUCCESS = 1004;

    private UploadBusiness uploadBusiness;

    public UploadFileModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        uploadBusiness = new UploadBusiness();
    }

    public UploadFileModel(Context ctx) {
        super(ctx);
        uploadBusiness = new UploadBusiness();
    }

    /**
     * 上传文件，请求方法固定为 PUT
     *
     * @param uploadFileName 要上传的文件名
     * @param type           上传类型
     * @param biz            业务类型
     */
    public void upload(String uploadFileName, File file, String type, String biz, final Business.ResultListener<FileUploadData> callback) {
        // The method is fixed to PUT, which matches the put request built in fileUpload.
        uploadBusiness.getStorageUploadSign(uploadFileName, type, "PUT", biz, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse error, StorageSign result, String url) {
                // A sign failure ends the upload, and the callback gets the original error, a null
                // result and an empty URL.
                resultError(WHAT_UPLOAD_SIGN_ERROR, error.getErrorCode(), error.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(error, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse error, StorageSign result, String url) {
                // Success is reported before the sign is checked, so an empty sign emits 1002 and
                // then fileUpload's 1003.
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                fileUpload(result, file, callback);
            }
        });
    }

    private void fileUpload(final StorageSign storageSign, File file, final Business.ResultListener<FileUploadData> callback) {
        // A null sign or one without a URL fails with an empty code and message and a blank
        // BusinessResponse.
        if (storageSign == null || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (null != callback) {
                callback.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }

        // The body's media type comes from the sign's Content-Type header, and the loop below
        // still adds that header to the request along with the rest.
        MediaType mediaType = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaType, file));
        // headers from the upload sign
        Set<Map.Entry<String, String>> set = storageSign.getHeaders().entrySet();
        for (Map.Entry<String, String> pair : set) {
            builder.addHeader(pair.getKey(), pair.getValue());
        }
        Request request = builder.build();
        Call call = TuyaSmartNetWork.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message fills both the code slot and the message slot.
                resultError(WHAT_UPLOAD_FILE_ERROR, e.getMessage(), e.getMessage());
                if (null != callback) {
                    callback.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses count as success; other status codes are reported as upload
                // errors. Each FileUploadData carries the sign's end URI and cloud key.
                if (!response.isSuccessful()) {
                    resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                    if (null != callback) {
                        callback.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // The handler and the callback each receive their own FileUploadData built from
                // the same sign values.
                resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()));
                if (null != callback) {
                    callback.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()), "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        uploadBusiness.onDestroy();
    }


    /**
     * Result holder with public fields, filled from the storage sign's end URI and cloud key.
     */
    public static class FileUploadData {
        public FileUploadData(String endUri, String key) {
            this.endUri = endUri;
            cloudKey = key;
        }
        public String endUri;
        public String cloudKey;
    }
}
