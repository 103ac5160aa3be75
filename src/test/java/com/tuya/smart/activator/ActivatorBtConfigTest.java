/*
 * Looks up the Bluetooth config service through MicroContext and checks that isBTCapabilitySupport
 * reads the device's Bluetooth capability string as a number and requires bit 6, and that
 * doBTConnect on a device without that bit reports an error code right away.
 */
package com.tuya.smart.activator;

import com.tuya.smart.activator.core.api.callback.IbtConnectListener;
import com.tuya.smart.activator.core.api.service.TyActivatorBtConfigService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivatorBtConfigTest {

    private static DeviceBean device(String capability) {
        DeviceBean device = new DeviceBean();
        device.setDevId("speaker");
        DeviceBizPropBean bizProp = new DeviceBizPropBean();
        bizProp.setBluetoothCapability(capability);
        device.setDeviceBizPropBean(bizProp);
        return device;
    }

    @Test
    public void bondingNeedsTheBluetoothCapabilityBit() {
        TyActivatorBtConfigService service = MicroContext.findServiceByInterface(TyActivatorBtConfigService.class.getName());
        // 1 << 6 is 64, which passes; 63 has bits 0 to 5 set but not bit 6, so it fails, as does a
        // device with no business property bean at all.
        assertTrue(service.isBTCapabilitySupport(device(String.valueOf(1 << 6))));
        assertFalse(service.isBTCapabilitySupport(device("63")));
        assertFalse(service.isBTCapabilitySupport(new DeviceBean()));

        final List<String> errors = new ArrayList<>();
        // "1" lacks bit 6. The error arrives before doBTConnect returns, since errors is read
        // right after the call.
        service.doBTConnect(device("1"), new IbtConnectListener() {
            @Override
            public void success() {
            }

            @Override
            public void error(String code, String msg) {
                errors.add(code);
            }
        });
        assertEquals("04010402", errors.get(0));
    }
}
