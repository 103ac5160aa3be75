/*
 * Three asynchronous operations keyed by hdId, each with its own single-purpose callback: switch
 * the reminder, read whether it is on, and read whether it is offered.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor;

import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * The offline reminder of a device as the settings page uses it.
 */
public interface OffLineInteractor {

    interface UpdateOfflineStatusListener {
        /**
         * The bean holds the reminder's new state and the text that explains it.
         */
        void onUpdateSuccess(UpdateOffLineBean bean);

        /** The switch failed; the reminder stays as it was (isOn). */
        void onUpdateFailure(boolean isOn);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean isOn);
    }

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean isSupport);
    }

    void updateOfflineStatus(String hdId, boolean enable, UpdateOfflineStatusListener listener);

    void getOffLineStatus(String hdId, OffLineStatusCallback callback);

    void getIsSupportOffLine(String hdId, IsSupportOffLineCallback callback);
}
