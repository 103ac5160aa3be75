/*
 * Pairs the bound list's model and view. The model fetches a doorbell's bound locks and unbinds
 * them; the view shows them, reports a successful unbind or shows a toast.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.contract;

import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;

import java.util.List;

/**
 * The door locks bound to a doorbell for remote unlock, and unbinding them.
 */
public interface DoorbellRemoteUnlockContract {

    interface IDoorbellRemoteUnlockModel {
        void getBindList(String devId);

        /**
         * Despite the plural name, the screen passes a single lock id per call.
         */
        void unBindDoorLock(String ipcId, String lockIds);

        void onDestroy();
    }

    interface IDoorbellRemoteUnlockView {
        void showLoading();

        void hideLoading();

        void showBindList(List<DoorLockBean> locks);

        void showUnBindSuccess();

        void showToast(int resId);

        void showToast(String message);
    }
}
