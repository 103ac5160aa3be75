/*
 * Static helpers for mesh devices: reading the main vendor id from a category string, handing
 * data-point parsing to the SDK mesh instance, copying scan results into sig mesh beans, and
 * deciding whether a device counts as online. isMeshOnline combines the two low-power checks with
 * the parent-gateway rule and the device's own online flag.
 */
package com.tuya.smart.bluemesh.util;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Set;

public final class ParseMeshUtils {

    public static final String TAG = "ParseMeshUtils";

    private ParseMeshUtils() {

    }

    /**
     * Returns the first comma-separated entry, e.g. "0104,0203" gives "0104", and returns "" for a
     * null or empty input.
     */
    public static String getDeviceMainVenderId(String pcc) {
        L.d(TAG, "getDeviceMainVenderId " + pcc);
        String[] ids;
        if (!TextUtils.isEmpty(pcc)) {
            ids = pcc.split(",");
            return ids[0];
        }
        return "";
    }

    public static String getVenderIdFromDp(Set dps, String pcc) {
        return TuyaHomeSdk.getMeshInstance().parseVenderIdFromDp(dps, pcc);
    }

    public static DpsParseBean getTuyaMeshParse(String venderId, String dpId) {
        return TuyaHomeSdk.getMeshInstance().getTuyaMeshParseBean(venderId, dpId);
    }

    /**
     * Copies field by field, so any field not listed here is not carried over to the sig mesh
     * bean.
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
     * A device counts as low-power when its main vendor id has exactly 4 characters and the last
     * character followed by the first spells "04", e.g. "4010" gives "0" + "4".
     */
    public static boolean isMeshLowPowerDevice(DeviceBean data) {
        if (!TextUtils.isEmpty(data.getCategory())) {
            String pccId = ParseMeshUtils.getDeviceMainVenderId(data.getCategory());
            if (!TextUtils.isEmpty(pccId) && pccId.length() == 4 && TextUtils.equals(pccId.substring(3, 4) + pccId.substring(0, 1), "04")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the parent device is cached and online and the device itself is cloud online;
     * a missing parent id or parent bean gives false.
     */
    public static boolean isMeshLowPowerDeviceWifiOnlie(DeviceBean data) {
        if (!TextUtils.isEmpty(data.getParentId())) {
            DeviceBean parentDev = TuyaHomeSdk.getDataInstance().getDeviceBean(data.getParentId());
            if (parentDev != null) {
                if (parentDev.getIsOnline() && data.isCloudOnline()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checked in order: virtual devices and devices with the product low-power bit are always
     * online; vendor-id low-power devices follow the parent rule; all others use their own online
     * flag.
     */
    public static boolean isMeshOnline(DeviceBean devBean) {
        return devBean.isVirtual() ? true :
                isLowPowerDevice(devBean) ? true :
                        isMeshLowPowerDevice(devBean) ?
                                ParseMeshUtils.isMeshLowPowerDeviceWifiOnlie(devBean) :
                                devBean.getIsOnline();
    }

    private static boolean isLowPowerDevice(DeviceBean data) {
        // Tests bit 12 (4096) of the product attribute, and gives false when there is no product
        // bean.
        return data.getProductBean() != null ? (data.getProductBean().getAttribute() & 4096L) != 0L : false;
    }
}
