/*
 * Queries the face service state and the cloud page domain, reporting both through the handler.
 * getServiceState uses the older state endpoint with the device's product id and uuid and posts
 * code 3101, with arg1 0 on success and 1 on failure. getAiAddedServiceUrl fetches the cloud URL
 * list and posts code 3102 with an https address for each "ipc" entry. After onDestroy both
 * business fields are null, so later calls send nothing.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel {
    private AIBusiness mAIBusiness;//人脸识别
    private HBusiness mHyBridBusiness;

    public FaceServiceStatueModel(Context ctx, String devID, SafeHandler safeHandler) {
        super(ctx, devID, safeHandler);
        mAIBusiness = new AIBusiness();
        mHyBridBusiness = new HBusiness();
    }

    @Override
    public String getUUID() {
        String uuid = super.getUUID();
        return uuid;
    }

    @Override
    public void getServiceState() {
        if (mAIBusiness != null) {
            // The product id and uuid come from the cached device and are null if it was not
            // found.
            mAIBusiness.getOldAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean jsonObject, String errorMsg) {
                    // The failure message still carries whatever bean the listener received, so
                    // the receiver must branch on arg1 rather than on whether the object is null.
                    mHandler.sendMessage(MessageUtil.getMessage(3101, 1, jsonObject));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean jsonObject, String errorMsg) {
                    mHandler.sendMessage(MessageUtil.getMessage(3101, 0, jsonObject));
                }
            });
        }
    }

    @Override
    public void getAiAddedServiceUrl() {
        if (mHyBridBusiness != null) {
            new HBusiness().getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> jsonObject, String errorMsg) {
                   ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> jsonObject, String errorMsg) {
                    // A null list is treated like a failed request and shows the same no-network
                    // toast.
                    if (jsonObject == null) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    } else {
                        for (CloudUrlBean cloudUrlBean : jsonObject) {
                            // Each entry whose key is "ipc" sends its own 3102 message; if no
                            // entry matches, nothing is sent and no toast is shown.
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                String url = "https://" +
                                        cloudUrlBean.getAppDomain();
                                mHandler.sendMessage(MessageUtil.getMessage(3102, 0, url));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // super runs first to unregister events and the MQTT manager, then each business object is
        // destroyed and cleared.
        super.onDestroy();
        if (mAIBusiness != null) {
            mAIBusiness.onDestroy();
        }
        mAIBusiness = null;
        if (mHyBridBusiness != null) {
            mHyBridBusiness.onDestroy();
        }
        mHyBridBusiness = null;
    }
}
