/*
 * Filter step that hands the list and home id to an IPC sub-device plugin, which returns the
 * devices to display, then passes that result down the chain. When the chain can't go further, the
 * plugin's result is the final output.
 */
package com.tuya.smart.homepage.model.manager.chain;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.model.manager.IPCSubDevPlugin;
import com.tuya.smart.homepage.model.manager.IPCSubDevPluginImpl;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制IPC子设备展示与否的过滤器
 */
public class IPCSubDeviceDisplayFilter implements IDeviceFilter<DeviceBean> {

    private static final String TAG = "IPCSubDeviceDisplayFilter";

    private Long homeId;
    private IPCSubDevPlugin mPlugin;

    IPCSubDeviceDisplayFilter(Long homeId) {
        this.homeId = homeId;
        this.mPlugin = new IPCSubDevPluginImpl();
    }

    @Override
    public List<DeviceBean> apply(List<DeviceBean> list, Chain<DeviceBean> chain) {
        List<DeviceBean> leftoverList;
        if (mPlugin != null) {
            leftoverList = mPlugin.applyToDisplaySubDev(homeId, list);
        } else {
            // Without a plugin the input is copied, so later filters don't work on the caller's
            // list.
            leftoverList = new ArrayList<>(list);
        }
        // A chain that is not a PredictableChain is always treated as legal; a PredictableChain
        // continues only when its index is inside the filter list, otherwise this filter's output
        // is returned as is.
        if (chain != null) {
            boolean legal = true;
            if (chain instanceof PredictableChain) {
                legal = ((PredictableChain)chain).isChainLegal();
            }
            if (legal) {
                List<DeviceBean> tmp = chain.proceed(leftoverList);
                L.i(TAG, "tmp.size: " + tmp.size());
                return tmp;
            }
        }
        L.w(TAG, "leftoverList.size: " + leftoverList.size());
        return leftoverList;
    }
}
