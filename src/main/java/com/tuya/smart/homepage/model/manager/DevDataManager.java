/*
 * Adapts device beans to the generic home data manager. It builds the current home's device list,
 * finds devices by raw id or UI id, and supplies the per-device facts the base class needs to
 * build home items: online state, OTA status, status tip, room, sort order and BLE badge.
 * getOriginalDataById, getClickOriginalData and generateIdList each rebuild the list through
 * getOriginalDataList, passing null to fall back to the cached bean of the family service's
 * current home. Radio type drives most decisions, with Bluetooth, mesh, beacon and Wi-Fi variants
 * taking separate branches in isOnline, updateUIBeanStatusTip and bleOnlineStatus. Status tips for
 * Bluetooth devices read adapter and permission state from the data listener's operation bridge.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.model.manager.chain.DeviceSieveFactory;
import com.tuya.smart.homepage.model.manager.chain.IDeviceSieve;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.utils.HomeDataFilter;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DevDataManager extends AbsHomeDataManager<DeviceBean> {

    private static final String TAG = "DevDataManager";

    /**
     * Decides which devices are left out of the home list; isDataAcceptable keeps a device only
     * when this filter's inConfig returns false.
     */
    private HomeDataFilter mHomeDataFilter = new HomeDataFilter();

    /**
     * MILLIS_IN_HOUR * HOUR_IN_DAY is 86,400,000 ms, which still fits in an int. getMeshDeviceTip
     * uses it as the one-day window for judging whether a low-power device's latest dp report is
     * recent.
     */
    private static final int MILLIS_IN_HOUR = 3600000;
    private static final int HOUR_IN_DAY = 24;

    /**
     * Threshold for the value under dp key "100": at or below it, the mesh tip becomes a low-power
     * or no-state message.
     */
    private static final int MIN_BATTERY = 10;

    @Override
    public List<DeviceBean> getOriginalDataList(HomeBean curHomeBean) {
        // Building the list is serialized with any other code that synchronizes on the inherited
        // lock.
        synchronized (lock) {
            List<DeviceBean> devices = new ArrayList<DeviceBean>();
            if (null == curHomeBean) {
                // A null home means "use the current home". If the cached bean for the current
                // home id is also null, the result is an empty list.
                curHomeBean = RepoFactory.factoryDeviceCore().getHomeCacheDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
            }

            if (null != curHomeBean) {
                // Only owned devices pass through the home's sieve, and only when the factory
                // returns one. Shared devices are appended afterwards without sieving, so the
                // sieve never drops a shared device.
                IDeviceSieve deviceSieve = DeviceSieveFactory.getInstance().make(curHomeBean.getHomeId());
                List<DeviceBean> mHomeSdkTempList = new ArrayList<>();
                // The home's device list is copied into a new list first, so the sieve works on
                // its own list and not on the home bean's.
                mHomeSdkTempList.addAll(curHomeBean.getDeviceList());
                if (deviceSieve != null) {
                    devices.addAll(deviceSieve.sieve(mHomeSdkTempList));
                } else {
                    devices.addAll(mHomeSdkTempList);
                }
                devices.addAll(curHomeBean.getSharedDeviceList());
            }

            // The result is a CopyOnWriteArrayList, so callers can modify it while others iterate.
            // A device is kept only if isDataAcceptable passes.
            List<DeviceBean> list = new CopyOnWriteArrayList<>();
            for (DeviceBean bean : devices) {
                if (isDataAcceptable(bean)) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    @Override
    protected long getErrorCode(DeviceBean data) {
        return data.getErrorCode();
    }

    @Override
    public DeviceBean getOriginalDataById(Object id) {
        // The id is converted with String.valueOf, so a null id becomes the text "null" and is
        // matched as text.
        String devId = String.valueOf(id);
        DeviceBean findDev = null;
        List<DeviceBean> deviceBeanList = getOriginalDataList(null);
        // Below Android N (API 24) there are no streams, so a linear scan returns the first match.
        // From N on, the map keeps the last device for a repeated id, because the merge function
        // returns key2. Example: with devices A1 then A1' both having id A, the loop returns A1
        // and the map returns A1'.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.getDevId().equals(devId)) {
                    findDev = deviceBean;
                    break;
                }
            }
        } else {
            Map<String, DeviceBean> map = deviceBeanList.stream()
                    .collect(Collectors.toMap(bean -> bean.getDevId(), Function.identity(), (key1, key2) -> key2));
            findDev = map.get(devId);
        }
        return findDev;
    }

    @Override
    public String generateUIBeanID(DeviceBean data) {
        return ConfigUtil.generateUIBeanID(data);
    }

    @Override
    public List<String> generateIdList(HomeBean homeBean) {
        List<String> idList;
        // Ids follow the order of getOriginalDataList after sieving and filtering. Both branches
        // build the same list; the stream path needs API 24.
        List<DeviceBean> deviceBeanList = getOriginalDataList(homeBean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            idList = deviceBeanList.stream().map(this::generateUIBeanID).collect(Collectors.toList());
        } else {
            idList = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeanList) {
                idList.add(generateUIBeanID(deviceBean));
            }
        }
        return idList;
    }

    private static boolean isLowPowerDevice(DeviceBean data) {
        // Tests bit 12 (mask 4096) of the product attribute: an attribute of 4097 passes, while 1
        // does not. A missing product bean counts as not low-power.
        long mask = 1 << 12;
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            return (attribute & mask) != 0;
        } else {
            return false;
        }
    }

    private static boolean isMeshLowPowerDevice(DeviceBean data) {
        // Takes the first comma-separated part of the category and matches only a 4-character code
        // whose last character is '0' and whose first is '4'. Example: "4xy0,abc" gives "0" + "4"
        // = "04" and returns true, while "0xy4" gives "40" and returns false.
        if (!TextUtils.isEmpty(data.getCategory())) {
            String pcc = getDeviceMainVenderId(data.getCategory());
            if (!TextUtils.isEmpty(pcc) &&
                    pcc.length() == 4 &&
                    TextUtils.equals(pcc.substring(3, 4) + pcc.substring(0, 1), "04")) {
                return true;
            }
        }
        return false;
    }

    private static String getDeviceMainVenderId(String pcc) {
        L.d("ParseMeshUtils", "getDeviceMainVenderId " + pcc);
        String result = "";
        if (!TextUtils.isEmpty(pcc)) {
            // split(",")[0] returns the whole string when it contains no comma.
            result = pcc.split(",")[0];
        }
        return result;
    }

    // 判断是否为 wifi 低功耗设备
    private static boolean isLowPowerWifiDevice(DeviceBean data) {
        long mask = 1 << 12;//低功耗Bit
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            // Uses the same bit as isLowPowerDevice but also requires a Wi-Fi device. Such devices
            // get an empty status tip in updateUIBeanStatusTip.
            return ((attribute & mask) != 0) && data.isWifiDevice();
        }
        return false;
    }

    // 判断蓝牙低功耗子设备是否满足在线条件
    private static boolean isMeshLowPowerDeviceOnlie(DeviceBean data) {
        // Returns true only when the device has a parent id, the parent found through the device
        // repository is online, and the device itself reports cloud online. A missing parent gives
        // false.
        if (!TextUtils.isEmpty(data.getParentId())) {
            DeviceBean parentDev = RepoFactory.factoryDeviceCore().getDeviceBean(data.getParentId());
            if (parentDev != null && parentDev.getIsOnline() && data.isCloudOnline()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isOnline(DeviceBean data) {
        // Bluetooth, mesh and beacon devices without Wi-Fi are always reported online here; their
        // real state comes from bleOnlineStatus. A device without a product bean is treated as
        // having no Wi-Fi.
        if (data.isBluetooth() || data.isBleMesh() || data.isBeacon()) {
            // mesh and ble:蓝牙低功耗设备
            if (data.getProductBean() != null && data.getProductBean().hasWifi()) {//Mesh + WIFI
                if (data.isBlueMeshWifi()) {//正统Mesh
                    return data.isCloudOnline();
                } else {//非正统mesh，普通设备
                    return data.getIsOnline();
                }
            } else {
                return true;
            }

        } else {
            //非蓝牙，普通设备
            return data.getIsOnline();
        }
    }

    @Override
    protected boolean isUpdating(DeviceBean data) {
        // Only an OTA status equal to the UPDATING type counts; null data or missing biz props
        // give false.
        boolean result = false;
        if (data != null) {
            DeviceBizPropBean bean = data.getDeviceBizPropBean();
            if (bean != null && bean.getOtaUpgradeStatus() == ITuyaDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATING.getType()) {
                result = true;
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getIconUrl(DeviceBean data) {
        return data.getIconUrl();
    }

    @Override
    protected void updateUIBeanStatusTip(DeviceBean data, HomeItemUIBean uiBean) {
        // For an offline Bluetooth device, the tip is chosen in this order: adapter off, then
        // permission not granted, then generic offline. With no operation bridge, both checks are
        // skipped and the generic offline text is used.
        if (data.isBluetooth() && !uiBean.isOnline()) {
            //蓝牙未打开或者定位没有打开
            if (mDataListener.getOperationBridge() != null && !mDataListener.getOperationBridge().isBLEOpen()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.bluetooth_off));
            } else if (mDataListener.getOperationBridge() != null && !mDataListener.getOperationBridge().isBLEPermissionAllowed()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.ty_gprs_locate));
            } else {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if (data.isBleMesh() && !data.isBleMeshWifi()) {
            String subTitle = getMeshDeviceTip(data);
            uiBean.setStatusTip(subTitle);
        } else if (isLowPowerWifiDevice(data)) {
            uiBean.setStatusTip("");
        } else {
            super.updateUIBeanStatusTip(data, uiBean);
        }
    }

    private String getMeshDeviceTip(DeviceBean data) {
        String subTitle;
        // Local online wins over cloud online, which wins over offline.
        if (data.getIsLocalOnline()) {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_local_online).toString();
        } else if (data.getIsOnline()) {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_cloud_online).toString();
        } else {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_offline).toString();
        }
        // For a low-power device, the connection tip is replaced. If the newest dp time is within
        // one day, the low-power state text is shown, which the dp "100" value can narrow further;
        // if it is older, the abnormal-state text is shown. Example: a report 2 hours old with
        // value 0 gives the no-state text, value 7 gives the low-power text, and value 50 keeps
        // the low-power state text.
        if (isLowPowerDevice(data)) {
            L.d(TAG, System.currentTimeMillis() + "  " + String.valueOf( System.currentTimeMillis() - data.getDpMaxTime()));
            if (System.currentTimeMillis() - data.getDpMaxTime() <= MILLIS_IN_HOUR * HOUR_IN_DAY) {
                subTitle = MicroContext.getApplication().getString(R.string.ty_mesh_ble_lowpower_state);
                // Any exception while reading dp "100", such as a ClassCastException from a
                // non-Integer value, is caught and printed, which leaves the low-power state text
                // in place.
                try {
                    Integer eleValue = (Integer) data.getDps().get("100");
                    if (eleValue != null && eleValue <= MIN_BATTERY) {
                        if (0 == eleValue) {
                            subTitle =  MicroContext.getApplication().getString(R.string.bluemesh_lowpower_no_state);
                        } else {
                            subTitle =  MicroContext.getApplication().getString(R.string.low_power);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                subTitle =  MicroContext.getApplication().getString(R.string.state_abnormal);
            }
        }
        return subTitle;
    }

    @Override
    protected int getRoomSortId(DeviceBean data) {
        // Room order comes from the device display order; home-wide order (getAllClientSortId)
        // comes from the home display order. Null data gives 0 in both.
        return data != null ? data.getDisplayOrder() : 0;
    }

    @Override
    protected int getAllClientSortId(DeviceBean data) {
        return data != null ? data.getHomeDisplayOrder() : 0;
    }

    @Override
    protected boolean isShare(DeviceBean data) {
        return data.getIsShare();
    }

    @Override
    protected String getTitle(DeviceBean data) {
        return data != null ? data.getName() : "";
    }

    @Override
    protected long getActiveTime(DeviceBean data) {
        return data.getTime();
    }

    @Override
    public DeviceBean getClickOriginalData(String uiId) {
        DeviceBean data = null;
        // Only ids recognised as device UI ids are resolved. The device id parsed from the UI id
        // is matched against a freshly built list, with the same first-match versus last-match
        // duplicate behaviour as getOriginalDataById.
        if (uiId != null && isThisID(uiId)) {
            String realDevId = (String) parseClientId(uiId);
            List<DeviceBean> deviceBeanList = getOriginalDataList(null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (TextUtils.equals(realDevId, deviceBean.getDevId())) {
                        data = deviceBean;
                        break;
                    }
                }
            } else {
                Map<String, DeviceBean> map = deviceBeanList.stream()
                        .collect(Collectors.toMap(bean -> bean.getDevId(), Function.identity(), (key1, key2) -> key2));
                data = map.get(realDevId);
            }
        }
        return data;
    }

    @Override
    protected void updateDataRoomBelongs(HomeItemUIBean uiBean, DeviceBean data) {
        // The room list is cleared first, so a device that belongs to no room ends with an empty
        // list and an empty room name, not stale values.
        uiBean.getRoomBelongList().clear();
        RoomBean deviceRoomBean = RepoFactory.factoryDeviceCore().getHomeCacheDataInstance().getDeviceRoomBean(data.getDevId());
        if (deviceRoomBean != null) {
            uiBean.getRoomBelongList().add(deviceRoomBean.getRoomId());
            uiBean.setRoomBelong(deviceRoomBean.getName());
        } else {
            uiBean.setRoomBelong("");
        }
    }

    @Override
    public boolean isThisID(String uiBeanId) {
        return ConfigUtil.isDevice(uiBeanId);
    }

    @Override
    public Object parseClientId(String uiBeanId) {
        return ConfigUtil.parseDevIdFromUIBeanId(uiBeanId);
    }

    @Override
    protected IClientParseBean updateDeviceParseBean(DeviceBean data) {
        // Without a device service there is no parse bean, and null is returned;
        // getDeviceParseBean behaves the same way.
        if (mDeviceService != null)
            return mDeviceService.updateDeviceParseData(data);
        else return null;
    }

    @Override
    protected void updateHomeBeanByDpsChange(DeviceBean data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        // Updates the item's dps info and then its display dps from the same parse bean, and logs
        // the elapsed milliseconds. The device bean itself is not read here.
        long start = System.currentTimeMillis();
        updateHomeItemDpsInfo(deviceOperateBean, uiBean);
        updateHomeItemDisplayDps(deviceOperateBean, uiBean);
        long end = System.currentTimeMillis();
        L.e("HlmHomeData", "updateHomeBeanByDpsChange time consuming: " + (end - start) + "ms");
    }

    @Override
    protected IClientParseBean getDeviceParseBean(DeviceBean data) {
        if (mDeviceService != null)
            return mDeviceService.getDeviceParse(data.getDevId());
        else return null;
    }

    @Override
    public String getClientId(DeviceBean data) {
        return ConfigUtil.getClientId(data);
    }

    @Override
    public boolean isClientBLEAndOffline(DeviceBean data) {
        // Virtual Bluetooth devices never count as offline here. Only non-virtual Bluetooth
        // devices whose BLE channel is not online do.
        if (data != null)
            return data.isBluetooth() && !data.isVirtual() && !data.getCommunicationOnline(CommunicationEnum.BLE);
        else // 没有数据时视为离线
            return true;
    }

    @Override
    public boolean isMeshDevice(DeviceBean data) {
        return data != null && data.isBleMesh();
    }

    @Override
    public boolean isDataAcceptable(DeviceBean data) {
        return !mHomeDataFilter.inConfig(data);
    }

    @Override
    protected boolean isDataLegal(DeviceBean data) {
        // A device is legal when it has a name or an icon URL. One with neither is logged and
        // rejected.
        boolean legal = false;
        if (data != null) {
            if (!TextUtils.isEmpty(data.getName()) || !TextUtils.isEmpty(data.getIconUrl())) {
                legal = true;
            }
            if (!legal) {
                L.e("DevDataManager", "isDataLegal getDevId " + data.getDevId() + "getName " + data.getName() + " getIconUrl " + data.getIconUrl());
            }
            return legal;
        } else {
            L.e("DevDataManager", "isDataLegal data is null!!");
            return false;
        }
    }

    @Override
    protected String getCategory(DeviceBean data) {
        // The category comes from the product bean, not from the device's own getCategory used by
        // the mesh check. It is null when the device or product bean is missing.
        if (data != null && data.getProductBean() != null) {
            return data.getProductBean().getCategory();
        } else {
            return null;
        }
    }

    @Override
    protected BleOnlineStatus bleOnlineStatus(DeviceBean data) {
        // First works out an online flag by radio type, then picks the badge. Devices that are
        // neither Bluetooth nor mesh are INVISIBLE unless they are beacons, and Bluetooth or mesh
        // products with Wi-Fi are INVISIBLE too. So only beacons and Wi-Fi-less Bluetooth or mesh
        // devices show BLE_ONLINE or BLE_OFFLINE.
        boolean isOnline = false;
        if (data.isBluetooth()) {
            isOnline = data.getIsOnline();
        } else if (data.isBleMesh()) {
            // Mesh checks run in this order, and the first match decides: the low-power bit, then
            // the category-code test with the parent check, then Wi-Fi mesh cloud state, else the
            // plain online flag.
            if (isLowPowerDevice(data)) {
                //低功耗mesh设备直接判断为在线
                isOnline = true;
            } else if (isMeshLowPowerDevice(data)) {
                isOnline = isMeshLowPowerDeviceOnlie(data);
            } else if (data.isBlueMeshWifi()) {
                isOnline = data.isCloudOnline();
            } else {
                isOnline = data.getIsOnline();
            }
        } else if (data.isBeacon()) {
            isOnline = data.getIsOnline();
        }

        if (!data.isBluetooth() && !data.isBleMesh()) {
            if (data.isBeacon()) {
                return isOnline ? BleOnlineStatus.BLE_ONLINE : BleOnlineStatus.BLE_OFFLINE;
            }
            return BleOnlineStatus.INVISIBLE;
        }
        if (data.getProductBean() != null && data.getProductBean().hasWifi()) {
            return BleOnlineStatus.INVISIBLE;
        }
        return isOnline ? BleOnlineStatus.BLE_ONLINE : BleOnlineStatus.BLE_OFFLINE;
    }
}
