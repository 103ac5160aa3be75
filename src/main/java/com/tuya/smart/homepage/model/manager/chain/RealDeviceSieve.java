/*
 * Runs a home's device list through a chain of filters. The chain starts with the IPC sub-device
 * filter, then the infrared sub-device filter, and ends with EndLogFilter. Filters added with
 * addFilterAtHead run before these. Each sieve call starts a new chain at index 0.
 */
package com.tuya.smart.homepage.model.manager.chain;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealDeviceSieve implements IDeviceSieve {

    private static final String TAG = "RealDeviceSieve";

    private Long homeId;
    private final List<IDeviceFilter<DeviceBean>> filters;

    public RealDeviceSieve(Long homeId) {
        this.homeId = homeId;
        filters = new CopyOnWriteArrayList<>();
        // The order matters: the infrared filter sees only the devices left by the IPC filter, and
        // EndLogFilter must be last because it does no filtering itself.
        filters.add(new IPCSubDeviceDisplayFilter(homeId));
        filters.add(new InfraredSubDevDisplayFilter(homeId));
        filters.add(new EndLogFilter());
    }

    public void addFilterAtHead(IDeviceFilter<DeviceBean> filter) {
        // Filters already present (by equals) are skipped; inserting at 0 means the most recently
        // added filter runs first.
        if (filters != null && filter != null && !filters.contains(filter)) {
            filters.add(0, filter);
        }
    }

    public Long getHomeId() {
        return homeId;
    }

    /**
     * Only this field changes; the filters built in the constructor keep the home id they were
     * given.
     */
    public void setHomeId(Long homeId) {
        this.homeId = homeId;
    }

    @Override
    public List<DeviceBean> sieve(List<DeviceBean> originalList) {
        // A null input gives a new empty list, while an empty input is returned as is without
        // running the chain.
        if (originalList == null) {
            return new ArrayList<>();
        }

        L.d(TAG, "originalList.size: " + originalList.size());

        if (originalList.isEmpty()) {
            return originalList;
        }

        return doWithResponsibilityChain(originalList);
    }

    private List<DeviceBean> doWithResponsibilityChain(List<DeviceBean> originalList) {
        PredictableDeviceFilterChain predictableDeviceFilterChain = new PredictableDeviceFilterChain(0, filters);
        return predictableDeviceFilterChain.proceed(originalList);
    }
}
