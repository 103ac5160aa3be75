/*
 * One link of a filter chain, holding a position in a read-only filter list. proceed finds the
 * first non-null filter at or after that position. It calls that filter with a new link pointing
 * one past it, so each filter decides whether to continue. Results flow back as each filter
 * returns.
 */
package com.tuya.smart.homepage.model.manager.chain;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PredictableDeviceFilterChain implements IDeviceFilter.Chain<DeviceBean>, IDeviceFilter.PredictableChain {

    private static final String TAG = "PredictableDeviceFilterChain";

    private final int index;
    private final List<IDeviceFilter<DeviceBean>> deviceFilters;

    private int calls = 0;

    PredictableDeviceFilterChain(int index, List<IDeviceFilter<DeviceBean>> filters) {
        this.index = index;
        // unmodifiableList is a read-only view, so changes made to the backing list afterwards are
        // still seen through it.
        this.deviceFilters = Collections.unmodifiableList(filters);
    }

    @Override
    public final boolean isChainLegal() {
        // Example: with three filters, indices 0 to 2 are legal and index 3, the link after the
        // last filter, is not.
        return index >= 0 && index < deviceFilters.size();
    }

    @Override
    public List<DeviceBean> proceed(List<DeviceBean> originalList) {
        if (!isChainLegal()) {
            throw new IndexOutOfBoundsException("index is out of filters.size.");
        }
        // The counter belongs to this link only; each step builds a fresh link, so a second
        // proceed on the same link logs a warning but still runs.
        if (++calls > 1) {
            // 示例Chain，无拦截器，不能多次调用，这里输出一个日志警告一下。
            L.w(TAG, "Chain.proceed method shouldn't called twice!");
        }

        L.d(TAG, String.format(Locale.ENGLISH, "index: %d, %s called: %d.", index, this.toString(), calls));

        IDeviceFilter<DeviceBean> foundToApplyFilter = null;
        int tmpIndex = index;
        // Null entries are skipped: if index 1 holds null and index 2 a filter, filter 2 runs and
        // the next link starts at 3.
        while (tmpIndex >= 0 && tmpIndex < deviceFilters.size()) {
            foundToApplyFilter = deviceFilters.get(tmpIndex);
            if (null != foundToApplyFilter) {
                break;
            }
            L.d(TAG, String.format(Locale.ENGLISH, "tmpIndex: %d corresponding filter is null.", tmpIndex));
            ++tmpIndex;
        }
        if (null != foundToApplyFilter) {
            PredictableDeviceFilterChain predictableChain = new PredictableDeviceFilterChain(tmpIndex + 1, deviceFilters);
            return foundToApplyFilter.apply(originalList, predictableChain);
        }
        // Reached only when every entry from index onward is null; the input list is returned
        // unchanged.
        L.e(TAG, "This Chain can't find usable filter to apply, chain interrupted here.");
        return originalList;
    }
}
