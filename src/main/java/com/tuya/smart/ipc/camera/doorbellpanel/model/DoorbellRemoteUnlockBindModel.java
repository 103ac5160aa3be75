/*
 * Fetches the door locks that can be bound to a camera and binds one of them, through a
 * DoorbellRemoteUnlockBusiness created in the constructor. Neither method returns a result. Each
 * asynchronous callback becomes a message on the handler given at construction: 4100 for the list
 * and 4102 for binding. The success callback sends 10001 and the failure callback sends 10000, so
 * the receiver tells outcomes apart by that value. onDestroy passes teardown to the business
 * object.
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
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBindModel extends BaseModel implements DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindModel {
    /**
     * Every request goes through this object. It is built in the constructor and released through
     * onDestroy.
     */
    private DoorbellRemoteUnlockBusiness business;

    public DoorbellRemoteUnlockBindModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        business = new DoorbellRemoteUnlockBusiness();
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void getBindList(String id) {
        if (business != null) {
            // Both list callbacks post message 4100. The failure path also carries the listener's
            // list argument rather than the error text, so only the 10000 or 10001 value tells the
            // cases apart.
            business.getDoorLockBindableList(id, new Business.ResultListener<ArrayList<DoorLockBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4100, 10000, doorLockBeans));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4100, 10001, doorLockBeans));
                }
            });
        }
    }

    @Override
    public void bindDoorLock(String ipcId, String lockId) {
        if (business != null) {
            // The Boolean result is ignored, and only which callback fires decides the outcome.
            // Failure carries businessResponse's error message as its object, while success
            // carries no object.
            business.bindDoorLock(ipcId, lockId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4102, 10000, businessResponse.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4102, 10001));
                }
            });
        }
    }
}
