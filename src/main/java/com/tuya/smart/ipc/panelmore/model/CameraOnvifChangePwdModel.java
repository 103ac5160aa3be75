/*
 * Sends a new ONVIF password to the camera and reports the device's answer. changePwd turns the
 * parameter map into JSON and publishes it to the "onvif_change_pwd" data point. On success it
 * reads that same data point back and maps its "res" field to a success or failure message on
 * mHandler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.utils.L;

import java.util.Map;

public class CameraOnvifChangePwdModel extends BasePanelMoreModel implements ICameraOnvifChangePwdModel {
    private static final String TAG = "CameraOnvifChangePwdModel";


    /**
     * Codes sent to mHandler. The failure code carries different payloads: an Integer error code
     * when the device answers "failed", or the String message when publishing itself fails.
     */
    public static final int MSG_ONVIF_CHANGE_PWD_SUCC = 1;
    public static final int MSG_ONVIF_CHANGE_PWD_FAIL = 2;


    public CameraOnvifChangePwdModel(Context context,
                                     String devId,
                                     SafeHandler handler) {
        super(context, devId, handler);
    }


    @Override
    public void changePwd(Map<String, String> param) {
        mMQTTCamera.publishDP("onvif_change_pwd", JSON.toJSON(param), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                try {

                    // The publish callback carries no payload, so the device's result is read back
                    // from the data point's current value.
                    JSONObject jsonObject = mMQTTCamera.queryValueByDPCode("onvif_change_pwd", JSONObject.class);

                    // If the value is null, or "res" is neither "ok" nor "failed", no message is
                    // sent and the caller waits with no answer.
                    if (jsonObject != null) {
                        String res = jsonObject.getString("res");
                        if ("ok".equals(res)) {
                            mHandler.sendEmptyMessage(MSG_ONVIF_CHANGE_PWD_SUCC);
                        } else if ("failed".equals(res)) {
                            int errcode = jsonObject.getIntValue("errcode");
                            Message errMsg = new Message();
                            errMsg.what = MSG_ONVIF_CHANGE_PWD_FAIL;
                            // Stored as a boxed Integer; handlers must not assume obj is a String.
                            errMsg.obj = errcode;
                            mHandler.sendMessage(errMsg);
                        }

                    }
                } catch (Exception e) {
                    // Any parse or read error is only logged, so no message reaches the handler in
                    // this case either.
                    L.e(TAG, "json parse error");
                }
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                Message errMsg = new Message();
                errMsg.what = MSG_ONVIF_CHANGE_PWD_FAIL;
                // Here obj is the String message from the failed publish, not a numeric code.
                errMsg.obj = msg;
                mHandler.sendMessage(errMsg);
            }
        });
    }

}
