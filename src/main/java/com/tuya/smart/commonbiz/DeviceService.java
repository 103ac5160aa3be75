/*
 * Implements the device service as two maps sharing one key per device or group: parse beans for
 * display data, and OperateAndStatusManager instances for publishing data points. The update
 * methods create or refresh both entries through DeviceTool or GroupTool, and publishDps goes
 * through the manager for the key. Removal and dissolve events drop both entries and destroy the
 * manager before telling listeners. Status listeners, sub-device display managers and batch
 * removal are each handed to their own collaborator.
 */
package com.tuya.smart.commonbiz;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.DeviceRemovedBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.manager.DeviceTool;
import com.tuya.smart.commonbiz.manager.GroupTool;
import com.tuya.smart.commonbiz.manager.IClientTool;
import com.tuya.smart.commonbiz.manager.IpcSubDevDisplayManagerImpl;
import com.tuya.smart.commonbiz.manager.OperateAndStatusManager;
import com.tuya.smart.commonbiz.manager.infrared.InfraredSubDevDisplayManagerImpl;
import com.tuya.smart.commonbiz.manager.remove.MultiRemoveManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device service: keeps a parse bean and a status manager for each device and group the home
 * page shows, keyed by device id or "group-<id>", and tells its listeners what bundles report.
 */
public class DeviceService extends AbsDeviceService {
    /**
     * Copy-on-write lets a listener unregister itself while a notification loop runs, since each
     * loop iterates over a snapshot.
     */
    private final List<OnDeviceServiceListener> mListeners = new CopyOnWriteArrayList<>();
    private final DeviceTool mDeviceTool = new DeviceTool();
    private final GroupTool mGroupTool = new GroupTool();
    /**
     * Holds an entry only for keys that have passed through update, so getDeviceParse returns null
     * for anything else.
     */
    private final Map<String, IClientParseBean> mParseBeans = new ConcurrentHashMap<>();
    /**
     * Kept in step with mParseBeans: update fills both maps for a key and forget empties both.
     */
    private final Map<String, OperateAndStatusManager> mManagers = new ConcurrentHashMap<>();
    private IInfraredSubDevDisplayManager mInfraredSubDevDisplayManager;
    private IIPCSubDevDisplayManager mIpcSubDevDisplayManager;

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean roomRelationChanged) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onDevicesAdd(devIds, roomRelationChanged);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        // Cached state is dropped before listeners run, so a listener that calls getDeviceParse
        // for this id already gets null.
        forget(devId);
        for (OnDeviceServiceListener l : mListeners) {
            l.onDeviceRemoved(devId);
        }
    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onDeviceNameChanged(devId, name);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        // Same order as device removal, using the group's key.
        forget(GroupTool.generateKey(groupId));
        for (OnDeviceServiceListener l : mListeners) {
            l.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String name) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onGroupNameChanged(groupId, name);
        }
    }

    /**
     * Removes both entries and calls onDestroy only on a manager that existed. A later update for
     * the same key builds a fresh bean and manager.
     */
    private void forget(String key) {
        mParseBeans.remove(key);
        OperateAndStatusManager manager = mManagers.remove(key);
        if (manager != null) {
            manager.onDestroy();
        }
    }

    @Override
    public IClientParseBean getDeviceParse(String devId) {
        // A null id is answered here because ConcurrentHashMap.get throws on a null key.
        return devId == null ? null : mParseBeans.get(devId);
    }

    @Override
    public IClientParseBean getDeviceParse(long groupId) {
        return mParseBeans.get(GroupTool.generateKey(groupId));
    }

    @Override
    public IClientParseBean updateDeviceParseData(DeviceBean deviceBean) {
        return update(mDeviceTool, deviceBean);
    }

    @Override
    public IClientParseBean updateGroupParseData(GroupBean groupBean) {
        return update(mGroupTool, groupBean);
    }

    @SuppressWarnings("unchecked")
    private <T> IClientParseBean update(IClientTool<T, ?> tool, T data) {
        if (data == null) {
            return null;
        }
        String key = tool.generateKey(data);
        IClientParseBean parseBean = mParseBeans.get(key);
        if (parseBean == null) {
            parseBean = tool.generateDeviceParseBean(data);
            mParseBeans.put(key, parseBean);
        } else {
            tool.updateClientParseBean(parseBean, data);
        }
        // The bean and the manager are looked up separately, so a key that has only one of them
        // still gets the other created.
        OperateAndStatusManager<T> manager = mManagers.get(key);
        if (manager == null) {
            mManagers.put(key, tool.generateManager(data));
        } else {
            manager.updateData(data);
        }
        return parseBean;
    }

    @Override
    public void publishDps(String devId, String dps, IResultCallback callback) {
        publish(devId, dps, callback);
    }

    @Override
    public void publishDps(long groupId, String dps, IResultCallback callback) {
        publish(GroupTool.generateKey(groupId), dps, callback);
    }

    /**
     * Publishing needs a manager, which exists only after an update for that key. Otherwise the
     * callback gets DEVICE_NOT_SHOWN, and with no callback nothing happens. The null check avoids
     * ConcurrentHashMap's exception on a null key.
     */
    private void publish(String key, String dps, IResultCallback callback) {
        OperateAndStatusManager manager = key == null ? null : mManagers.get(key);
        if (manager != null) {
            manager.publishDps(dps, callback);
        } else if (callback != null) {
            callback.onError("DEVICE_NOT_SHOWN", key + " is not shown on the home page");
        }
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener) {
        // Devices and groups are watched by separate tools, so one call registers both listeners.
        mDeviceTool.registerClientStatusListener(deviceStatusListener);
        mGroupTool.registerClientStatusListener(groupStatusListener);
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener) {
        mDeviceTool.unregisterClientStatusListener(deviceStatusListener);
        mGroupTool.unregisterClientStatusListener(groupStatusListener);
    }

    @Override
    public synchronized IInfraredSubDevDisplayManager getInfraredSubDevShownManager() {
        if (mInfraredSubDevDisplayManager == null) {
            mInfraredSubDevDisplayManager = new InfraredSubDevDisplayManagerImpl();
        }
        return mInfraredSubDevDisplayManager;
    }

    @Override
    public synchronized IIPCSubDevDisplayManager getIpcSubDevDisplayManager() {
        if (mIpcSubDevDisplayManager == null) {
            mIpcSubDevDisplayManager = new IpcSubDevDisplayManagerImpl();
        }
        return mIpcSubDevDisplayManager;
    }

    @Override
    public void removeDeviceAndGroup(List<DeviceRemovedBean> devRemovedBeans, IDeviceRemovedResultCallback devCallback) {
        // Per-item results go straight to devCallback. This service's maps are cleared only when
        // onDeviceRemoved or onGroupDissolved is called.
        MultiRemoveManager.getInstance().multiRemove(devRemovedBeans, devCallback);
    }

    @Override
    public void dismissGroup(String groupId, IResultCallback callback) {
        // A one-item batch with the group's id and true. The batch counts are turned into a single
        // success or error for the caller.
        MultiRemoveManager.getInstance().multiRemove(Collections.singletonList(new DeviceRemovedBean(groupId, true)), new IDeviceRemovedResultCallback() {
            @Override
            public void removedCompleted(int successCount, int failCount) {
                if (callback == null) {
                    return;
                }
                // Success needs zero failures in the batch. With a null callback the outcome is
                // dropped.
                if (failCount == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError("DISMISS_GROUP_FAILED", "group " + groupId + " was not dismissed");
                }
            }

            @Override
            public void failResult(List<DeviceRemovedBean> failList) {
            }
        });
    }
}
