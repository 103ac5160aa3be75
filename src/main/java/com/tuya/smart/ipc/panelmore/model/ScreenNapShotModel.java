/*
 * Holds one motion-detection region in a CameraMotionDesignatedScreenBean and keeps it in step
 * with the camera's "motion_area" data point, stored as JSON. setScreenNapShot turns an on-screen
 * rectangle into the bean's region, and publishScreenNapshot sends that bean. getScreenNapShot
 * reads and parses the device value and reports the result through MSG_SCREENSHOT_GET.
 * cancelSnapshot drops the pending bean. Both device calls do nothing when the camera does not
 * support motion_area.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;

public class ScreenNapShotModel extends BasePanelMoreModel implements IScreenNapShotModel {
    public static final int MSG_SCREENSHOT_SET = 10001;
    public static final int MSG_SCREENSHOT_GET = 10002;
    /**
     * Null until a region is set or fetched; cancelSnapshot sets it back to null, after which
     * publishScreenNapshot returns without sending.
     */
    private CameraMotionDesignatedScreenBean motionDesignatedScreenBean;
    public ScreenNapShotModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);

    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public void setScreenNapShot(int left, int top, int width, int height) {
        if (motionDesignatedScreenBean == null) {
            motionDesignatedScreenBean = new CameraMotionDesignatedScreenBean();
        }
        // The bean always holds exactly one region: the count is forced to 1 and only region0 is
        // replaced, while other fields of a fetched bean are kept.
        motionDesignatedScreenBean.setNum(1);
        // Passes the display scale factors and the fixed 19.2f and 10.8f arguments to
        // PanelMoreUtils.nativeToRegion, which computes the region.
        CameraMotionDesignatedScreenBean.Region region = PanelMoreUtils.nativeToRegion(left, top, width, height, DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2f, 10.8f);
        motionDesignatedScreenBean.setRegion0(region);
    }

    @Override
    public void publishScreenNapshot() {
        if (mMQTTCamera.querySupportByDPCode("motion_area")) {
            if (motionDesignatedScreenBean == null) {
                return;
            }
            // fastjson serializes the whole bean, so any fields kept from an earlier
            // getScreenNapShot are sent back as well.
            String jsonStr = JSONObject.toJSONString(motionDesignatedScreenBean);
            mMQTTCamera.publishDP("motion_area", jsonStr, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // Success is reported through resultSuccess with MSG_SCREENSHOT_SET; a failed
                    // publish posts nothing.
                    resultSuccess(MSG_SCREENSHOT_SET, null);

                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void cancelSnapshot() {
        motionDesignatedScreenBean = null;
    }

    @Override
    public void getScreenNapShot() {
        if (mMQTTCamera.querySupportByDPCode("motion_area")) {
            String dps = mMQTTCamera.queryValueByDPCode("motion_area", String.class);
            // A missing or empty device value posts MSG_SCREENSHOT_GET with 1, the same code as a
            // parse failure; the stored bean is left as it was.
            if (TextUtils.isEmpty(dps)) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 1));
                return;
            }
            try {
                // On success the parsed bean replaces the stored one and is sent with code 0, so
                // later edits start from the device's value.
                motionDesignatedScreenBean = JSONObject.parseObject(dps, CameraMotionDesignatedScreenBean.class);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 0, motionDesignatedScreenBean));
            } catch (Exception e) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 1));
            }
        }
    }
}
