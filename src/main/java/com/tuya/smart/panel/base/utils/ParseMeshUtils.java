package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

/**
 * Helpers that read BLE mesh search and device beans and decide low-power and online status.
 */
public final class ParseMeshUtils {
    public static final String TAG = "ParseMeshUtils";

    private ParseMeshUtils(){

    }

    /**
     * Get subset of vendor id as main vendor id
     * @param vendorId String vendor id
     * @return String First part of vendor id
     */
    public static String getDeviceMainVenderId(String vendorId) {
        L.d(TAG, "getDeviceMainVenderId " + vendorId);
        if (!TextUtils.isEmpty(vendorId)) {
            // Only the part before the first comma is used. For example, "1504,ab" gives "1504",
            // and a string with no comma is returned whole.
            String[] splits = vendorId.split(",");
            return splits[0];
        }
        return "";
    }

    /**
     * Convert search device bean to mesh search device bean
     * @param searchDeviceBean SearchDeviceBean
     * @return SigMeshSearchDeviceBean
     */
    public static SigMeshSearchDeviceBean toSigMesh(SearchDeviceBean searchDeviceBean) {
        SigMeshSearchDeviceBean sigDeviceBean = new SigMeshSearchDeviceBean();
        sigDeviceBean.setScanRecord(searchDeviceBean.getScanRecord());
        sigDeviceBean.setDevice(searchDeviceBean.getDevice());
        sigDeviceBean.setMacAdress(searchDeviceBean.getMacAdress());
        sigDeviceBean.setMeshAddress(searchDeviceBean.getMeshAddress());
        sigDeviceBean.setMeshName(searchDeviceBean.getMeshName());
        sigDeviceBean.setType(searchDeviceBean.getType());
        sigDeviceBean.setProductId(searchDeviceBean.getProductId());
        sigDeviceBean.setRssi(searchDeviceBean.getRssi());
        sigDeviceBean.setVersion(searchDeviceBean.getVersion());
        sigDeviceBean.setSessionKey(searchDeviceBean.getSessionKey());
        sigDeviceBean.setStatus(searchDeviceBean.getStatus());
        sigDeviceBean.setVendorId(searchDeviceBean.getVendorId());

        return sigDeviceBean;
    }

    /**
     * Check a device is mesh low power or not
     * @param data DeviceBean
     * @return isMeshLowPowerDevice
     */
    public static boolean isMeshLowPowerDevice(DeviceBean data) {
        // The category string is treated as the vendor id here. Only a first segment of exactly 4
        // characters is checked.
        if (!TextUtils.isEmpty(data.getCategory())) {
            String feature = ParseMeshUtils.getDeviceMainVenderId(data.getCategory());
            if (!TextUtils.isEmpty(feature) && feature.length() == 4) {
                // The check joins the 4th and 1st characters. For example, feature "0104" gives
                // "4" + "0" = "40", which does not match "04", while "4100" gives "04", which
                // does.
                String lastAndFirstChar = feature.substring(3, 4) + feature.substring(0, 1);
                if (TextUtils.equals(lastAndFirstChar, "04")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check a mesh low power device is online by its parent device
     * @param data DeviceBean
     * @return isMeshLowPowerDeviceWifiOnline
     */
    public static boolean isMeshLowPowerDeviceWifiOnlie(DeviceBean data) {
        if (!TextUtils.isEmpty(data.getParentId())) {
            DeviceBean parent = InnerDeviceCoreProxy.getDeviceBean(data.getParentId());
            // All three must hold: the device has a parent, the parent is found and online, and
            // the device itself is cloud-online.
            if (parent != null && parent.getIsOnline() && data.isCloudOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check a device is really online in mesh net
     * @param devBean DeviceBean
     * @return isMeshOnline
     */
    public static boolean isMeshOnline(DeviceBean devBean) {
        // The order of checks matters. Virtual and attribute-flagged low-power devices always
        // count as online. Mesh low-power devices depend on their parent, and everything else uses
        // the device's own online flag.
        boolean isOnLine = true;
        if (devBean.isVirtual()) {
            isOnLine = true;
        } else if (isLowPowerDevice(devBean)) {
            isOnLine = true;
        } else if (ParseMeshUtils.isMeshLowPowerDevice(devBean)) {
            isOnLine = ParseMeshUtils.isMeshLowPowerDeviceWifiOnlie(devBean);
        } else {
            isOnLine = devBean.getIsOnline();
        }
        return isOnLine;
    }

    /**
     * Check a device is low power or not by its product attribute
     * @param data DeviceBean
     * @return isLowPowerDevice
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        ProductBean productBean = data.getProductBean();
        if (productBean != null) {
            long productAttribute = data.getProductBean().getAttribute();
            // Bit 0x1000 of the product attribute marks low power. For example, attribute 0x1001
            // is low power and 0x0FFF is not.
            boolean isLowPowerDevice = (productAttribute & 0x1000) != 0 ? true : false;
            return isLowPowerDevice;
        }
        return false;
    }
}
