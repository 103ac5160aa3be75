/*
 * Uploads a batch of images for one device, each encrypted before upload. The constructor starts
 * the work at once. Each image path is normalized, checked on an IO thread, and then used to
 * request a signed storage target. The image is encrypted into a cache file with the key from that
 * sign, sent by HTTP PUT to the signed URL, and registered through the subclass's saveImage. Every
 * image ends in the synchronized uploadSuccess or uploadFail, which add to shared result lists and
 * emit a "batchUploadProgress" event. Once successes plus failures reach the batch size, or the
 * task is canceled, a completion event carries the totals and the per-image lists.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventUtil;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class AbsUploadImage {

    private static final String TAG = "AbsUploadImage";
    /**
     * Sent with both the storage-sign request and the save request.
     */
    protected String mDevId;
    /**
     * One instance serves every image in the batch and the subclasses' save calls; cancelTask and
     * onDestroy end its requests.
     */
    protected UploadImageBusiness mUploadBusiness;

    private ReactContext mContext;
    private String mTaskId;

    private List<ImageOldBean> mSuccess = new ArrayList<>(9);
    private List<ImageOldBean> mFail = new ArrayList<>(9);
    private Call mUploadCall;
    /**
     * Set only by cancelTask; once true, events drop the error map, every later event also sends a
     * completion event, and both image arrays in it are empty.
     */
    private boolean isCancel;
    /**
     * Counts every bean given, including ones with an empty image, so each bean must end in
     * exactly one uploadSuccess or uploadFail for the completion event to fire.
     */
    private int mImageSize;
    /**
     * App-specific external directory that holds the encrypted copies; cancelTask empties it.
     */
    private File mImageCacheFile;

    public AbsUploadImage(ReactApplicationContext context, String taskId, String devId, List<ImageOldBean> imageOldBeans) {
        this.mContext = context;
        this.mTaskId = taskId;
        mDevId = devId;
        mUploadBusiness = new UploadImageBusiness();
        mImageCacheFile = mContext.getExternalFilesDir("Image");
        // With a null list mImageSize stays 0 and nothing is scheduled, so no event is ever sent.
        if (imageOldBeans == null) {
            return;
        }
        mImageSize = imageOldBeans.size();
        String pathHeader = "file://";
        // Plain file URIs are stripped to a path, anything else is resolved through the content resolver
        for (ImageOldBean b : imageOldBeans) {
            if (!TextUtils.isEmpty(b.image) && b.image.startsWith(pathHeader)) {
                b.image = b.image.replace(pathHeader, "");
            } else if (!TextUtils.isEmpty(b.image) && !b.image.startsWith(pathHeader)) {
                b.image = getImagePath(Uri.parse(b.image));
            }
            // Called even when image is empty; encrypt then reports it as a missing file, which
            // keeps the count consistent.
            encrypt(b);
        }
    }

    /**
     * Runs on the OkHttp callback thread after the PUT succeeds; implementations must end in
     * uploadSuccess or uploadFail so the batch can complete.
     */
    abstract void saveImage(String url, ImageOldBean bean);

    /**
     * Calls for other task ids are ignored, and a null taskId throws. Only the most recent call
     * held in mUploadCall is canceled. OkHttp reports a canceled call through onFailure, so that
     * image still reaches uploadFail, whose event then becomes a completion event.
     */
    public void cancelTask(String taskId) {
        if (taskId.equals(mTaskId)) {
            isCancel = true;
            if (mUploadCall != null) {
                mUploadCall.cancel();
            }
            if (mUploadBusiness != null) {
                mUploadBusiness.onDestroy();
            }
            delImageCacheFile(mImageCacheFile);
        }
    }

    /**
     * Despite the name, this only validates the file and requests the storage sign; the actual
     * encryption happens in upload once the sign arrives.
     */
    private void encrypt(ImageOldBean bean) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // A null image, for example a content URI with no row, becomes an empty path that
                // never exists, so it falls into the missing-file case.
                File originFile = new File(bean.image == null ? "" : bean.image);
                // A missing file counts as a failure with an empty destPath and fileId.
                if (!originFile.exists() || !originFile.isFile()) {
                    L.d(TAG, "originFile no exist");
                    BusinessResponse businessResponse = new BusinessResponse();
                    businessResponse.setErrorCode("");
                    businessResponse.setErrorMsg("originFile no exist");
                    uploadFail(bean.image, "", "", businessResponse);
                    return;
                }
                // WebP files are rejected before any network request, with an error code the JS
                // side can match.
                if (ImageUtil.isWebp(originFile)) {
                    BusinessResponse businessResponse = new BusinessResponse();
                    businessResponse.setErrorCode("APP_ERROR_NO_SUPPORT_WEBP");
                    businessResponse.setErrorMsg("APP_ERROR_NO_SUPPORT_WEBP");
                    uploadFail(bean.image, "", "", businessResponse);
                    return;
                }
                // The name, extension and plain file length go to the sign request, whose callback
                // leads either to upload or to uploadFail.
                mUploadBusiness.getImageStoragePath(mDevId, originFile.getName(), getFileExtension(originFile), originFile.length(), new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        uploadFail(bean.image, "", "", businessResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        upload(bean, originFile, storageSign);
                    }
                });
            }
        });
    }

    /**
     * Returns the DATA column of the first row, or null when the query yields no cursor or no
     * rows.
     */
    private String getImagePath(Uri uri) {
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * "photo.jpg" gives "jpg", "a.tar.gz" gives "gz", and both "noext" and ".hidden" give "".
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        return (!fileName.contains(".") || fileName.lastIndexOf(".") == 0) ? "" : fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private void upload(ImageOldBean bean, File originFile, StorageSign storageSign) {
        // Recorded as a failure so this image is still counted toward completion.
        if (storageSign == null) {
            L.d(TAG, "sign == null ");
            BusinessResponse error = new BusinessResponse();
            error.setErrorCode("");
            error.setErrorMsg("sign == null");
            uploadFail(originFile.getAbsolutePath(), "", "", error);
            return;
        }
        // All values come from the sign's header map. localKey is the key used for encryption, and
        // cloudKey is stored on the bean and reported as the fileId on failure.
        String cloudKey = (String) storageSign.getHeaders().get("cloudKey");
        String localKey = (String) storageSign.getHeaders().get("localKey");
        String ContentType = (String) storageSign.getHeaders().get("Content-Type");
        String xMsDate = (String) storageSign.getHeaders().get("x-ms-date");
        String xMsBlobType = (String) storageSign.getHeaders().get("x-ms-blob-type");
        String date = (String) storageSign.getHeaders().get("Date");
        // Named after the original file with a unique prefix, so each source gets its own cache file.
        String destFileLocation = mImageCacheFile + File.separator + UUID.randomUUID() + "_" + originFile.getName();
        final File destFile = EncryptUtils.encryptFile(localKey, originFile, destFileLocation);
        // Same as a null sign: recorded as a failure.
        if (destFile == null) {
            L.d(TAG, "destFile == null ");
            BusinessResponse error = new BusinessResponse();
            error.setErrorCode("");
            error.setErrorMsg("destFile == null");
            uploadFail(originFile.getAbsolutePath(), "", cloudKey, error);
            return;
        }
        // A missing Content-Type becomes "", which MediaType.parse rejects with null, so the body
        // is then sent without a media type.
        MediaType mediaTypeImg = MediaType.parse(ContentType == null ? "" : ContentType);
        // Missing sign headers are sent as empty values, while Authorization is added only when
        // present.
        Request.Builder builder = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaTypeImg, destFile))
                .addHeader("Content-Type", ContentType == null ? "" : ContentType)
                .addHeader("x-ms-date", xMsDate == null ? "" : xMsDate)
                .addHeader("x-ms-blob-type", xMsBlobType == null ? "" : xMsBlobType)
                .addHeader("Date", date == null ? "" : date);
        String authorization = (String) storageSign.getHeaders().get("Authorization");
        if (authorization != null) {
            builder = builder.addHeader("Authorization", authorization);
        }
        // A derived client with 60-second timeouts; each image overwrites mUploadCall, so only the
        // latest call stays reachable for cancel.
        mUploadCall = TuyaSmartNetWork.getOkHttpClient()
                .newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()
                .newCall(builder.build());
        mUploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error carries an empty code and the exception message.
                BusinessResponse error = new BusinessResponse();
                error.setErrorCode("");
                error.setErrorMsg(e.getMessage());
                uploadFail(originFile.getAbsolutePath(), destFile.getAbsolutePath(), cloudKey, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // On any 2xx status the bean gets the paths, keys and encrypted size, so saveImage
                // can register the file and later delete the copy by its destPath.
                if (response.isSuccessful()) {
                    bean.originPath = originFile.getAbsolutePath();
                    bean.destPath = destFile.getAbsolutePath();
                    bean.localKey = localKey;
                    bean.cloudKey = cloudKey;
                    bean.fileSize = destFile.length();
                    saveImage(storageSign.getUrl(), bean);
                } else {
                    // The HTTP status becomes the code string, for example "403", and the
                    // encrypted copy stays in the cache.
                    BusinessResponse error = new BusinessResponse();
                    error.setErrorCode("" + response.code());
                    error.setErrorMsg(response.message());
                    uploadFail(originFile.getAbsolutePath(), destFile.getAbsolutePath(), cloudKey, error);
                }
            }
        });
    }


    /**
     * Synchronized because callbacks for different images arrive on different threads; the lists
     * and the counts read in sendEvent stay consistent. The encrypted copy is deleted only on this
     * path.
     */
    protected synchronized void uploadSuccess(String originPath, String destPath, String fileId) {
        ImageOldBean b = new ImageOldBean();
        b.fileId = fileId;
        b.image = originPath;
        mSuccess.add(b);
        File dest = new File(destPath);
        delFile(dest);
        sendEvent(destPath, fileId, null);
    }

    /**
     * Only the origin path and the error message are kept for the completion list; destPath and
     * fileId appear only in this progress event. error must not be null.
     */
    protected synchronized void uploadFail(String originPath, String destPath, String fileId, BusinessResponse error) {
        ImageOldBean b = new ImageOldBean();
        b.image = originPath;
        b.error = error.getErrorMsg();
        L.d(TAG, "error:" + b.error);
        mFail.add(b);
        sendEvent(destPath, fileId, error);
    }

    /**
     * For a batch of 3, the third result gives uploaded 2 and failed 1, so 2 + 1 == 3 and a
     * completion event follows the progress event.
     */
    private void sendEvent(String destPath, String fileId, BusinessResponse error) {
        WritableMap progressMap = Arguments.createMap();
        int uploaded = mSuccess.size();
        int failed = mFail.size();
        progressMap.putString("batchTaskId", mTaskId);
        progressMap.putBoolean("complete", false);
        progressMap.putInt("uploaded", uploaded);
        progressMap.putInt("failed", failed);
        progressMap.putString("currentImage", destPath);
        progressMap.putString("encryptFileId", fileId);
        if (error != null && !isCancel) {
            progressMap.putMap("error", generateError(error));
        }
        EventUtil.INSTANCE.sendEvent(mContext, "batchUploadProgress", progressMap);
        if (uploaded + failed == mImageSize || isCancel) {
            WritableMap progressCompleteMap = Arguments.createMap();
            progressCompleteMap.putString("batchTaskId", mTaskId);
            progressCompleteMap.putBoolean("complete", true);
            progressCompleteMap.putInt("uploaded", uploaded);
            progressCompleteMap.putInt("failed", failed);
            progressCompleteMap.putBoolean("canceled", isCancel);
            progressCompleteMap.putArray("uploadedImages", collectSuccessImages());
            progressCompleteMap.putArray("failedImages", collectFailedImages());
            EventUtil.INSTANCE.sendEvent(mContext, "batchUploadProgress", progressCompleteMap);
        }
    }

    private WritableMap generateError(BusinessResponse error) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putString("code", error.getErrorCode());
        errorMap.putString("message", error.getErrorMsg());
        return errorMap;
    }

    /**
     * Returns an empty array once canceled.
     */
    private WritableArray collectSuccessImages() {
        WritableArray uploadedImages = Arguments.createArray();
        if (isCancel) {
            return uploadedImages;
        }
        for (ImageOldBean b : mSuccess) {
            WritableMap imageInfo = Arguments.createMap();
            imageInfo.putString("imagePath", b.image);
            imageInfo.putString("fileId", b.fileId);
            uploadedImages.pushMap(imageInfo);
        }
        return uploadedImages;
    }

    /**
     * Returns an empty array once canceled.
     */
    private WritableArray collectFailedImages() {
        WritableArray failedImages = Arguments.createArray();
        if (isCancel) {
            return failedImages;
        }
        for (ImageOldBean b : mFail) {
            WritableMap imageInfo = Arguments.createMap();
            imageInfo.putString("imagePath", b.image);
            imageInfo.putString("error", b.error);
            failedImages.pushMap(imageInfo);
        }
        return failedImages;
    }

    /**
     * The result of delete is ignored.
     */
    private void delFile(File dest) {
        if (dest != null && dest.exists()) {
            dest.delete();
        }
    }

    /**
     * Deletes only the files directly inside the directory, leaving the directory itself.
     */
    private void delImageCacheFile(File file) {
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delFile(f);
                }
            }
        }
    }

    /**
     * Unlike cancelTask, this checks no task id, leaves isCancel and the cache directory
     * untouched, and sends no event.
     */
    public void onDestroy() {
        if (mUploadCall != null) {
            mUploadCall.cancel();
        }
        mUploadBusiness.onDestroy();
    }

}
