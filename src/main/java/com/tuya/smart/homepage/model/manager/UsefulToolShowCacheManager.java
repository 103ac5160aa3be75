/*
 * Holds a per-family list of show/hide flags keyed by home item UI bean id. The list lives in one
 * process-wide instance and is saved to preferences as a JSON array, under a key ending in the
 * family id. loadCacheByFamilyId sets the family used in that key and loads or clears the
 * in-memory list. Updates made before any load are saved under family 0. Updates and removals
 * change the in-memory list and rewrite the whole JSON only when something changed. Ids with no
 * entry read as hidden.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.homepage.bean.ShowBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UsefulToolShowCacheManager {
    /**
     * A copy-on-write list lets lookups iterate while updates add or remove entries.
     */
    private List<ShowBean> mShownCache = new CopyOnWriteArrayList<>();
    private long mCurrentFamilyId = 0L;

    private UsefulToolShowCacheManager() {
    }

    public static UsefulToolShowCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    public void updateLocalCache(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        boolean isCacheUpdate = false;
        // When there are no beans to update, only the clicked bean changes, so clickBean must not
        // be null in that case.
        if (updateBeans == null || updateBeans.isEmpty()) {
            isCacheUpdate = updateLocalConfig(clickBean.getId(), isShown);
        } else {
            // only the clicked item takes the new state, all others are hidden
            for (HomeItemUIBean uiBean : updateBeans) {
                if (uiBean.equals(clickBean)) {
                    // The call comes before the OR so that it always runs. Written the other way,
                    // short-circuiting would skip the updates after the first change.
                    isCacheUpdate = updateLocalConfig(uiBean.getId(), isShown) || isCacheUpdate;
                } else {
                    isCacheUpdate = updateLocalConfig(uiBean.getId(), false) || isCacheUpdate;
                }
            }
        }
        if (isCacheUpdate) {
            PreferencesUtil.set("device_show_more_config_json" + mCurrentFamilyId, JSONArray.toJSONString(mShownCache));
        }
    }

    /**
     * Drops cached entries whose id is not in the list, and saves only if something was dropped.
     * For example, if the cache holds a, b, c and the list holds a, c, then b is removed and the
     * JSON is rewritten. The list must not be null.
     */
    public void updateRemovedData(List<HomeItemUIBean> list) {
        Map<String, ShowBean> map = new HashMap<>();
        for (ShowBean bean : mShownCache) {
            // If two entries share an id, the later one replaces the earlier in the map, so only
            // the later one can be removed.
            map.put(bean.getHomeBeanId(), bean);
        }
        for (HomeItemUIBean bean : list) {
            map.remove(bean.getId());
        }
        if (!map.isEmpty()) {
            for (Map.Entry<String, ShowBean> entry : map.entrySet()) {
                mShownCache.remove(entry.getValue());
            }
            PreferencesUtil.set("device_show_more_config_json" + mCurrentFamilyId, JSONArray.toJSONString(mShownCache));
        }

    }

    public void loadCacheByFamilyId(long familyId) {
        // Family 0 and the current family are ignored, so repeated calls for the same family do
        // not re-read preferences.
        if (familyId == 0L || familyId == mCurrentFamilyId) {
            return;
        }
        mCurrentFamilyId = familyId;
        String string = PreferencesUtil.getString("device_show_more_config_json" + familyId, "");
        if (!TextUtils.isEmpty(string)) {
            List<ShowBean> cacheList = JSONArray.parseArray(string, ShowBean.class);
            if (cacheList != null) {
                mShownCache.clear();
                mShownCache.addAll(cacheList);
            }
        } else {
            // A family with no saved JSON starts with an empty cache.
            mShownCache.clear();
        }
    }

    public boolean getUsefulShowStatus(String homeBeanId) {
        ShowBean showBean = foundData(homeBeanId);
        return showBean != null && showBean.isShown();
    }

    /**
     * Returns true when it adds a new entry or flips an existing flag. For example, an entry
     * already shown with isShown true returns false, and nothing is saved.
     */
    private boolean updateLocalConfig(String uiBeanId, boolean isShown) {
        boolean isUpdate = false;
        ShowBean data = foundData(uiBeanId);
        if (data == null) {
            data = new ShowBean();
            data.setHomeBeanId(uiBeanId);
            data.setShown(isShown);
            mShownCache.add(data);
            isUpdate = true;
        } else if (data.isShown() != isShown) {
            data.setShown(isShown);
            isUpdate = true;
        }
        return isUpdate;
    }

    private ShowBean foundData(String id) {
        ShowBean showBean = null;
        for (ShowBean bean : mShownCache) {
            // Entries with an empty id never match, even when the requested id is empty.
            if (!TextUtils.isEmpty(bean.getHomeBeanId()) && bean.getHomeBeanId().equals(id)) {
                showBean = bean;
                break;
            }
        }
        return showBean;
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class Holder {
        private static final UsefulToolShowCacheManager INSTANCE = new UsefulToolShowCacheManager();
    }
}
