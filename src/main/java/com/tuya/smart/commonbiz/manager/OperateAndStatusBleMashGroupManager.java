/*
 * Status and control manager for a group reached over BLE mesh. It creates an ITuyaGroup for the
 * group id and registers an inner listener that forwards data-point and info updates to the
 * OnGroupStatusListener given at construction. Commands are not sent through that group object;
 * they are multicast through a mesh device instance chosen by group type and mesh id. The group
 * instance is rebuilt when the member device count changes, and it is unregistered and destroyed
 * in onDestroy.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

public class OperateAndStatusBleMashGroupManager extends OperateAndStatusManager<GroupBean>{

    private static final String TAG = "OperateAndStatusBleMashGroupManager";
    private ITuyaGroup mTuyaGroup;
    private GroupBean mGroupBean;

    public OperateAndStatusBleMashGroupManager(GroupBean data, OnGroupStatusListener listener) {
        super(data);
        L.d(TAG, "OperateAndStatusBleMashGroupManager:" + data.getType());
        // Set before init so the listener is in place once registration happens. mIGroupListener
        // is already assigned by its field initializer, which runs after super(data) and before
        // this body.
        this.mOnGroupStatusListener = listener;
        mGroupBean = data;
        init(data);
    }

    private void init(GroupBean bean) {
        mTuyaGroup = DeviceCoreProxy.newGroupInstance(bean.getId());
        register(bean);
    }

    @Override
    public void updateData(GroupBean newDataCache) {
        // Counts come from mDataCache and the new bean, with a null device list counting as 0. For
        // example, 3 versus 4 devices unregisters and destroys the old group instance before a new
        // one is created and registered.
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
        if (mTuyaGroup != null) {
            mTuyaGroup.registerGroupListener(mIGroupListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mTuyaGroup != null) {
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        if (mGroupBean != null) {
            ITuyaBlueMeshDevice blueMeshDevice = null;
            // group type 3 is a SIG mesh group
            if (mGroupBean.getGroupType() == 3) {
                blueMeshDevice = DeviceCoreProxy.newSigMeshDeviceInstance(mGroupBean.getMeshId());
            } else {
                blueMeshDevice = DeviceCoreProxy.newBlueMeshDeviceInstance(mGroupBean.getMeshId());
            }
            // When the bean is null or no mesh device instance is returned, nothing is sent and
            // the callback is not called.
            if (blueMeshDevice != null) {
                // Multicasts to the group's local id within the mesh, using the group's category.
                blueMeshDevice.multicastDps(mGroupBean.getLocalId(), mGroupBean.getCategory(), dps, callback);
            }
        }
    }

    private OnGroupStatusListener mOnGroupStatusListener;

    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dpStr) {
            L.d(TAG,":" + groupId + "," + dpStr);
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onDpUpdate(groupId, dpStr);
            }
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> dpStr) {
            // Code-keyed updates are only logged, not forwarded.
            L.d(TAG,"onDpCodeUpdate:" + groupId);
        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onGroupInfoUpdate(groupId);
            }
            L.d(TAG,":" + groupId);
        }
    };

}
