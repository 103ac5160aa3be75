/*
 * One shared instance turns a home's devices and groups into the home page's list items and keeps
 * the last result. analysisData is the main path: the device mapper's items, then the group
 * mapper's, then the scene-recommendation patch, then a read-only snapshot, then a copy into the
 * device listener's own list, then onDone on the main thread. setDataMapperListener has to run
 * first, or there is no listener list to refill. Item-id lookups ask the device mapper before the
 * group mapper. requestDeviceSceneRecommendData is separate from the mapping and only sends device
 * ids.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The current home's devices and groups as the home page lists them: maps them (devices first,
 * then groups) into the items the device list shows, and finds a client again from an item's id.
 */
public final class FamilyHomeDataManager {

    private final DevDataManager mDevDataManager = new DevDataManager();
    private final GroupDataManager mGroupDataManager = new GroupDataManager();
    /**
     * Bound to the main looper so that analysisData can post onDone there when it runs on a worker
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DeviceListSceneRecommendManager mSceneRecommendManager = new DeviceListSceneRecommendManager();
    /**
     * Volatile and never null. It starts empty and is only ever replaced by a read-only list, so a
     * reader on another thread sees either the old complete list or the new one.
     */
    private volatile List<HomeItemUIBean> mUIBeanList = Collections.emptyList();

    private FamilyHomeDataManager() {
    }

    /**
     * Holder is loaded on the first getInstance call, and the JVM runs its static initializer
     * once, so the single instance is created lazily without locking.
     */
    private static final class Holder {
        private static final FamilyHomeDataManager INSTANCE = new FamilyHomeDataManager();
    }

    public static FamilyHomeDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The home page's mappers; null ones stop the mapping (the page is gone). */
    public void setDataMapperListener(AbsHomeDataManager.OnDataMapperListener<DeviceBean> deviceListener,
                                      AbsHomeDataManager.OnDataMapperListener<GroupBean> groupListener) {
        mDevDataManager.setDataMapperListener(deviceListener);
        mGroupDataManager.setDataMapperListener(groupListener);
    }

    /**
     * Maps the home (the current one when null) into items, hands them to the device mapper's
     * list, then runs onDone on the main thread.
     */
    public void analysisData(HomeBean homeBean, Runnable onDone) {
        // The mapper's result is copied into a new ArrayList, so addAll and the scene patch never
        // change the list the mapper returned.
        List<HomeItemUIBean> items = new ArrayList<>(mDevDataManager.mapData(homeBean));
        items.addAll(mGroupDataManager.mapData(homeBean));
        // The patch runs on the combined list before it is published, so the snapshot and the
        // listener's list both carry the scene info.
        mSceneRecommendManager.addDeviceListSceneRecommandInfoPatch(items);
        mUIBeanList = Collections.unmodifiableList(items);
        // Only the device mapper's listener gets the items, group items included. The group
        // listener is not handed a list here.
        AbsHomeDataManager.OnDataMapperListener<DeviceBean> listener = mDevDataManager.getDataMapperListener();
        if (listener != null && listener.getUIBeanList() != null) {
            List<HomeItemUIBean> target = listener.getUIBeanList();
            // The list is cleared and refilled in place rather than replaced, so whoever holds
            // that list reference sees the new items. A null listener or a null list skips this
            // step.
            target.clear();
            target.addAll(items);
        }
        if (onDone != null) {
            // onDone runs at once on the main thread and is posted from any other thread, so it
            // always runs on the main thread. When posted, it runs after analysisData has
            // returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDone.run();
            } else {
                mMainHandler.post(onDone);
            }
        }
    }

    /**
     * Asks the scene service for the scenes it recommends for the home's devices (as many as it
     * takes); the device rows carry them from the next mapping on.
     */
    public void requestDeviceSceneRecommendData(HomeBean homeBean) {
        if (homeBean == null || homeBean.getDeviceList() == null || homeBean.getDeviceList().isEmpty()) {
            return;
        }
        StringBuilder devIds = new StringBuilder();
        int count = 0;
        for (DeviceBean device : homeBean.getDeviceList()) {
            // Stops once the limit is reached. With a limit of 3 and devices a, b, c, d, count
            // reaches 3 at d, so only a, b and c are sent. With a limit of 0, no id is appended.
            if (count++ == mSceneRecommendManager.getmMaxDevNumLimit()) {
                break;
            }
            // Puts a comma only between ids: a then b gives "a,b".
            devIds.append(devIds.length() == 0 ? "" : ",").append(device.getDevId());
        }
        mSceneRecommendManager.requestDeviceListSceneRecommandData(devIds.toString(), null);
    }

    /** The items of the last mapping. */
    public List<HomeItemUIBean> getUiBeanList() {
        return mUIBeanList;
    }

    /** The device or group behind an item's id, null when the home has none. */
    public Object getOriginalDataByUIId(String uiId) {
        if (uiId == null) {
            return null;
        }
        // Device ids are checked first, so an id that both managers claim resolves to the device.
        if (mDevDataManager.isThisID(uiId)) {
            return mDevDataManager.getClickOriginalData(uiId);
        }
        if (mGroupDataManager.isThisID(uiId)) {
            return mGroupDataManager.getClickOriginalData(uiId);
        }
        return null;
    }

    /** The parsed DPs of the device or group behind an item's id. */
    public IClientParseBean getDeviceParseBean(String uiId) {
        // data is null for a null or unknown id, so this method then returns null.
        Object data = getOriginalDataByUIId(uiId);
        if (data instanceof DeviceBean) {
            return mDevDataManager.getDeviceParseBean((DeviceBean) data);
        }
        if (data instanceof GroupBean) {
            return mGroupDataManager.getDeviceParseBean((GroupBean) data);
        }
        return null;
    }

    /** The cache of the homes' devices, groups and rooms. */
    public ITuyaHomeDataManager getHomeDataManager() {
        // Looked up through RepoFactory on every call and not kept in this class.
        return RepoFactory.factoryDeviceCore().getHomeCacheDataInstance();
    }
}
