/*
 * Builds the rows of a device info page as title and subtitle pairs and posts them to the handler.
 * getData creates a device instance and asks the cloud for device info, taking a mesh sub-device
 * route for BLE mesh children. On success it fills the shared menuBeen list with rows for id,
 * ICCID, strength, IP, MAC, time zone, signal, online status and channel. It then asks the device
 * for its Wi-Fi signal, which updates or appends a signal row in the same list and posts it again.
 * onDestroy releases the business object and the device instance.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.ElectionGatewayUtils;
import com.tuya.smart.panel.base.utils.MenuUtils;
import com.tuya.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

public class DevInfoModel extends BaseModel implements IDevInfoModel {

    /**
     * FAILURE_GET_DATA and SUCCESS_GET_DATA carry the info list result, and a refreshed list after
     * the signal arrives reuses SUCCESS_GET_DATA. A signal query error is reported with
     * FAILURE_QUERY_WIFI_SIGNAL.
     */
    public static final int FAILURE_GET_DATA = 1;
    public static final int SUCCESS_GET_DATA = 2;
    public static final int FAILURE_QUERY_WIFI_SIGNAL = 3;
    public static final int SUCCESS_GET_WIFI_SIGNAL = 4;
    public static final int FAILURE_GET_WIFI_SIGNAL = 5;

    public static  final  String QUERY_REQ_TYPE = "reqType";
    public static  final  String QUERY_REQ_DATA = "data";
    public static  final  String REQ_TYPE_WIFI_SIGNAL = "sigQry";
    /**
     * iccid
     */
    public static  final  String ICCID = "ICCID";

    /**
     * 设备信息获取列表
     */
    private ArrayList<IMenuBean> menuBeen = new ArrayList<>();

    /**
     * Set in getData when the device plugin is found and passed to requestWifiSignal after a
     * successful query. If the plugin is missing it keeps its earlier value.
     */
    private ITuyaDevice iTuyaDevice;

    private PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();

    public DevInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getData(final String devId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null){
            iTuyaDevice = iTuyaDevicePlugin.newDeviceInstance(devId);
        }
        Business.ResultListener<DevInfoBean> resultListener = new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean devInfoBean, String s) {
                // Code and message come from the response; the bean and the string argument are
                // ignored.
                resultError(FAILURE_GET_DATA, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean devInfoBean, String s) {
                // Rows are appended to the field, so each successful query adds to whatever
                // earlier calls left there.
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), devId));
                DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

                Map<String, Object> meta = devInfoBean.getMeta();
                // Capability 8 on a non-virtual device gates this ICCID row and, together with
                // being online, the signal row in addNBSignal.
                boolean capabilityIsNB = deviceBean.getProductBean().getCapability() == 8 && !deviceBean.isVirtual();
                if (capabilityIsNB && meta != null && meta.containsKey("iccid")) {
                    menuBeen.add(new IMenuBean(ICCID, (String) meta.get("iccid")));
                }
                if (devInfoBean.getDevStrength() != null) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), devInfoBean.getDevStrength().toString()));
                }
                // The LAN IP wins; the other IP appears only when the LAN IP is null or empty.
                if (!TextUtils.isEmpty(devInfoBean.getLanIp())) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), devInfoBean.getLanIp()));
                } else if (!TextUtils.isEmpty(devInfoBean.getIp())) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), devInfoBean.getIp()));
                }

                if (devInfoBean.getMac() != null) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), devInfoBean.getMac().toString()));
                }
                // A null cached bean here just skips the time zone row.
                DeviceBean deviceBeanLocal = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
                if (deviceBeanLocal != null && !TextUtils.isEmpty(deviceBeanLocal.getTimezoneId()) ){
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_device_tz), deviceBeanLocal.getTimezoneId()));
                }
                addNBSignal(deviceBean, meta);
                IMenuBean meshStatueMenu = createOnlineStatusMenuBean(deviceBeanLocal);
                if (meshStatueMenu != null){
                    menuBeen.add(meshStatueMenu);
                }

                // The channel value becomes text by string concatenation, so a number shows as its
                // plain digits.
                if (meta != null && meta.containsKey("zigChannel")) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_channels_of_communicationl), meta.get("zigChannel") + ""));
                }
                // The list is posted now, and requestWifiSignal may post it a second time with a
                // signal row.
                resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));

                //request wifi signal
                requestWifiSignal(iTuyaDevice);



            }
        };
        // Only a cached device is queried; without one no callback runs. A non-virtual BLE mesh
        // device whose communication id differs from devId goes through its parent's mesh query,
        // and every other device goes through queryDevInfo.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean != null) {
            if (deviceBean.isBleMesh() && !TextUtils.equals(deviceBean.getCommunicationId(), devId) && !deviceBean.isVirtual()) {
                panelMoreBusiness.queryMeshSubDevInfo(deviceBean.getParentId(), devId, resultListener);
            } else {
                panelMoreBusiness.queryDevInfo(devId, resultListener);
            }
        }
    }

    /**
     * Adds a row only for an online, non-virtual capability-8 device whose meta has rsrp. A value
     * of -115 or above reads strong, -125 to -116 reads medium and below -125 reads weak; e.g.
     * -120 gives "-120dBm(" plus the medium text plus ")". The row uses the Wi-Fi signal title, so
     * requestWifiSignal can later overwrite its subtitle.
     */
    private void addNBSignal(DeviceBean deviceBean, Map<String, Object> meta) {
        if (deviceBean.getProductBean().getCapability() == 8 && deviceBean.getIsOnline() && !deviceBean.isVirtual()){
            String nbSignalStr = "";
            if (meta != null && meta.containsKey("rsrp")){
                int nbRspr = (int)meta.get("rsrp");
                if (nbRspr >= -115){
                    nbSignalStr = "(" + mContext.getString(R.string.ty_signal_strong) + ")";
                } else if (nbRspr < -115 && nbRspr >= -125){
                    nbSignalStr = "(" + mContext.getString(R.string.ty_signal_medium) + ")";
                } else if (nbRspr < -125){
                    nbSignalStr = "(" + mContext.getString(R.string.ty_signal_weak) + ")";
                }
                nbSignalStr = nbRspr + "dBm" + nbSignalStr;
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), nbSignalStr));
            }
        }
    }

    /**
     * Covers election sub-devices and BLE mesh or beacon devices that are not mesh-Wi-Fi. Local
     * status comes from the bean. Cloud status also comes from the bean for Blue mesh; otherwise
     * it needs both the bean and its cached parent gateway online. Both online gives the
     * local-plus-cloud text, one gives that one's text, and neither gives no row. An offline
     * device gets the offline reminder text.
     */
    private IMenuBean createOnlineStatusMenuBean(DeviceBean deviceBean){
        if (ElectionGatewayUtils.INSTANCE.isElectionSubDevice(deviceBean) || (deviceBean != null && (deviceBean.isBleMesh() || deviceBean.isBeacon()) && !deviceBean.isBleMeshWifi())){
            boolean isBeacon = deviceBean.isBeacon();
            boolean isLowPower = (deviceBean.getAttribute() & 0x1000L) > 0;
            boolean isCloudOnline = false;
            boolean isLocalOnline = false;
            String statusStr = "";
            if (deviceBean.getIsOnline()){
                isLocalOnline = deviceBean.getIsLocalOnline();

                if (deviceBean.isBlueMesh()) {
                    isCloudOnline = deviceBean.isCloudOnline();
                } else {
                    DeviceBean gateWay = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getParentId());
                    if (gateWay != null) {
                        isCloudOnline = gateWay.getIsOnline() && deviceBean.isCloudOnline();
                    }
                }

                if (isLocalOnline && isCloudOnline){
                    statusStr = TuyaSdk.getApplication().getString(isBeacon ? R.string.ty_beacon_status_local_cloud_online : R.string.panel_mesh_ble_status_local_cloud_online);
                } else if (isLocalOnline){
                    statusStr = TuyaSdk.getApplication().getString(isBeacon ? R.string.ty_beacon_status_local_online : R.string.ty_mesh_ble_status_local_online);
                } else if (isCloudOnline){
                    statusStr = TuyaSdk.getApplication().getString(isBeacon ? R.string.ty_beacon_status_cloud_online : R.string.ty_mesh_ble_status_cloud_online);
                }
            } else {
                statusStr = TuyaSdk.getApplication().getString(R.string.devicelist_offline_remind);
            }

            // Bit 0x1000 of the attribute sets isLowPower, and a beacon that is virtual or has
            // that bit set gets no row whether online or offline.
            if (isBeacon && (deviceBean.isVirtual() || isLowPower)){
                return null;
            }
            if (!TextUtils.isEmpty(statusStr)){
                return new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_detail_mesh_online), statusStr);
            }
        }
        return null;
    }


    /**
     * Frees the pending business requests and the device instance; the collected rows stay in
     * menuBeen.
     */
    @Override
    public void onDestroy() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.onDestroy();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
    }


    /**
     * Parses the reported value as an int, so 1 to 98 becomes a percentage and 0 or below becomes
     * dBm; e.g. "75" gives "75%" and "-60" gives "-60dBm". A value of 99 or more, or a non-number,
     * leaves no subtitle, and nothing is posted.
     */
    public void requestWifiSignal(ITuyaDevice iTuyaDevice) {
        iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String value) {
                if (!TextUtils.isEmpty(value)) {
                    String sbuTitle = null;
                    try {
                        int result = Integer.parseInt(value);
                        if (result < 99 && result > 0) {
                            sbuTitle = value + "%";
                        } else if (result <= 0) {
                            sbuTitle = value + "dBm";
                        }
                    } catch (Exception e) {

                    }

                    if (TextUtils.isEmpty(sbuTitle)) {
                        return;
                    }

                    // The row is matched by its localized title, so a row added by addNBSignal
                    // gets its subtitle replaced instead of gaining a second signal row.
                    boolean ifHasSignalItem = false;
                    for (int i = 0; i < menuBeen.size(); i++) {
                        if (menuBeen.get(i).getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                            menuBeen.get(i).setSubTitle(sbuTitle);
                            ifHasSignalItem = true;
                            break;
                        }
                    }
                    // Nothing is appended to an empty list, yet the list is still posted below.
                    if (!ifHasSignalItem && menuBeen.size() > 0) {
                        menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), sbuTitle));
                    }
                    resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.i("requestWifiSignal", "error" + errorCode + "," + errorMsg);
                // The error is logged and passed on, and the list posted earlier is left as it
                // was.
                resultError(FAILURE_QUERY_WIFI_SIGNAL, errorCode, errorMsg);
            }
        });
    }

}
