/*
 * Lazily created singleton that decides whether a device takes part in beacon fencing by asking
 * each registered ICheck in turn; the first that accepts wins, and with only the battery check
 * registered the answer is that check's answer.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.check;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceChecker {
    private List<ICheck> checks;

    private DeviceChecker() {
        checks = new ArrayList<>();
        // sub check
        checks.add(new BeaconBatteryCheck());
    }

    private static final class Holder {
        private static final DeviceChecker instance = new DeviceChecker();
    }

    public static DeviceChecker getInstance() {
        return Holder.instance;
    }

    public boolean isSupportBeaconFence(DeviceBean deviceBean) {
        for (ICheck check: checks) {
            if (check.isBeaconFenceDevice(deviceBean)) {
                return true;
            }
        }

        return false;
    }


}
