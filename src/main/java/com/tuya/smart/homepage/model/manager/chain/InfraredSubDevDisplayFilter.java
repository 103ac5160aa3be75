/*
 * Filter step that hands the list and home id to an infrared sub-device plugin, which returns the
 * devices to display, then passes that result on to the next filter. When there is no chain or the
 * chain index is out of range, the plugin's result is returned directly.
 */
package com.tuya.smart.homepage.model.manager.chain;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.model.manager.InfraredSubDevPlugin;
import com.tuya.smart.homepage.model.manager.InfraredSubDevPluginImpl;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制红外子设备展示与否的过滤器
 */
public class InfraredSubDevDisplayFilter implements IDeviceFilter<DeviceBean> {

    private static final String TAG = "InfraredSubDevDisplayFilter";
    private Long homeId;
    private InfraredSubDevPlugin mPlugin;

    InfraredSubDevDisplayFilter(Long homeId) {
        this.homeId = homeId;
        this.mPlugin = new InfraredSubDevPluginImpl();
    }

    @Override
    public List<DeviceBean> apply(List<DeviceBean> originList, Chain<DeviceBean> chain) {
        List<DeviceBean> leftoverList;
        if (null != mPlugin) {
            leftoverList = mPlugin.applyToDisplaySubDev(homeId, originList);
        } else {
            // Without a plugin the input is copied, so later filters don't work on the caller's
            // list.
            leftoverList = new ArrayList<>(originList);
        }
        // A null chain ends processing here; a chain that is not a PredictableChain is always
        // followed, while a PredictableChain is followed only when its index is in range.
        if (null != chain) {
            boolean isLegal = true;
            if (chain instanceof PredictableChain) {
                isLegal = ((PredictableChain)chain).isChainLegal();
            }
            if (isLegal) {
                List<DeviceBean> tmp = chain.proceed(leftoverList);
                L.i(TAG, "tmp.size: " + tmp.size());
                return tmp;
            }
        }
        L.w(TAG, "leftoverList.size: " + leftoverList.size());
        return leftoverList;
    }
}
