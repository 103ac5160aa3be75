/*
 * Filters camera setting functions by per-tag TuyaCameraSettingConfigBean entries that
 * onConfigCustomItem stores in the singleton's tagMap, then flattens the supported functions into
 * displayable items in their input order. processDisplayItem hides a function only when its type
 * has a bean marked not visible. It also stops two FuncDynamicTitle items from ending up next to
 * each other.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panel.api.TuyaCameraSettingConfigBean;
import com.tuya.smart.ipc.panelmore.func.FuncDynamicTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicSettingManagerV2 {

    private Map<String, TuyaCameraSettingConfigBean> tagMap;

    private DynamicSettingManagerV2() {
    }

    public static DynamicSettingManagerV2 getInstance() {
        return Holder.manager;
    }

    private static class Holder {
        private static final DynamicSettingManagerV2 manager = new DynamicSettingManagerV2();
    }


    public void onConfigCustomItem(List<TuyaCameraSettingConfigBean> configBeanList) {
        // A null or empty list leaves the previous config in place rather than clearing it.
        if (configBeanList == null || configBeanList.isEmpty()) {
            return;
        }
        if (tagMap == null) {
            tagMap = new HashMap<>();
        }
        // A non-empty list replaces the whole map; beans with an empty tag are skipped, and a
        // repeated tag keeps the later bean.
        tagMap.clear();
        for (TuyaCameraSettingConfigBean tuyaCameraSettingConfigBean : configBeanList) {
            if (!TextUtils.isEmpty(tuyaCameraSettingConfigBean.getTag())) {
                tagMap.put(tuyaCameraSettingConfigBean.getTag(), tuyaCameraSettingConfigBean);
            }
        }
    }


    /**
     * Returns the bean stored for typeName, or null when the name is empty, nothing is configured,
     * or the tag is unknown.
     */
    public TuyaCameraSettingConfigBean isConfig(String typeName) {
        if (!TextUtils.isEmpty(typeName) && this.tagMap != null) {
            return tagMap.get(typeName);
        }
        return null;
    }



    public List<IDisplayableItem> processDisplayItem(Context context, List<ICameraFunc> allFunc) {
        List<CameraFuncHolder> dataList = new ArrayList<>();
        Set<String> typeSet = new HashSet<>();
        int i = 0;
        for (ICameraFunc func : allFunc) {
            String type = func.dynamicTypeName();
            if (!TextUtils.isEmpty(type)) {
                // Functions with an empty type or no bean are kept; only a bean whose isVisible is
                // false hides its function.
                TuyaCameraSettingConfigBean bean = tagMap != null ? tagMap.get(type) : null;
                if (bean != null) {
                    if (!bean.isVisible()) {
                        continue;
                    }
                }
            }
            // The index only counts kept functions; this list is never sorted, so the input order
            // is the display order.
            CameraFuncHolder cameraFuncHolder = new CameraFuncHolder(func, i);
            dataList.add(cameraFuncHolder);
            typeSet.add(type);
            i++;
        }
        List<IDisplayableItem> mShowData = new ArrayList<>();
        boolean isLastFuncTitle = false;
        for (CameraFuncHolder holder : dataList) {
            if (holder.func.isSupport()) {
                boolean isFuncTitle = holder.func instanceof FuncDynamicTitle;
                if (isFuncTitle) {
                    // When a supported title follows another title, the last single item added is
                    // removed before the new title's items are added. For example, titles A and B
                    // followed by item X give [B, X] if A added one item. Unsupported functions in
                    // between do not reset the flag.
                    if (isLastFuncTitle) {
                        mShowData.remove(mShowData.size() - 1);
                    }
                }
                isLastFuncTitle = isFuncTitle;
                mShowData.addAll(holder.func.getDisplayableItemClassType(context));
            }
        }
        return mShowData;
    }

}
