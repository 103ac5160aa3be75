/*
 * Declares only a Model for the privacy zone list: the device id, the rows to show, an operation
 * on one row by id, and teardown.
 */
package com.tuya.smart.ipc.panelmore.contract;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The privacy zone settings list.
 */
public interface CameraPrivacyZoneContract {

    interface Model {
        String getDevId();

        List<IDisplayableItem<?>> getListShowData();

        void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

        void onDestroy();
    }
}
