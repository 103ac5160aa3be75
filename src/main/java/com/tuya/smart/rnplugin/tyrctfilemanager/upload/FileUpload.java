/*
 * Chains three asynchronous steps for one file: a cloud call returns a signed address, OkHttp PUTs
 * the file there, and a second cloud call records the stored object. Each step starts from the
 * previous step's success callback, so a failure at any point ends the chain with exactly one
 * onFailure. Listener calls come from the cloud callbacks' and OkHttp's threads, not necessarily
 * the caller's. The bean is shared state: the bucket and cloudKey written after the first step are
 * read back in the last.
 */
package com.tuya.smart.rnplugin.tyrctfilemanager.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctfilemanager.bean.UploadFileBean;
import com.tuya.smart.rnplugin.tyrctfilemanager.business.UploadFileBusiness;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One file's upload: the cloud gives a signed address (url, headers, bucket, cloudKey, id), the
 * file is put there with its progress in percent, and the cloud is told it is stored.
 */
public class FileUpload {

    /**
     * Progress is a percentage from 0 to 100. Failure codes are cloud error codes, an HTTP status
     * such as "403", or the literal codes "UPLOAD_FAILED" and "UPLOAD_CANCELED".
     */
    public interface OnUploadListener {
        void onProgress(long progress);

        void onSuccess(String objectKey);

        void onFailure(String errorCode, String errorMsg);
    }

    private final UploadFileBean mFileBean;
    private final UploadFileBusiness mBusiness = new UploadFileBusiness();
    /**
     * Volatile because onDestroy may run on another thread than upload.
     */
    private volatile boolean mDestroyed;
    /**
     * Null until the PUT is enqueued. An onDestroy before then only sets the flag and destroys the
     * business object.
     */
    private Call mCall;

    public FileUpload(UploadFileBean fileBean) {
        mFileBean = fileBean;
    }

    public UploadFileBean getFileBean() {
        return mFileBean;
    }

    public void upload(final OnUploadListener listener) {
        // The flag is checked only here, before the first cloud call; later steps do not check it
        // again.
        if (mDestroyed) {
            listener.onFailure("UPLOAD_CANCELED", "upload canceled");
            return;
        }
        mBusiness.getOssUrl(mFileBean, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                listener.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                JSONObject sign = JSON.parseObject(result);
                // Stored in the bean before the PUT starts, so saveOssUrl and onSuccess read these
                // same values later.
                mFileBean.setBucket(sign.getString("bucket"));
                mFileBean.setCloudKey(sign.getString("cloudKey"));
                put(sign, listener);
            }
        });
    }

    private void put(final JSONObject sign, final OnUploadListener listener) {
        final File file = new File(mFileBean.getFilePath());
        final RequestBody body = RequestBody.create(MediaType.parse(String.valueOf(mFileBean.getContentType())), file);
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // This is the file's byte length, taken from the wrapped body.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Called once per written chunk, so the same percentage can repeat. A
                        // 1,000,000-byte file gives 25 after 250,000 bytes. A zero or unknown
                        // length reports 100.
                        listener.onProgress(total > 0 ? written * 100 / total : 100);
                    }
                });
                body.writeTo(counting);
                // The counting wrapper buffers, so the flush pushes its remaining bytes through
                // write. Only then is the final chunk sent and the closing percentage reported.
                counting.flush();
            }
        };
        Request.Builder request = new Request.Builder().url(sign.getString("url")).put(counted);
        // The signed headers are copied verbatim. A reply without a headers object sends none.
        JSONObject headers = sign.getJSONObject("headers");
        if (headers != null) {
            for (String name : headers.keySet()) {
                request.addHeader(name, headers.getString(name));
            }
        }
        // Kept so that onDestroy can cancel the PUT while it is in flight.
        mCall = TuyaSmartNetWork.getOkHttpClient().newCall(request.build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by onDestroy also arrives here, so it ends as "UPLOAD_FAILED"
                // rather than "UPLOAD_CANCELED".
                listener.onFailure("UPLOAD_FAILED", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed at once. Only the status code and message are used
                // afterwards, and they remain available.
                response.close();
                if (!response.isSuccessful()) {
                    listener.onFailure(String.valueOf(response.code()), response.message());
                    return;
                }
                // fastjson's getIntValue gives 0 when the reply has no id.
                mBusiness.saveOssUrl(mFileBean.getDevId(), sign.getIntValue("id"), mFileBean.getBucket(),
                        mFileBean.getCloudKey(), new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse response, String result, String apiName) {
                                listener.onFailure(response.getErrorCode(), response.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse response, String result, String apiName) {
                                listener.onSuccess(mFileBean.getCloudKey());
                            }
                        });
            }
        });
    }

    /** Stops the upload; one that has not started yet ends as failed when its turn comes. */
    public void onDestroy() {
        // The flag is set first, so an upload not yet started fails right away. Then any in-flight
        // PUT is cancelled.
        mDestroyed = true;
        if (mCall != null) {
            mCall.cancel();
        }
        mBusiness.onDestroy();
    }
}
