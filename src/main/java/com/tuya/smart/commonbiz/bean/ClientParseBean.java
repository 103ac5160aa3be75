/*
 * Builds one parse bean per schema entry of a product and keeps them in two lists that update
 * rebuilds from scratch. It sorts the entries by numeric dp id and types each by schemaType, or by
 * the "type" in its property JSON. Each entry becomes a Dp subclass holding id, name and current
 * value. Bool entries whose code starts with "switch" also go into mSwitchDps, so the multi-switch
 * bean reads the same objects. The constructor runs update once, and callers run it again when new
 * dps arrive. Each bean writes its own dps JSON through the static dps helper.
 */
package com.tuya.smart.commonbiz.bean;

import android.graphics.Color;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a device's or group's dps with its product's schema: one parse bean for each bool, enum,
 * value and string data point, and the switch data points together.
 */
public class ClientParseBean implements IClientParseBean {
    /**
     * Ordered by numeric dp id; getDpParseBeanList hands out a read-only view of this very list,
     * so a later update shows through that view.
     */
    private final List<IDpParseBean> mDpParseBeans = new ArrayList<>();
    /**
     * The same BoolDp objects as in mDpParseBeans, so a value set through updateCurDpValue on one
     * is what the multi-switch bean reads.
     */
    private final List<BoolDp> mSwitchDps = new ArrayList<>();

    public ClientParseBean(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        update(productBean, dps, dpName);
    }

    @Override
    public List<IDpParseBean> getDpParseBeanList() {
        return Collections.unmodifiableList(mDpParseBeans);
    }

    /** The switch data points together; null when the client has none. */
    @Override
    public IMultiBoolDpParseBean getSwitchDpParseBean() {
        if (mSwitchDps.isEmpty()) {
            return null;
        }
        // A new bean on each call, but it reads mSwitchDps live, so it follows later updates and
        // value changes.
        return new IMultiBoolDpParseBean() {
            @Override
            public boolean isOn() {
                // One switch at true makes the whole on; a null or non-Boolean value counts as
                // off.
                for (BoolDp dp : mSwitchDps) {
                    if (Boolean.TRUE.equals(dp.getCurDpValue())) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String getDps() {
                // Example: switches "1" true and "2" false give isOn true, so target is false and
                // the result is {"1":false,"2":false}; the LinkedHashMap keeps dp id order in the
                // JSON.
                boolean target = !isOn();
                Map<String, Object> dps = new LinkedHashMap<>();
                for (BoolDp dp : mSwitchDps) {
                    dps.put(dp.getDpId(), target);
                }
                return JSON.toJSONString(dps);
            }
        };
    }

    @Override
    public void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        // Cleared before the null checks, so a product with no schema leaves both lists empty and
        // getSwitchDpParseBean null.
        mDpParseBeans.clear();
        mSwitchDps.clear();
        if (productBean == null || productBean.getSchemaInfo() == null || productBean.getSchemaInfo().getSchemaMap() == null) {
            return;
        }
        // A copy of the map's values, so sorting never touches the product's own map.
        List<SchemaBean> schemas = new ArrayList<>(productBean.getSchemaInfo().getSchemaMap().values());
        // Numeric order puts "10" after "2", unlike text order; ids that are not numbers parse to
        // MAX_VALUE and sort last.
        Collections.sort(schemas, (a, b) -> Integer.compare(parseInt(a.getId()), parseInt(b.getId())));
        for (SchemaBean schema : schemas) {
            // A name in dpName for this id wins over the schema's own name.
            String name = dpName != null && dpName.get(schema.getId()) != null ? dpName.get(schema.getId()) : schema.getName();
            // Null when dps is null or has no entry for this id.
            Object value = dps != null ? dps.get(schema.getId()) : null;
            // An empty object stands in for a missing property, so later lookups give null or 0
            // instead of failing.
            JSONObject property = schema.getProperty() == null ? new JSONObject() : JSON.parseObject(schema.getProperty());
            // Any type other than these four, or none at all, adds no parse bean.
            String type = schema.getSchemaType() != null ? schema.getSchemaType() : property.getString("type");
            if ("bool".equals(type)) {
                BoolDp dp = new BoolDp(schema.getId(), name, value);
                mDpParseBeans.add(dp);
                // For example a code of "switch_1" marks this bool as a switch.
                if (schema.getCode() != null && schema.getCode().startsWith("switch")) {
                    mSwitchDps.add(dp);
                }
            } else if ("enum".equals(type)) {
                mDpParseBeans.add(new EnumDp(schema.getId(), name, value, property.getJSONArray("range")));
            } else if ("value".equals(type)) {
                mDpParseBeans.add(new NumDp(schema.getId(), name, value, property));
            } else if ("string".equals(type)) {
                // Both "colour_data" and "colour_data_v2" take the light bean; only the exact v2
                // code selects the new form.
                if (schema.getCode() != null && schema.getCode().startsWith("colour_data")) {
                    mDpParseBeans.add(new StringLightDp(schema.getId(), name, value, "colour_data_v2".equals(schema.getCode())));
                } else {
                    mDpParseBeans.add(new StringDp(schema.getId(), name, value));
                }
            }
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so null ids also sort last.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A one-entry JSON object: dps("3", 50) gives {"3":50}.
     */
    private static String dps(String dpId, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dpId, value);
        return JSON.toJSONString(map);
    }

    /**
     * Holds id, type tag, name and a value that updateCurDpValue replaces; the base getDps sends
     * the current value unchanged.
     */
    private abstract static class Dp implements IDpParseBean {
        private final String dpId;
        private final String type;
        private final String name;
        private Object value;

        Dp(String dpId, String type, String name, Object value) {
            this.dpId = dpId;
            this.type = type;
            this.name = name;
            this.value = value;
        }

        @Override
        public String getDpId() {
            return dpId;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getCurDpValue() {
            return value;
        }

        @Override
        public void updateCurDpValue(Object value) {
            this.value = value;
        }

        @Override
        public String getDps() {
            return dps(dpId, value);
        }
    }

    private static class BoolDp extends Dp implements IBoolDpParseBean {
        BoolDp(String dpId, String name, Object value) {
            super(dpId, "bool", name, value);
        }

        /**
         * The same fixed pair for every bool, not read from the schema.
         */
        @Override
        public List<Pair<Boolean, String>> getBoolDps() {
            List<Pair<Boolean, String>> list = new ArrayList<>();
            list.add(new Pair<>(true, "ON"));
            list.add(new Pair<>(false, "OFF"));
            return list;
        }

        @Override
        public String getDps(boolean value) {
            // Sends the opposite: getDps(true) for dp "1" gives {"1":false}.
            return dps(getDpId(), !value);
        }

        @Override
        public String getDps() {
            // A null or non-Boolean current value counts as false, so the tap sends true.
            return getDps(Boolean.TRUE.equals(getCurDpValue()));
        }
    }

    private static class EnumDp extends Dp implements IEnumDpParseBean {
        /**
         * Copied from the schema's range; getRangList returns this list itself, so a caller who
         * changes it changes this data point.
         */
        private final ArrayList<Object> range = new ArrayList<>();

        EnumDp(String dpId, String name, Object value, JSONArray range) {
            super(dpId, "enum", name, value);
            if (range != null) {
                this.range.addAll(range);
            }
        }

        @Override
        public ArrayList<Object> getRangList() {
            return range;
        }

        @Override
        public ArrayList<String> getDisplayNameList() {
            // Each name is its range value as text, in range order, so index i names
            // getRangList().get(i).
            ArrayList<String> names = new ArrayList<>();
            for (Object o : range) {
                names.add(String.valueOf(o));
            }
            return names;
        }

        @Override
        public String getDps(Object value) {
            return dps(getDpId(), value);
        }
    }

    private static class NumDp extends Dp implements INumDpParseBean {
        private final JSONObject property;

        NumDp(String dpId, String name, Object value, JSONObject property) {
            // A number is cut to int (25.7 becomes 25); anything else, such as null, starts at the
            // schema's min, which fastjson's getIntValue reads as 0 when absent.
            super(dpId, "value", name, value instanceof Number ? ((Number) value).intValue() : property.getIntValue("min"));
            this.property = property;
        }

        @Override
        public int getMax() {
            return property.getIntValue("max");
        }

        @Override
        public int getMin() {
            return property.getIntValue("min");
        }

        @Override
        public int getStep() {
            // A missing or zero step reads as 1.
            return Math.max(1, property.getIntValue("step"));
        }

        @Override
        public int getScale() {
            // fastjson's getIntValue gives 0 when scale is absent.
            return property.getIntValue("scale");
        }

        @Override
        public String getUnit() {
            return property.getString("unit");
        }

        @Override
        public String getShowType() {
            String showType = property.getString("showType");
            // Empty text for a missing showType, so callers need no null check.
            return showType == null ? "" : showType;
        }

        @Override
        public String getDps(int value) {
            return ClientParseBean.dps(getDpId(), value);
        }

        @Override
        public void updateCurDpValue(Object value) {
            // Keeps numbers stored as int, as the constructor does; other values are stored as
            // given.
            super.updateCurDpValue(value instanceof Number ? ((Number) value).intValue() : value);
        }
    }

    private static class StringDp extends Dp implements IStringDpParseBean {
        StringDp(String dpId, String name, Object value) {
            super(dpId, "string", name, value);
        }

        @Override
        public String getDps(String value) {
            return ClientParseBean.dps(getDpId(), value);
        }
    }

    private static class StringLightDp extends StringDp implements IStringLightParseBean {
        private final boolean newData;

        StringLightDp(String dpId, String name, Object value, boolean newData) {
            super(dpId, name, value);
            this.newData = newData;
        }

        @Override
        public boolean isNewColorData() {
            return newData;
        }

        @Override
        public int[] getColorMax() {
            // The same maximum serves saturation and value.
            int max = newData ? 1000 : 255;
            return new int[]{max, max};
        }

        @Override
        public int[] getColorMin() {
            return new int[]{0, 0};
        }

        /** From "hhhhssssvvvv" (new) or "rrggbbhhhhssvv" (old); zeros when the value is neither. */
        @Override
        public float[] getColorCurrent() {
            // A non-string value reads as empty text, which the parse below turns into zeros.
            String v = getCurDpValue() instanceof String ? (String) getCurDpValue() : "";
            // The old form starts with six RGB hex digits, which are skipped; its saturation and
            // value take two digits each, the new form's four.
            int at = newData ? 0 : 6;
            int len = newData ? 4 : 2;
            try {
                // Example: new "007803e803e8" gives {120, 1000, 1000}; old "ff00000000ffff" gives
                // {0, 255, 255}; a short or non-hex string throws and is caught below.
                return new float[]{Integer.parseInt(v.substring(at, at + 4), 16),
                        Integer.parseInt(v.substring(at + 4, at + 4 + len), 16),
                        Integer.parseInt(v.substring(at + 4 + len, at + 4 + 2 * len), 16)};
            } catch (RuntimeException e) {
                return new float[3];
            }
        }

        /**
         * Hue in degrees, saturation and value in the DP's ranges; the old form leads with the
         * colour's RGB.
         */
        @Override
        public String getStringColorHSV(float[] pointHSV, int[] valueHSV) {
            if (newData) {
                // Example: valueHSV {120, 1000, 1000} gives "007803e803e8".
                return String.format("%04x%04x%04x", valueHSV[0], valueHSV[1], valueHSV[2]);
            }
            // Color.HSVToColor returns ARGB; the mask drops alpha, leaving six hex digits.
            // Example: pointHSV {0, 1, 1} is 0xff0000, and with valueHSV {0, 255, 255} the result
            // is "ff00000000ffff".
            int rgb = Color.HSVToColor(pointHSV) & 0xffffff;
            return String.format("%06x%04x%02x%02x", rgb, valueHSV[0], valueHSV[1], valueHSV[2]);
        }
    }
}
