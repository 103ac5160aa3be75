/*
 * Loads the door locks already bound to a camera and unbinds one, using a
 * DoorbellRemoteUnlockBusiness built in the constructor. Each network result becomes a handler
 * message: 4103 for the bound list and 4104 for unbinding. The success callback sends 10001 and
 * the failure callback sends 10000. Failure messages carry the response's error text, list success
 * carries the list, and unbind success carries nothing.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;

import java.util.ArrayList;

public class DoorbellRemoteUnlockModel extends BaseModel implements DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockModel {
    private DoorbellRemoteUnlockBusiness business;

    public DoorbellRemoteUnlockModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        business = new DoorbellRemoteUnlockBusiness();
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    /**
     * This asks for the bound list through getDoorLockBoundList. It differs from the bind model's
     * method of the same name, which asks for the bindable list.
     */
    @Override
    public void getBindList(String id) {
        if (business != null) {
            business.getDoorLockBoundList(id, new Business.ResultListener<ArrayList<DoorLockBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10000, businessResponse.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10001, doorLockBeans));
                }
            });
        }
    }

    @Override
    public void unBindDoorLock(String ipcId, String contactId) {
        if (business != null) {
            // contactId is passed unchanged as the second argument. The returned Boolean is
            // ignored, so only the callback that fires picks 10000 or 10001.
            business.unBindDoorLock(ipcId, contactId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4104, 10000, businessResponse.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4104, 10001));
                }
            });
        }
    }
}
