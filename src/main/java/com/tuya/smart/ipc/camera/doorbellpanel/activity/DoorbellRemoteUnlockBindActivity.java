/*
 * Lists the locks that can be bound to the doorbell in the inherited mDevId. A tap on a row binds
 * that lock by its id, and bindSuccess closes the screen. The list is fetched once in onCreate,
 * not on every resume.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorbellRemoteUnlockBindPresenter;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The door locks a doorbell can be bound to for remote unlock; choosing one binds it and closes.
 */
public class DoorbellRemoteUnlockBindActivity extends BaseListActivity implements
        DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView {

    private DoorbellRemoteUnlockBindPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorbellRemoteUnlockBindPresenter(this, mDevId, this);
        // Results come back through showBindList.
        mPresenter.getBindList(mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_doorbell_lock_add);
    }

    @Override
    public void showBindList(List<DoorLockBean> locks) {
        List<IDisplayableItem> rows = new ArrayList<>();
        // A null list gives an empty screen; unlike the bound list, no add row is added.
        if (locks != null) {
            for (DoorLockBean lock : locks) {
                rows.add(DelegateUtil.generateCheckClickItem(lock.getId(), lock.getName(), "",
                        NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
            }
        }
        updateSettingList(rows);
    }

    @Override
    public void onClick(String id) {
        // Every row's id is a lock id, because no extra row exists here.
        mPresenter.bindDoorLock(id);
    }

    @Override
    public void bindSuccess() {
        finish();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
