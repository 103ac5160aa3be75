/*
 * Chain step that opens native camera screens through UrlRouter for devices whose UI type is "NA".
 * It reads the UI info from the PanelBean when that bean marks an extra panel UI, otherwise from
 * the device's product. A known UI name routes to a matching screen and reports the panel as
 * opened through EventSender. An unmatched "NA" name ends with DEAL_OPEN_ERROR, while any other UI
 * type returns DEAL_WAITING_NEXT. A device missing from the core device cache gets a toast and
 * DEAL_OPEN_ERROR.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * 设备类型检测,因为摄像头会有多个面板。
 */

public class DevTypeCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Bit 5 of the device attribute: 1 << 5 = 32. For an attribute of 33 (binary 100001) the AND
     * gives 32, so the flag counts as set.
     */
    private static final long ATTR_ZZ_CAMERA_FLAG = 1 << 5;

    private Activity mActivity;
    private PanelBean mPanelBean = null;

    public DevTypeCheck(Activity mActivity, PanelBean bean) {
        this.mActivity = mActivity;
        mPanelBean = bean;
    }

    @Override
    public int onDeal(DeviceBean devInfo) {
        UiInfo uiInfo = mPanelBean != null && mPanelBean.isExtraPanelUi() ?
                mPanelBean.getUiInfo() : devInfo.getProductBean().getUiInfo();

        // The device must still be in the shared core cache under its devId. Otherwise the
        // no_device_found toast is shown and DEAL_OPEN_ERROR is returned.
        if (devInfo != null&&BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devInfo.getDevId())!= null){
            // Starting at DEAL_WAITING_NEXT means any UI type other than "NA" passes through
            // unchanged.
            int result = DEAL_WAITING_NEXT;
            if ("NA".equals(uiInfo.getType())) {
                // Names are matched exactly and case-sensitively. commonCamera goes to
                // camera_panel, CameraPbList to doorbell_camera_panel, TOSEECamera to
                // toco_camera_panel, commonCamera2 to camera_panel_2, ipcBaseStation to
                // ipc_base_station, and singleHalfFisheyeCamera to ipc_camera_panel_3.
                if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("commonCamera")) {
                    gotoCameraPanel(devInfo);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("CameraPbList")) {
                    gotoDoorBellCameraPanel(devInfo);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("TOSEECamera")) {
                    gotoTocoCameraPanel(devInfo);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("commonCamera2")) {
                    gotoCameraPanel2(devInfo);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("ipcBaseStation")) { // 摄像机基站
                    gotoCameraBaseStationPanel(devInfo);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("singleHalfFisheyeCamera")) {
                    gotoCameraPanel3(devInfo);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if ((devInfo.getAttribute() & ATTR_ZZ_CAMERA_FLAG) != 0) {
                    ToastUtil.shortToast(mActivity.getBaseContext(), "camera version not support.");
                    result = DEAL_OPEN_ERROR;
                } else {
                    TYRCTUpdateUtil.getInstance(mActivity).check();
                    result = DEAL_OPEN_ERROR;
                }
            }
            // Only a screen that was actually routed is reported, with -1L as the second argument.
            if (result == DEAL_OVER_OPEN_PANEL)
                EventSender.notifyPanelOpen(devInfo.getDevId(), -1L);
            return result;
        }else {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
        }
        return DEAL_OPEN_ERROR;
    }

    /**
     * The base-station and half-fisheye screens get just the uuid, in a Bundle.
     */
    private void gotoCameraBaseStationPanel(DeviceBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", bean.getDevId());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "ipc_base_station")
                .putExtras(bundle));

    }

    /*单目半鱼眼，用panel3*/
    private void gotoCameraPanel3(DeviceBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", bean.getDevId());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "ipc_camera_panel_3")
                .putExtras(bundle));
    }

    /**
     * The Toco and doorbell screens put the uuid on the builder with putString rather than in a
     * Bundle.
     */
    private void gotoTocoCameraPanel(DeviceBean deviceBean) {
        String uuid = deviceBean.getDevId();
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "toco_camera_panel")
                .putString("extra_camera_uuid", uuid));
    }

    /**
     * camera_panel and camera_panel_2 receive the same five extras: uuid, name, product id, share
     * flag and local key.
     */
    private void gotoCameraPanel(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel")
                .putExtras(bundle));
    }

    private void gotoCameraPanel2(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel_2")
                .putExtras(bundle));
    }

    private void gotoDoorBellCameraPanel(DeviceBean deviceBean) {
        String uuid = deviceBean.getDevId();
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel")
                .putString("extra_camera_uuid", uuid));
    }

    @Override
    public void onCancel() {

    }

}
