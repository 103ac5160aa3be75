/*
 * Turns a JSON object of data point id to new value, as sent by a panel, into three parallel lists
 * from which a device request is built. dpParser looks up each id in the device's schema map and
 * drops the ids the schema lacks. For each point it keeps, it picks a type code and calls one
 * encoder, which turns the value into a RequestPackage. The result is a Combine whose lists share
 * one index per accepted point. The INSTANCE singleton holds no state, so calls do not depend on
 * each other.
 */
package com.tuya.smart.panel.alarm.utils;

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

    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /**
     * panel 表盘下发的dps结构，是一个key/value格式的json。
     * key是一个dp的dpid，value保存这个dp的一个新值。
     */
    public Combine dpParser(String dps, DeviceBean deviceBean) {
        // Parsing into a LinkedHashMap keeps the JSON key order, so the output lists follow the
        // order in which the panel sent the points.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (deviceBean == null) {
            return null;
        }
        // 路由进来的dp数据如果为null，这里也返回null
        if (dpMap == null) {
            return null;
        }

        //获取所有支持的DP点
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();

        //需要下发给SDK的Dp值都保存在Combine中
        Combine combine = new Combine();
        // 支持的dp点的ID，放在这个集合中
        List<Integer> dpIdList = new ArrayList<>();
        // 支持的dp点的类型，放在这个集合中
        List<Integer> dpTypeList = new ArrayList<>();
        // 支持的dp点的value值，放在这个集合中
        List<RequestPackage> valueList = new ArrayList<>();

        // 遍历所有表盘传过来的dp点，找到设备支持的dp点
        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            String dpId = entry.getKey();
            Object dpValue = entry.getValue();
            // An id that is not in the device schema is skipped here and leaves all three lists
            // untouched.
            SchemaBean curSchema = schemaBeanMap.get(dpId);
            if (curSchema == null) {
                continue;
            }
            //简单类型
            if (TextUtils.equals(curSchema.getType(), DataTypeEnum.OBJ.getType())) {
                //根据schema 类型给dp设置数据
                switch (curSchema.getSchemaType()) {
                    case "value":
                        // value类型
                        dpTypeList.add(2);
                        valueList.add(getValuePackage(dpValue));
                        break;
                    case "bool":
                        // bool类型
                        dpTypeList.add(1);
                        valueList.add(getBoolPackage(dpValue));
                        break;
                    case "enum":
                        // 枚举类型
                        valueList.add(getEnumPackage(curSchema, dpValue));
                        dpTypeList.add(4);
                        break;
                    case "string":
                        // 字符串类型
                        valueList.add(getStringPackage(dpValue));
                        dpTypeList.add(3);
                        break;
                    // An unknown schema type adds nothing to any of the three lists.
                    default:
                        //其他类型不处理
                        break;
                }
                //透传类型
            } else if (TextUtils.equals(curSchema.getType(), DataTypeEnum.RAW.getType())) {
                dpTypeList.add(0);
                valueList.add(getRawPackage(dpValue));
            }
            // 这是支持的dp点的id
            if (dpTypeList.size() > dpIdList.size()) {
                dpIdList.add(Integer.valueOf(dpId));
            }
        }

        // 将生成的dp点加入到返回的结果中。
        combine.dpIdList = dpIdList;
        combine.dpTypeList = dpTypeList;
        combine.valueList = valueList;
        return combine;
    }

    /**
     * 生成枚举类型的RequestPackage
     */
    private RequestPackage getEnumPackage(SchemaBean curSchema, Object dpValue) {
        // The schema property JSON carries the enum's range, and the byte sent is the position of
        // dpValue in it. Example: range ["low","mid","high"] with value "mid" gives index 1 and
        // data [1]. A value that is not in the range gives indexOf -1, which the cast stores as
        // byte -1.
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(curSchema.getProperty(), EnumSchemaExBean.class);
        ArrayList<Object> rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        // rangeList中，value的索引index，就是下发给SDK的实际value！！！
        int index = rangList.indexOf(dpValue);
        RequestPackage requestPackage = new RequestPackage(1);
        requestPackage.getData()[0] = (byte) index;
        return requestPackage;
    }

    /**
     * 生成RequestPackage
     */
    private RequestPackage getStringPackage(Object dpValue) {
        // Any value is sent as the UTF-8 bytes of its String.valueOf form, so the number 12
        // becomes the two bytes of "12".
        byte[] asc = String.valueOf(dpValue).getBytes(DEFAULT_CHARSET);
        RequestPackage requestPackage = new RequestPackage(asc);
        return requestPackage;
    }

    /**
     * 生成RequestPackage
     */
    private RequestPackage getBoolPackage(Object dpValue) {
        RequestPackage requestPackage = new RequestPackage(1);
        // The cast requires dpValue to be a Boolean; any other JSON type throws
        // ClassCastException. True is encoded as byte 1 and false as byte 0.
        requestPackage.getData()[0] = ((Boolean) dpValue).booleanValue() ? (byte) 1 : (byte) 0;
        return requestPackage;
    }

    /**
     * 生成RequestPackage
     */
    private RequestPackage getValuePackage(Object dpValue) {
        // The cast requires the parsed JSON number to be an Integer; the byte layout comes from
        // ByteUtils.intToBytes2.
        byte[] data = ByteUtils.intToBytes2((Integer) dpValue);
        RequestPackage requestPackage = new RequestPackage(data);
        return requestPackage;
    }

    /**
     * 生成RequestPackage
     */
    private RequestPackage getRawPackage(Object dpValue) {
        // A raw point arrives as hex text, and HexUtil converts that text to the bytes that are
        // sent.
        return new RequestPackage(HexUtil.hexStringToBytes(String.valueOf(dpValue)));
    }

    /**
     * 存放所有支持的Dp 结构信息
     */
    public static class Combine {
        // dp点的ID
        public List<Integer> dpIdList;
        // dp点的数值类型
        public List<Integer> dpTypeList;
        // dp点的取值
        public List<RequestPackage> valueList;
    }

}
