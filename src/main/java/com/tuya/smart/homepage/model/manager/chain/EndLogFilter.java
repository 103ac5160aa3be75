/*
 * Final filter of the chain: it never changes the list, it only hands it on while the chain still
 * points at a filter, and logs the size it returns. In the default sieve it sits last, so its
 * chain index equals the filter count and the input list is returned.
 */
package com.tuya.smart.homepage.model.manager.chain;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 责任链模式终点过滤器，此过滤器没有做任何过滤，只打印整个链路上的数据返回结果。
 */
public final class EndLogFilter implements IDeviceFilter<DeviceBean> {

    private static final String TAG = "EndLogFilter";

    @Override
    public List<DeviceBean> apply(List<DeviceBean> list, Chain<DeviceBean> chain) {
        if (chain instanceof PredictableChain && ((PredictableChain)chain).isChainLegal()) {
            List<DeviceBean> tmp = chain.proceed(list);
            L.i(TAG, "tmp.size: " + tmp.size());
            return tmp;
        }
        L.i(TAG, "leftoverList.size: " + list.size());
        return list;
    }
}
