/*
 * Orders camera setting functions by a position list read once from the configList.json asset,
 * then flattens them into displayable items. initIndex gives each config entry its list position
 * in indexMap. An entry with bindTypes is filed under a synthetic "empty" plus position tag, and
 * each bound type is recorded in emptyTagMap. getSortedDisplayItem keeps only configured types and
 * adds one FuncEmpty placeholder per synthetic tag whose bound function is supported. It then
 * sorts by position and expands the supported functions. The singleton holds the maps for the life
 * of the process.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.AssetUtils;
import com.tuya.smart.ipc.panelmore.func.FuncEmpty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicSettingManager {

    /**
     * The flag is set before parsing, so a missing or unparsable config is never retried and the
     * maps stay null.
     */
    private boolean init = false;
    private Map<String, Integer> indexMap;
    private Map<String, String> emptyTagMap;

    private DynamicSettingManager() {
    }

    public static DynamicSettingManager getInstance() {
        return Holder.manager;
    }

    private static class Holder {
        private static final DynamicSettingManager manager = new DynamicSettingManager();
    }


    private void initIndex(Context context) {
        if (!init) {
            init = true;
            String configInfo = AssetUtils.getJson(context, "configList.json");
            ConfigListBean configListBean = JSON.parseObject(configInfo, ConfigListBean.class);
            if (configListBean == null) {
                return;
            }
            List<ConfigListBean.CameraSettingIndexBean> indexList = configListBean.getCameraSettingIndex();
            if (indexList == null) {
                return;
            }
            int index = 0;
            for (ConfigListBean.CameraSettingIndexBean bean : indexList) {
                String tag = bean.getType();
                List<String> bindType = bean.getBindTypes();
                if (bindType != null) {
                    // The entry's own type is replaced. For example, the entry at position 3 with
                    // bindTypes [a, b] is stored as empty3 with index 3, and a and b both map to
                    // empty3. A bind type listed twice keeps the later tag.
                    tag = "empty" + index;
                    if (emptyTagMap == null) {
                        emptyTagMap = new HashMap<>();
                    }
                    for (String s : bindType) {
                        emptyTagMap.put(s, tag);
                    }
                }
                if (indexMap == null) {
                    indexMap = new HashMap<>();
                }
                // A type listed twice keeps its later position.
                indexMap.put(tag, index);
                index++;
            }
        }
    }


    public List<IDisplayableItem> getSortedDisplayItem(Context context, List<ICameraFunc> allFunc) {
        initIndex(context);
        List<CameraFuncHolder> dataList = new ArrayList<>();
        List<CameraFuncHolder> emptyList = null;
        Set<String> emptySet = null;
        for (ICameraFunc func : allFunc) {
            // With no config, indexMap is null and every function is kept with index -1; with a
            // config, unlisted types are dropped.
            if (indexMap != null && !indexMap.containsKey(func.dynamicTypeName())) {
                continue;
            }
            CameraFuncHolder cameraFuncHolder = new CameraFuncHolder(func, indexMap == null ? null : indexMap.get(func.dynamicTypeName()));
            dataList.add(cameraFuncHolder);

            // emptyTagMap is only non-null when indexMap is too, because both are filled in the
            // same loop pass, so the indexMap lookup below cannot hit null.
            if (func.isSupport() && emptyTagMap != null && emptyTagMap.containsKey(func.dynamicTypeName())) {
                String tag = emptyTagMap.get(func.dynamicTypeName());
                if (indexMap.containsKey(tag)) {
                    if (emptySet == null) {
                        emptySet = new HashSet<>();
                    }
                    // emptySet makes sure only one placeholder is added per tag, even when several
                    // functions bound to it are supported.
                    if (!emptySet.contains(tag)) {
                        emptySet.add(tag);
                        if (emptyList == null) {
                            emptyList = new ArrayList<>();
                        }
                        // The placeholder takes the bound entry's position, so empty3 sorts at 3
                        // among the real items.
                        emptyList.add(new CameraFuncHolder(new FuncEmpty(tag), indexMap.get(tag)));
                    }
                }
            }
        }
        if (emptyList != null) {
            dataList.addAll(emptyList);
        }
        // Collections.sort is stable, so functions with equal indices, such as all -1 when there
        // is no config, keep their input order. The indices are small list positions, so
        // subtracting them cannot overflow.
        Collections.sort(dataList, new Comparator<CameraFuncHolder>() {
            @Override
            public int compare(CameraFuncHolder o1, CameraFuncHolder o2) {
                return o1.index - o2.index;
            }
        });
        List<IDisplayableItem> mShowData = new ArrayList<>();
        for (CameraFuncHolder holder : dataList) {
            // Unsupported functions are skipped only after sorting, and each supported one can add
            // several items.
            if (holder.func.isSupport()) {
                mShowData.addAll(holder.func.getDisplayableItemClassType(context));
            }
        }
        return mShowData;
    }

    /**
     * True only when the config parsed and has at least one entry; the first call also triggers
     * that parse.
     */
    public boolean isDynamicConfigExist(Context context) {
        initIndex(context);
        return indexMap != null && !indexMap.isEmpty();
    }

}
