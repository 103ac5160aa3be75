/*
 * Backs the station's main screen. On construction it fetches the gateway's sub-devices, keeps
 * those whose product category is "sp", orders them by node id for NVR or DVR gateways, and posts
 * the list to the shared SafeHandler as message 9000. It also requests cover pictures for
 * sub-devices, loads the per-camera panel theme, and reads or toggles the station alert siren
 * through the inherited mMQTTGWCamera. Cover and siren results go through
 * resultSuccess/resultError with codes 9030 and 2005, and device removal is forwarded as an empty
 * 9020 message.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.ipc.station.business.CameraStationBusiness;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraStationModel extends BaseStationModel implements CameraStationContract.ICameraStationModel {


    /**
     * This one list object is reused: each successful fetch clears and refills it, and the same
     * object is handed to the handler.
     */
    private List<DeviceBean> subDeviceList = new ArrayList<>();
    private CameraStationBusiness cameraStationBusiness;
    private HBusiness mHBusiness;

    public CameraStationModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        getStationSubList(devId);
        cameraStationBusiness = new CameraStationBusiness();
        mHBusiness = new HBusiness();
    }

    /**
     * 是否支持多屏显示
     *
     * @return
     */
    public boolean isSupportMulti() {
        // The capability is looked up by the "ipc_multi_view" data-point code; getSupportMulti
        // returns that point's value as a string.
        return mMQTTGWCamera.querySupportByDPCode("ipc_multi_view");
    }

    public String getSupportMulti() {
        return mMQTTGWCamera.queryValueByDPCode("ipc_multi_view", String.class);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public boolean isNVRDevice(String devId) {
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null || deviceBean.getProductBean() == null) {
            return false;
        }
        String category = deviceBean.getProductBean().getCategory();
        // Only "nvr" and "dvr" categories count; a missing device bean, product bean or
        // category returns false.
        return "nvr".equals(category) || "dvr".equals(category);
    }

    @Override
    public void requestSubDeviceCoverPic(ArrayList<String> subDevids) {

        if (cameraStationBusiness != null) {
            // The id list is serialised to a JSON array string, for example ["a","b"], which
            // becomes the devIds post field.
            String devIds = JSONArray.toJSONString(subDevids);
            cameraStationBusiness.requestCameraGatewayCover(devIds, new Business.ResultListener<ArrayList<SubDeviceCoverBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<SubDeviceCoverBean> subDeviceCoverBeans, String s) {
                    // Both outcomes report under code 9030; a failure passes on the response's
                    // error code and message.
                    resultError(9030, businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<SubDeviceCoverBean> subDeviceCoverBeans, String s) {
                    resultSuccess(9030, subDeviceCoverBeans);
                }
            });
        }
    }

    @Override
    public void loadSubCameraPanelConfig(String devId, CameraSettingThemeUtils.OnGetCameraUIConfigListener onGetCameraUIConfigListener) {
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        int theme;
        // Theme 1 applies only when the UI name is exactly "commonCamera2"; an unknown device or
        // any other UI name gets theme 2.
        if (deviceBean != null && TextUtils.equals("commonCamera2", deviceBean.getUiName())) {
            theme = 1;
        } else {
            theme = 2;
        }

        CameraSettingThemeUtils.getCameraThemeUI(mContext,
                mHBusiness,
                devId,
                2,
                theme,
                onGetCameraUIConfigListener);
    }

    @Override
    public void getStationSubList(String devId) {
        // NVR status is decided once, before the asynchronous call, and the callback uses that
        // captured value.
        final boolean isNVR = isNVRDevice(devId);
        TuyaIPCSdk.getHomeProxy().newGatewayInstance(devId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> devices) {
                // Clearing first makes a repeated fetch replace the list rather than append to it.
                // On error the list is left as it was.
                subDeviceList.clear();
                if (devices != null) {
                    for (DeviceBean deviceBean : devices) {
                        // Entries without a product bean are skipped. A null device list yields an
                        // empty list, and success is still posted.
                        if (deviceBean == null || deviceBean.getProductBean() == null) {
                            continue;
                        }
                        String category = deviceBean.getProductBean().getCategory();
                        if ("sp".equals(category)) {
                            subDeviceList.add(deviceBean);
                        }
                    }
                }
                if (isNVR) {
                    // order by the last three digits of the node id
                    Collections.sort(subDeviceList, new Comparator<DeviceBean>() {
                        @Override
                        public int compare(DeviceBean obj1, DeviceBean obj2) {
                            // A null node id throws inside the try and, like a non-numeric suffix,
                            // makes the pair compare equal. Collections.sort is stable, so such
                            // pairs keep their fetched order.
                            try {
                                String nodeName1 = obj1.getNodeId();
                                String nodeName2 = obj2.getNodeId();
                                // Ids of three or more characters are cut to their last three, and
                                // shorter ones are parsed whole. For example, "a012" gives 12 and
                                // "7" gives 7, so "7" sorts first.
                                int cor1 = Integer.parseInt(nodeName1.length() >= 3 ?
                                        nodeName1.substring(nodeName1.length() - 3) : nodeName1);
                                int cor2 = Integer.parseInt(nodeName2.length() >= 3 ?
                                        nodeName2.substring(nodeName2.length() - 3) : nodeName2);
                                // Each parsed value has at most three characters, so this
                                // subtraction cannot overflow; only its sign is returned, as -1, 0
                                // or 1.
                                int cor = cor1 - cor2;
                                if (cor > 0) {
                                    return 1;
                                }
                                if (cor < 0) {
                                    return -1;
                                }
                            } catch (Exception e) {
                                // unparsable node ids are treated as equal
                            }
                            return 0;
                        }
                    });
                }
                // Success is flagged 0 with the list; failure below is flagged 1 with no payload.
                mHandler.sendMessage(MessageUtil.getMessage(9000, 0, subDeviceList));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(9000, 1));
            }
        });

    }

    @Override
    public void onEventMainThread(CameraNotifyModel events) {
        super.onEventMainThread(events);
        // Unlike siren events, DEVICE_REMOVE is forwarded without an identity-hash check, so every
        // instance reacts to it.
        switch (events.getAction()) {
            case STATION_ALERT_SIREN:
                alertSirenEventDeal(events);
                break;
            case DEVICE_REMOVE:
                mHandler.sendEmptyMessage(9020);
                break;
            default:
                break;
        }
    }


    private void alertSirenEventDeal(CameraNotifyModel events) {
        // Only siren replies tagged with this instance's identity hash are handled.
        if (events.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        int success = events.getStatus();
        // Status 1 means success; any other value is reported as an error with the event's code
        // and message.
        if (success == 1) {
            resultSuccess(2005, events.getObj());
        } else {
            resultError(2005, events.getErrorCode(), events.getErrorMsg());
        }
    }


    @Override
    public void registerListener(String devId, ISubDevListener listener) {
        // Register and unregister each ask the home proxy for a gateway instance by devId instead
        // of keeping one in a field.
        TuyaIPCSdk.getHomeProxy().newGatewayInstance(devId).registerSubDevListener(listener);
    }

    @Override
    public void unRegisterListener(String devId) {
        TuyaIPCSdk.getHomeProxy().newGatewayInstance(devId).unRegisterSubDevListener();
    }

    @Override
    public boolean isSupportAlertSiren() {
        // While mMQTTGWCamera is null, the siren methods answer false or do nothing.
        if (mMQTTGWCamera == null) {
            return false;
        }
        return mMQTTGWCamera.isSupportStationAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean open) {
        if (mMQTTGWCamera == null) {
            return;
        }
        mMQTTGWCamera.requestStationAlertSiren(open);
    }

    @Override
    public boolean isOpenAlertSiren() {
        if (mMQTTGWCamera == null) {
            return false;
        }
        return mMQTTGWCamera.isOpenStationAlertSiren();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraStationBusiness != null) {
            cameraStationBusiness.onDestroy();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
            mHBusiness = null;
        }
    }

    @Override
    public String getDeviceName() {
        // These overrides only delegate to BaseStationModel.
        return super.getDeviceName();
    }

    @Override
    public boolean inOnline() {
        return super.inOnline();
    }

    @Override
    public boolean isShare() {
        return super.isShare();
    }
}
