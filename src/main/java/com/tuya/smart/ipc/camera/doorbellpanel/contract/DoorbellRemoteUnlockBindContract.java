/*
 * Pairs the bind screen's model and view. The model fetches the candidate locks and binds one, and
 * the view shows the list, closes on bindSuccess or shows a toast.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.contract;

import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;

import java.util.List;

/**
 * The door locks a doorbell can be bound to, and binding one.
 */
public interface DoorbellRemoteUnlockBindContract {

    interface IDoorbellRemoteUnlockBindModel {
        void getBindList(String devId);

        /**
         * ipcId is the doorbell; lockId is the lock that was picked.
         */
        void bindDoorLock(String ipcId, String lockId);

        void onDestroy();
    }

    interface IDoorbellRemoteUnlockBindView {
        void showLoading();

        void hideLoading();

        void showBindList(List<DoorLockBean> locks);

        void bindSuccess();

        void showToast(int resId);

        void showToast(String message);
    }
}
