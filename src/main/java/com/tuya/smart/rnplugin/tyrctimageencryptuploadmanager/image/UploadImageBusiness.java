/*
 * Wraps the two server calls the upload flow needs: one requests a signed storage target for a
 * file, and one registers an already uploaded encrypted file. Each builds ApiParams that require a
 * session and posts them through the inherited asyncRequest. The parsed result goes to the
 * caller's ResultListener, as a StorageSign for the first call and a String for the second. Both
 * save methods call the same API and differ only in version and in the title field.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;

public class UploadImageBusiness extends Business {


    private static final String API_IMAGE_STORAGE = "tuya.m.photo.file.path";
    private static final String API_IMAGE_SAVE = "tuya.m.photo.file.add";

    public void getImageStoragePath(String devId, String fileName, String extension, long fileLength, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_IMAGE_STORAGE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("size", fileLength);
        // The type comes from the file extension, so "jpg" gives "image/jpg" and an empty
        // extension gives just "image/".
        apiParams.putPostData("contentType", "image/" + extension);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    /**
     * Version 1.0 carries no title; UploadImageV1 uses it.
     */
    public void saveImage(String devId, String cloudKey, String localKey, long fileSize, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_IMAGE_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("cloudKey", cloudKey);
        apiParams.putPostData("localKey", localKey);
        apiParams.putPostData("size", fileSize);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Version 2.0 adds the bean's title; UploadImageV2 uses it.
     */
    public void saveImage(String devId, String cloudKey, String localKey, String title, long fileSize, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_IMAGE_SAVE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("cloudKey", cloudKey);
        apiParams.putPostData("localKey", localKey);
        apiParams.putPostData("size", fileSize);
        apiParams.putPostData("title", title);
        asyncRequest(apiParams, String.class, listener);
    }

}
