/*
 * Dissolves one group. It looks up the cached GroupBean, dismisses the group through a mesh group
 * or plain group instance, and routes every outcome into one shared dismiss callback. That
 * callback reads mCallback and mCurrentGroupId, which each remove call overwrites. So remove calls
 * are expected to run one after another, as MultiRemoveManager does. On success the callback also
 * tells AbsDeviceService the group was dissolved.
 */
package com.tuya.smart.commonbiz.manager.remove;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

public class GroupRemoveManager extends AbsRemoveManager {

    private IResultCallback mDismissCallback;
    private IResultCallback mCallback;
    private String mCurrentGroupId;


    @Override
    void remove(String groupId, IResultCallback callback) {
        this.mCallback = callback;
        this.mCurrentGroupId = groupId;
        // The string id is parsed to a long for the cache lookup; a null or non-numeric id becomes
        // 0 and is looked up like any other id.
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(getGroupId());
        if (groupBean == null) {
            getDismissCallback().onSuccess();
            return;
        }
        // Groups of type 1 go through mesh group instances; whether a sig mesh bean exists for the
        // group's mesh id picks the sig mesh or the blue mesh instance.
        if (1 == groupBean.getType()) {
            ITuyaBlueMeshGroup group;
            if (getSigMeshBean(groupBean.getMeshId()) != null) {
                // sig mesh group
                group = getSigMeshGroupInstance(groupBean.getId());
            } else {
                group = getBlueMeshGroupInstance(groupBean.getId());
            }
            if (group == null) {
                getDismissCallback().onSuccess();
                return;
            }
            group.dismissGroup(getDismissCallback());
        } else {
            ITuyaGroup ITuyaGroup = DeviceCoreProxy.newGroupInstance(groupBean.getId());
            if (ITuyaGroup == null) {
                getDismissCallback().onSuccess();
                return;
            }
            ITuyaGroup.dismissGroup(getDismissCallback());
        }
    }


    /**
     * Created lazily once and reused across remove calls, so it reads the current fields instead
     * of capturing the arguments.
     */
    private IResultCallback getDismissCallback() {
        if (mDismissCallback == null) {
            mDismissCallback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (mCallback == null) return;
                    mCallback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    AbsDeviceService absDeviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
                    // The dissolve notification is skipped when the id parses to 0, for example a
                    // null id or "abc".
                    long groupId = parse2Long(mCurrentGroupId, 0);
                    if (0 != groupId)
                        absDeviceService.onGroupDissolved(groupId);
                    if (mCallback != null)
                        mCallback.onSuccess();
                }
            };
        }
        return mDismissCallback;
    }

    /**
     * Returns defaultValue for null or unparseable input; "42" gives 42, "4x" gives the default.
     */
    private long parse2Long(String str, long defaultValue) {
        if (str == null) return defaultValue;
        try {
            defaultValue = Long.parseLong(str);
        } catch (NumberFormatException e) {

        }
        return defaultValue;
    }

    private long getGroupId() {
        return parse2Long(mCurrentGroupId, 0);
    }
}
