/*
 * Turns a JSON object of data-point values into three parallel lists of id, type code and encoded
 * bytes, using the device's schema map. The JSON is read into a LinkedHashMap, so entries keep
 * their key order. Each key is looked up as a schema id. For obj schemas, bool, value, string and
 * enum give type codes 1 to 4. Raw schemas give type code 0, and their values are hex-decoded.
 * Keys without a schema, and schema types not handled, add nothing. BleProtocolUtil.parserDps then
 * writes the lists out by index, so the lists must stay aligned.
 */
package com.tuya.smart.timer.usecase.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.ble.core.bean.EnumSchemaExBean;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.smart.android.common.utils.ByteUtils;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum DpParserUtil {
    INSTANCE;

    /**
     * String data points are encoded as UTF-8 bytes.
     */
    private final static Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    public Combine dpParser(String data, DeviceBean deviceBean) {
        // The data is parsed before deviceBean is checked, so malformed JSON fails even when
        // deviceBean is null.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (deviceBean == null || dpMap == null) {
            return null;
        }
        // The schema map is used below without a null check.
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();

        Combine combine = new Combine();
        List<Integer> dpIdList = new ArrayList<>();
        List<Integer> dpTypeList = new ArrayList<>();
        List<RequestPackage> valueList = new ArrayList<>();

        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            String dpIdStr = entry.getKey();
            Object value = entry.getValue();

            SchemaBean curSchema = schemaBeanMap.get(dpIdStr);
            if (curSchema == null) {
                continue;
            }

            if (TextUtils.equals(curSchema.getType(), DataTypeEnum.OBJ.getType())) {
                // A null schema type makes this String switch throw; any other unhandled type adds
                // nothing and falls through to the size check.
                switch (curSchema.getSchemaType()) {
                    case "bool":
                        dpTypeList.add(1);
                        valueList.add(getBoolPackage(value));
                        break;
                    case "value":
                        dpTypeList.add(2);
                        valueList.add(getValuePackage(value));
                        break;
                    case "string":
                        valueList.add(getStringPackage(value));
                        dpTypeList.add(3);
                        break;
                    case "enum":
                        valueList.add(getEnumPackage(curSchema, value));
                        dpTypeList.add(4);
                        break;
                }
            } else if (TextUtils.equals(curSchema.getType(), DataTypeEnum.RAW.getType())) {
                dpTypeList.add(0);
                valueList.add(getRawPackage(value));
            }
            // An id is added only when this entry added a type, which keeps the three lists
            // index-aligned; a skipped entry leaves all sizes unchanged.
            if (dpTypeList.size() > dpIdList.size()) {
                // A key that is not a decimal number throws NumberFormatException.
                dpIdList.add(Integer.valueOf(dpIdStr));
            }
        }

        combine.dpIdList = dpIdList;
        combine.dpTypeList = dpTypeList;
        combine.valueList = valueList;
        return combine;
    }

    private RequestPackage getRawPackage(Object value) {
        // The value is turned into text and then decoded as hex into the payload.
        RequestPackage requestPackage = new RequestPackage(HexUtil.hexStringToBytes(String.valueOf(value)));
        return requestPackage;
    }

    private RequestPackage getValuePackage(Object value) {
        // The cast needs the value to be an Integer; any other type throws ClassCastException.
        byte[] data = ByteUtils.intToBytes2((int) value);
        RequestPackage requestPackage = new RequestPackage(data);
        return requestPackage;
    }

    private RequestPackage getStringPackage(Object value) {
        byte[] asc = String.valueOf(value).getBytes(DEFAULT_CHARSET);
        RequestPackage requestPackage = new RequestPackage(asc);
        return requestPackage;
    }

    private RequestPackage getBoolPackage(Object value) {
        RequestPackage requestPackage = new RequestPackage(1);
        // A one-byte payload holding 1 for true and 0 for false; a non-Boolean value throws.
        requestPackage.getData()[0] = (byte) ((Boolean) value ? 1 : 0);
        return requestPackage;
    }

    private RequestPackage getEnumPackage(SchemaBean curSchema, Object value) {
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(curSchema.getProperty(), EnumSchemaExBean.class);
        ArrayList<Object> rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        // The payload is the value's position in the schema's range list; a value not in the range
        // gives -1, which is written as byte 0xFF.
        int index = rangList.indexOf(value);
        RequestPackage requestPackage = new RequestPackage(1);
        requestPackage.getData()[0] = (byte) index;
        return requestPackage;
    }

    /**
     * The three lists share an index: entry i of each list describes the same data point, in JSON
     * key order.
     */
    public static class Combine {
        public List<Integer> dpIdList;
        public List<Integer> dpTypeList;
        public List<RequestPackage> valueList;
    }
}
