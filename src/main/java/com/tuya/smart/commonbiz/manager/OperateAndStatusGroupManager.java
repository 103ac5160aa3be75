/*
 * Status and control manager for a group handled entirely through an ITuyaGroup created from the
 * group id. An inner listener relays data-point and info updates to the supplied
 * OnGroupStatusListener, and publishDps sends commands through the same group object. The group
 * instance is replaced when the member device count changes, and it is unregistered and destroyed
 * in onDestroy.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

public class OperateAndStatusGroupManager extends OperateAndStatusManager<GroupBean>{

    private ITuyaGroup mTuyaGroup;

    public OperateAndStatusGroupManager(GroupBean data, OnGroupStatusListener listener) {
        super(data);
        // Assigned before init so updates arriving after registration find the listener;
        // mIGroupListener is already set by its field initializer.
        mOnGroupStatusListener = listener;
        init(data);
    }

    private void init(GroupBean bean) {
        mTuyaGroup = DeviceCoreProxy.newGroupInstance(bean.getId());
        register(bean);
    }

    @Override
    public void updateData(GroupBean newDataCache) {
        // A null device list counts as 0. Only a different count, such as 2 to 5, tears down and
        // re-creates the group instance; other changes leave it as is.
        if(isGroupContainDeviceCountChange(newDataCache)){
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();

            init(newDataCache);
        }
    }

    private boolean isGroupContainDeviceCountChange(GroupBean newDataCache) {
        int c1  =mDataCache.getDeviceBeans()!=null ? mDataCache.getDeviceBeans().size():0;
        int c2  =newDataCache.getDeviceBeans()!=null ? newDataCache.getDeviceBeans().size():0;
        return c1  != c2;
    }

    @Override
    protected void register(GroupBean data) {
        mTuyaGroup.registerGroupListener(mIGroupListener);
    }

    @Override
    public void onDestroy() {
        // Unregisters before destroying, matching the order used in updateData.
        mTuyaGroup.unRegisterGroupListener();
        mTuyaGroup.onDestroy();
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, callback);
    }

    private OnGroupStatusListener mOnGroupStatusListener;

    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dpStr) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onDpUpdate(groupId, dpStr);
            }
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> dpStr) {
        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onGroupInfoUpdate(groupId);
            }
        }
    };

}
