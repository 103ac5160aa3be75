/*
 * Registers a device with a schema map in a new home of the Cloud singleton, then checks how
 * DpsSender.combineSendDps turns a JSON command into three parallel lists: DP ids, type codes and
 * encoded values, where index i of each list describes the same DP. Keys with no schema or with
 * values of the wrong type are dropped from all three lists together. Unknown devices and empty
 * commands leave the lists null.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DpsSenderTest {

    /**
     * The schemaType ("bool", "value", "enum", "raw") and the property JSON decide how a DP's
     * value is encoded; an enum's "range" lists its values in index order.
     */
    private static SchemaBean schema(String id, String type, String schemaType, String property) {
        SchemaBean bean = new SchemaBean();
        bean.setId(id);
        bean.setType(type);
        bean.setSchemaType(schemaType);
        bean.setProperty(property);
        return bean;
    }

    @Test
    public void dpsArePackedInOrderByTheirSchemas() {
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("1", schema("1", "obj", "bool", "{\"type\":\"bool\"}"));
        schemas.put("2", schema("2", "obj", "value", "{\"type\":\"value\"}"));
        schemas.put("3", schema("3", "obj", "enum", "{\"type\":\"enum\",\"range\":[\"low\",\"mid\",\"high\"]}"));
        schemas.put("4", schema("4", "raw", "raw", "{}"));
        DeviceBean device = new DeviceBean();
        device.setDevId("ble-dps");
        device.setSchemaMap(schemas);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("ble home").getHomeId(), device);

        // Key "9" has no schema, so it is dropped.
        DpsCombine combine = DpsSender.combineSendDps("ble-dps", "{\"4\":\"0a0b\",\"1\":true,\"2\":7,\"9\":1,\"3\":\"mid\"}");

        // The DPs keep the command's key order, not numeric order: "4", "1", "2", "3" after
        // dropping "9".
        assertEquals(Arrays.asList(4, 1, 2, 3), combine.dpIdList);
        // Type codes by schema: raw 0, bool 1, value 2, enum 4.
        assertEquals(Arrays.asList(0, 1, 2, 4), combine.dpTypeList);
        // The raw hex string "0a0b" becomes its two bytes.
        assertArrayEquals(new byte[]{0x0a, 0x0b}, combine.valueList.get(0).getData());
        assertArrayEquals(new byte[]{1}, combine.valueList.get(1).getData());
        // A value DP is packed as four bytes, big-endian by default.
        assertArrayEquals(new byte[]{0, 0, 0, 7}, combine.valueList.get(2).getData());
        // "mid" is index 1 of the enum's range, so it is sent as 1.
        assertArrayEquals(new byte[]{1}, combine.valueList.get(3).getData());
        // Mode 0 packs the same value little-endian: 7, 0, 0, 0.
        assertArrayEquals(new byte[]{7, 0, 0, 0}, DpsSender.combineSendDpsWithMode(0, "ble-dps", "{\"2\":7}").valueList.get(0).getData());
        // an unknown device or an empty command packs nothing
        assertNull(DpsSender.combineSendDps("nobody", "{\"1\":true}").dpIdList);
        assertNull(DpsSender.combineSendDps("ble-dps", "{}").dpIdList);
    }

    @Test
    public void aDpWithAValueOfTheWrongTypeIsLeftOutWithoutShiftingTheOthers() {
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("1", schema("1", "obj", "bool", "{\"type\":\"bool\"}"));
        schemas.put("2", schema("2", "obj", "value", "{\"type\":\"value\"}"));
        DeviceBean device = new DeviceBean();
        device.setDevId("ble-dps-mixed");
        device.setSchemaMap(schemas);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("ble mixed home").getHomeId(), device);

        // "on" is a string where DP 1 expects a bool, so DP 1 is left out of every list and DP 2
        // stays aligned at index 0 with its type and value.
        DpsCombine combine = DpsSender.combineSendDps("ble-dps-mixed", "{\"1\":\"on\",\"2\":7}");

        assertEquals(Arrays.asList(2), combine.dpIdList);
        assertEquals(Arrays.asList(2), combine.dpTypeList);
        assertArrayEquals(new byte[]{0, 0, 0, 7}, combine.valueList.get(0).getData());
    }
}
