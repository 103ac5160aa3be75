/*
 * Converts the raw bytes of a dp into Java values. parseValueByType chooses the conversion by the
 * type codes in BeaconParser, and parseEnumValue turns an enum index into the matching entry of
 * the range in the schema's JSON property.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.bean.EnumSchemaExBean;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;

public class DpValueParser {
    /**
     * Converts raw dp bytes to a value according to the dp type.
     */
    public static Object parseValueByType(int type, byte[] data) {
        Object value = null;
        // Raw becomes a hex string, bool is true for any non-zero integer, int and bitmap become
        // the integer, and unknown types give null; for a bool, {0x00} gives false.
        switch (type) {
            case BeaconParser.DP_TYPE_RAW:
                value = HexUtil.bytesToHexString(data);
                break;
            case BeaconParser.DP_TYPE_BOOL:
                value = ByteUtils.readInt(data) != 0;
                break;
            case BeaconParser.DP_TYPE_INT:
            case BeaconParser.DP_TYPE_BITMAP:
                value = ByteUtils.readInt(data);
                break;
            case 3:
                value = RawValueDecoder.decode(data);
                break;
            default:
                value = null;
                break;
        }
        return value;
    }

    /**
     * Maps an enum dp's index to its value in the schema range.
     */
    public static Object parseEnumValue(int type, byte[] data, SchemaBean schemaBean) {
        Object value = null;
        // Gives null unless the dp type is DP_TYPE_ENUM and the schema type is "enum"; the
        // property is parsed with fastjson.
        if (type == BeaconParser.DP_TYPE_ENUM && schemaBean != null && schemaBean.getSchemaType().equals("enum")) {
            EnumSchemaExBean enumSchemaExBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
            ArrayList<String> enumStrListList = new ArrayList<String>();
            enumStrListList.addAll(enumSchemaExBean.getRange());
            int enumValue = ByteUtils.readInt(data);
            // An index outside the range gives null instead of throwing; for example, index 3 with
            // three entries.
            if (enumValue >= 0 && enumValue < enumStrListList.size()) {
                value = enumStrListList.get(enumValue);
            }
        }
        return value;
    }
}
