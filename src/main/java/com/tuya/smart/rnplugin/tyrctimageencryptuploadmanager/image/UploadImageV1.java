/*
 * Finishes each uploaded image by registering its keys and encrypted size through the 1.0 save
 * call, without a title. The server's string result becomes the image's fileId in uploadSuccess,
 * which also deletes the encrypted copy.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;

import java.util.List;

public class UploadImageV1 extends AbsUploadImage {

    public UploadImageV1(ReactApplicationContext context, String taskId, String devId, List<ImageOldBean> imageOldBeans) {
        super(context, taskId, devId, imageOldBeans);
    }

    @Override
    void saveImage(String url, ImageOldBean bean) {
        mUploadBusiness.saveImage(mDevId, bean.cloudKey, bean.localKey, bean.fileSize, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String s) {
                // On failure the signed upload URL is passed in the fileId slot of the progress
                // event.
                uploadFail(bean.originPath, bean.destPath, url, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                uploadSuccess(bean.originPath, bean.destPath, result);
            }
        });
    }
}
