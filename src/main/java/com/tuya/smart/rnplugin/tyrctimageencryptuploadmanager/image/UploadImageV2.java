/*
 * Finishes each uploaded image through the 2.0 save call, which also sends the bean's title. The
 * server's string result becomes the fileId, and the encrypted copy is deleted on success.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;

import java.util.List;

public class UploadImageV2 extends AbsUploadImage {

    public UploadImageV2(ReactApplicationContext context, String taskId, String devId, List<ImageOldBean> imageOldBeans) {
        super(context, taskId, devId, imageOldBeans);
    }

    @Override
    void saveImage(String url, ImageOldBean bean) {
        mUploadBusiness.saveImage(mDevId, bean.cloudKey, bean.localKey, bean.title, bean.fileSize, new Business.ResultListener<String>() {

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
