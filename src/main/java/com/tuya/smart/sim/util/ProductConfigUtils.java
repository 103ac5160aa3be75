/*
 * Reads one product-level config value for a device from the SDK's local data cache. It returns an
 * empty string when the device, its product or the key is missing.
 */
package com.tuya.smart.sim.util;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class ProductConfigUtils {

    public static final String TAG = "ProductConfigUtils";
    public static final String KEY_REAL_NAME_CERTIFICATION = "real_name_certification";
    public static final String KEY_IOT_CARD_FLOW = "iot_card_renewal";

    private ProductConfigUtils() {
    }

    //try to get product config specify field
    public static String obtainProductConfig(String devId, String configKey) {
        // The device is resolved to its product id first, because config metas hang off the
        // product, not the device.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return "";
        }

        ProductRefBean productRefBean = TuyaHomeSdk.getDataInstance().getProductRefBean(deviceBean.getProductId());
        if (productRefBean == null) {
            return "";
        }

        Map<String, Object> configMeta = productRefBean.getConfigMetas();

        if (configMeta != null && configMeta.containsKey(configKey)) {
            L.d(TAG, "product ability cache: pid = " + productRefBean.getProductId() + ", configMeta = " + configMeta);
            try {
                // A key that is present with a null value yields the string "null", not an empty
                // string.
                return String.valueOf(configMeta.get(configKey));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }
}
