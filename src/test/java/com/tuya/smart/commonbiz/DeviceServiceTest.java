/*
 * Checks the device service that parses a device's DPs through its product schema. A helper builds
 * SchemaBeans with a code, type and property JSON. The first test parses a bool, a value and an
 * enum DP, reads the switch command and checks the parse is cached per device until the device is
 * removed. The second reads and writes light colours in both string forms, checked against hex
 * worked out from the assertions. The third removes two devices unknown to the phone and reads the
 * counts its callback reports.
 */
package com.tuya.smart.commonbiz;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.tuya.smart.commonbiz.bean.DeviceRemovedBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    /**
     * Found once per test instance through MicroContext. getDeviceParse shows that it keeps parsed
     * results by device id between calls.
     */
    private final AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());

    private static SchemaBean schema(String id, String code, String type, String property) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(code);
        schema.setSchemaType(type);
        schema.setProperty(property);
        return schema;
    }

    /** A device's dps are read with its product's schema; its switch turns off what is on. */
    @Test
    public void parseDevicesDataPoints() {
        ProductBean product = new ProductBean();
        product.getSchemaInfo().getSchemaMap().put("1", schema("1", "switch_1", "bool", "{\"type\":\"bool\"}"));
        product.getSchemaInfo().getSchemaMap().put("2", schema("2", "bright_value", "value", "{\"type\":\"value\",\"min\":10,\"max\":1000,\"step\":1}"));
        product.getSchemaInfo().getSchemaMap().put("3", schema("3", "work_mode", "enum", "{\"type\":\"enum\",\"range\":[\"white\",\"colour\"]}"));
        DeviceBean device = new DeviceBean();
        device.setDevId("lamp");
        device.setProductBean(product);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("2", 500);
        dps.put("3", "colour");
        device.setDps(dps);

        IClientParseBean parsed = deviceService.updateDeviceParseData(device);
        List<String> types = new ArrayList<>();
        for (IDpParseBean dp : parsed.getDpParseBeanList()) {
            types.add(dp.getType() + "=" + dp.getCurDpValue());
        }
        // One entry per DP, each giving its schema type and current value: DP 1 is true, DP 2 is
        // 500 and DP 3 is "colour".
        assertEquals(Arrays.asList("bool=true", "value=500", "enum=colour"), types);
        // The switch is on, so its command turns it off with {"1":false}. Both sides are parsed,
        // so key order and spacing do not matter.
        assertEquals(JSON.parseObject("{\"1\":false}"), JSON.parseObject(parsed.getSwitchDpParseBean().getDps()));
        // The parse just made is the one kept for "lamp", and removing the device drops it.
        assertEquals(parsed, deviceService.getDeviceParse("lamp"));

        deviceService.onDeviceRemoved("lamp");
        assertNull(deviceService.getDeviceParse("lamp"));
    }

    /** A light's colour is read from and written in its DP's form: new (0-1000) or old (RGB, 0-255). */
    @Test
    public void colourDataInBothForms() {
        ProductBean product = new ProductBean();
        product.getSchemaInfo().getSchemaMap().put("5", schema("5", "colour_data_v2", "string", "{\"type\":\"string\"}"));
        product.getSchemaInfo().getSchemaMap().put("6", schema("6", "colour_data", "string", "{\"type\":\"string\"}"));
        DeviceBean device = new DeviceBean();
        device.setDevId("colour-lamp");
        device.setProductBean(product);
        Map<String, Object> dps = new HashMap<>();
        // In the new form each field is 4 hex digits: 0078=120, 03e8=1000 and 01f4=500. This gives
        // the {120, 1000, 500} asserted below.
        dps.put("5", "007803e801f4");
        // In the old form, "0000" (hue 0) is followed by "ff" and "80", which give 255 and 128.
        // This matches {0, 255, 128} below.
        dps.put("6", "ff00000000ff80");
        device.setDps(dps);

        List<IDpParseBean> beans = deviceService.updateDeviceParseData(device).getDpParseBeanList();
        // The cast shows both colour DPs parse as string light beans. DP 5's bean comes first and
        // DP 6's second.
        IStringLightParseBean v2 = (IStringLightParseBean) beans.get(0);
        IStringLightParseBean v1 = (IStringLightParseBean) beans.get(1);
        assertTrue(Arrays.equals(new float[]{120, 1000, 500}, v2.getColorCurrent()));
        assertTrue(Arrays.equals(new float[]{0, 255, 128}, v1.getColorCurrent()));
        assertEquals(1000, v2.getColorMax()[0]);
        assertEquals(255, v1.getColorMax()[1]);
        // Writing new form: 240, 300 and 1000 become 00f0, 012c and 03e8.
        assertEquals("00f0012c03e8", v2.getStringColorHSV(new float[]{240, 0.3f, 1}, new int[]{240, 300, 1000}));
        // Writing old form: the colour is led by "0000ff", then 240 becomes 00f0 and the two 255s
        // become ff and ff.
        assertEquals("0000ff00f0ffff", v1.getStringColorHSV(new float[]{240, 1, 1}, new int[]{240, 255, 255}));
    }

    /** Removing devices reports how many went; one the phone does not know counts as gone. */
    @Test
    public void removeDevicesCountsThem() {
        // The callback is an anonymous class, so it writes into an array: index 0 holds the
        // success count and index 1 the fail count.
        final int[] counts = new int[2];
        deviceService.removeDeviceAndGroup(Arrays.asList(new DeviceRemovedBean("gone-1", false), new DeviceRemovedBean("gone-2", false)), new IDeviceRemovedResultCallback() {
            @Override
            public void removedCompleted(int successCount, int failCount) {
                counts[0] = successCount;
                counts[1] = failCount;
            }

            @Override
            public void failResult(List<DeviceRemovedBean> failList) {
            }
        });
        // The result callback is posted to the main looper and runs only here, so counts are still
        // zero before this line.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither id is known, yet both count as removed and none as failed.
        assertEquals(2, counts[0]);
        assertEquals(0, counts[1]);
    }
}
