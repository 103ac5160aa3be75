/*
 * Removes a batch of devices and groups one at a time. Each item's removal starts only from the
 * previous item's callback. The running success and failure counts and the failed items are passed
 * along until the list is empty, and then the totals and failures are reported once. Items go to
 * the shared device or group remover according to their group flag.
 */
package com.tuya.smart.commonbiz.manager.remove;

import com.tuya.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.tuya.smart.commonbiz.bean.DeviceRemovedBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MultiRemoveManager {


    private AbsRemoveManager deviceRemoveManager = new DeviceRemoveManager();
    private AbsRemoveManager groupRemoveManager = new GroupRemoveManager();


    private MultiRemoveManager() {
    }

    public static MultiRemoveManager getInstance() {
        return InnerMultiRemoveManager.mInstance;
    }


    private static class InnerMultiRemoveManager {
        private static final MultiRemoveManager mInstance = new MultiRemoveManager();
    }


    public void multiRemove(List<DeviceRemovedBean> removedBeanList, IDeviceRemovedResultCallback callback) {
        // A null or empty list reports 0 and 0, then hands the same list back as the fail result.
        if (removedBeanList == null || removedBeanList.size() == 0) {
            callback.removedCompleted(0, 0);
            callback.failResult(removedBeanList);
            return;
        }
        // Works on a copy because items are consumed from the front, which leaves the caller's
        // list unchanged.
        List<DeviceRemovedBean> removes = new ArrayList<DeviceRemovedBean>(removedBeanList);
        remove(removes, callback, 0, 0, new ArrayList<>());
    }

    private void remove(List<DeviceRemovedBean> removes, IDeviceRemovedResultCallback callback, int successCount, int failCount, List<DeviceRemovedBean> failtList) {
        if (removes == null || removes.size() == 0) {
            if (callback == null) return;
            callback.removedCompleted(successCount, failCount);
            callback.failResult(failtList);
            return;
        }
        // Three items where the second fails end with removedCompleted(2, 1) and a fail list
        // holding that second item.
        DeviceRemovedBean item = removes.remove(0);
        boolean isGroup = item.isGroup();
        getRemoveManagerFactory(isGroup).remove(item.getDevOrGroupId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failtList.add(item);
                remove(removes, callback, successCount, failCount + 1, failtList);
            }

            @Override
            public void onSuccess() {
                remove(removes, callback, successCount + 1, failCount, failtList);
            }
        });
    }

    private AbsRemoveManager getRemoveManagerFactory(boolean isGroup) {
        if (isGroup) {
            return groupRemoveManager;
        } else {
            return deviceRemoveManager;
        }
    }


}
