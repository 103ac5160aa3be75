/*
 * Turns a JSON string of data point values into three parallel lists (ids, type codes and encoded
 * byte packages) for a BLE device. combineSendDpsWithMode parses the JSON and returns an empty
 * DpsCombine if parsing, validation or the device lookup fails. Otherwise it looks up each id in
 * the device schema and calls one build method by schema type, and each build method turns one
 * value into a RequestPackage. Type codes are 0 raw, 1 bool, 2 integer, 3 string and 4 enum.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.EnumSchemaExBean;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DpsSender {

    public static final String TAG = "tyble_DpsSender";

    public static DpsCombine combineSendDps(String devId, String dpStr) {
        // Mode 2 is not 0, so integer values go through DpValueEncoder.encodeInt.
        return combineSendDpsWithMode(2, devId, dpStr);
    }

    public static DpsCombine combineSendDpsWithMode(int mode, String devId, String dpStr) {
        // This call comes before parsing, so it runs even when nothing ends up packed.
        StatReporter.reportDps(devId, dpStr, true);

        DpsCombine dsc = new DpsCombine();
        // Parsing into a LinkedHashMap keeps the JSON key order, so the lists follow the order of
        // the dps in dpStr.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dpStr,
                new TypeReference<LinkedHashMap<String, Object>>() {
                });
        if (dpMap == null)
            return dsc;
        if (!DpsValidator.checkDps(devId, dpMap))
            return dsc;
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            return dsc;
        }
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        List<Integer> dpIdList = new ArrayList<>();
        List<Integer> dpTypeList = new ArrayList<>();
        List<RequestPackage> valList = new ArrayList<>();
        // Each entry adds to all three lists together, so index i in each list describes the same
        // dp.
        for (Map.Entry<String, Object> dp : dpMap.entrySet()) {
            String dpIdStr = dp.getKey();
            Object dpValue = dp.getValue();
            //no schema, not included
            SchemaBean schemaBean = schemaBeanMap.get(dpIdStr);
            // An id with no schema entry is skipped and added to no list.
            if (schemaBean == null)
                continue;
            // Keys are decimal ids, so "20" becomes 20. The id is added before the value is
            // checked, and the bool and value branches remove it again if the value has the wrong
            // type.
            int dpId = Integer.parseInt(dpIdStr);
            dpIdList.add(dpId);

            if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                switch (schemaBean.getSchemaType()) {
                    case "enum":
                        RequestPackage enumPack = buildEnumPackage(schemaBean, dpValue);
                        valList.add(enumPack);
                        dpTypeList.add(4);
                        break;
                    case "bool":
                        if (dpValue instanceof Boolean) {
                            dpTypeList.add(1);
                            RequestPackage pkg = buildBoolPackage(dpValue);
                            valList.add(pkg);
                        } else {
                            L.e(TAG, "combineSendDps error because the dpValue cannot cast to Boolean, the dpValue is :" + dpValue + ",devId:" + devId);
                            // Dropping the id just added keeps dpIdList the same length as the
                            // other two lists.
                            dpIdList.remove(dpIdList.size() - 1);
                        }
                        break;
                    case "value":
                        // Only a boxed Integer is accepted; a number parsed as Long or BigDecimal
                        // is logged and dropped.
                        if (dpValue instanceof Integer) {
                            dpTypeList.add(2);
                            RequestPackage pkg = buildIntPackage(mode, dpValue);
                            valList.add(pkg);
                        } else {
                            L.e(TAG, "combineSendDps error because the dpValue cannot cast to Integer, the dpValue is :" + dpValue + ",devId:" + devId);
                            dpIdList.remove(dpIdList.size() - 1);
                        }
                        break;

                    case "string":
                        RequestPackage stringPack = buildStringPackage(dpValue);
                        valList.add(stringPack);
                        dpTypeList.add(3);
                }
            } else if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.RAW.getType())) {
                // A raw value is read as hex text by buildHexPackage.
                dpTypeList.add(0);
                RequestPackage rawPkg = buildHexPackage(dpValue);
                valList.add(rawPkg);
            }
        }
        dsc.dpIdList = dpIdList;
        dsc.dpTypeList = dpTypeList;
        dsc.valueList = valList;
        return dsc;
    }

    public static RequestPackage buildIntPackage(int mode, Object dpValue) {
        // mode 0 uses a different integer encoding than the other modes
        byte[] valData = mode == 0 ? DpValueEncoder.encodeIntMode0((int) dpValue) : DpValueEncoder.encodeInt((int) dpValue);
        RequestPackage pkg = new RequestPackage(valData);
        return pkg;
    }

    public static RequestPackage buildBoolPackage(Object dpValue) {
        RequestPackage pkg = new RequestPackage(1);
        // The package is one byte: 1 for true and 0 for false.
        pkg.getData()[0] = (byte) (((boolean) dpValue) ? 1 : 0);
        return pkg;
    }

    public static RequestPackage buildEnumPackage(SchemaBean schemaBean, Object dpValue) {
        // The schema property is JSON whose range lists the enum values. The index of the value in
        // that range is the byte sent, so range [low, mid, high] with value mid gives byte 1.
        EnumSchemaExBean exBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);

        List<Object> range = new ArrayList<>();
        range.addAll(exBean.getRange());
        // indexOf compares with equals, so the value must match a range entry in both type and
        // content.
        int index = range.indexOf(dpValue);
        RequestPackage pkg = new RequestPackage(1);
        pkg.getData()[0] = (byte) index;
        return pkg;
    }

    public static RequestPackage buildStringPackage(Object dpValue) {
        // String.valueOf turns any value into text first, so the number 12 is sent as the text 12.
        byte[] valData = RawValueDecoder.stringToBytes(String.valueOf(dpValue));
        RequestPackage pkg = new RequestPackage(valData);
        return pkg;
    }

    public static RequestPackage buildHexPackage(Object dpValue) {
        // String.valueOf comes first, so a value that is not already a string is turned to text
        // before being read as hex.
        byte[] valData = HexUtil.hexStringToBytes(String.valueOf(dpValue));
        RequestPackage pkg = new RequestPackage(valData);
        return pkg;
    }
}
