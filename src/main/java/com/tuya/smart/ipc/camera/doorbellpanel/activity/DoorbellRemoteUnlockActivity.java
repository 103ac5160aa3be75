/*
 * Lists the door locks bound to the doorbell in the inherited mDevId and lets the user unbind them
 * or open the bind screen. Every onResume queries the list again, so coming back from binding
 * shows the new lock, and a successful unbind queries it once more. Rows are keyed by lock id, and
 * the fixed id ADD marks the last row.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorbellRemoteUnlockPresenter;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A doorbell's remote unlock (route "camera_doorbell_remote_unlock"): the door locks bound to it,
 * each unbound after asking; "add" opens the locks it can be bound to.
 */
public class DoorbellRemoteUnlockActivity extends BaseListActivity implements
        DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView {

    /**
     * Row id of the add row. A lock whose id equalled it would open the bind screen instead of
     * asking to unbind.
     */
    private static final String ADD = "add";

    private DoorbellRemoteUnlockPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No query here; onResume follows onCreate and sends it, so the first show does not query
        // twice.
        mPresenter = new DoorbellRemoteUnlockPresenter(this, mDevId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on every return, including from
        // DoorbellRemoteUnlockBindActivity.
        mPresenter.queryBoundList(mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_remote_unlock);
    }

    @Override
    public void showBindList(List<DoorLockBean> locks) {
        List<IDisplayableItem> rows = new ArrayList<>();
        // A null list still produces the add row, so a lock can always be bound.
        if (locks != null) {
            for (DoorLockBean lock : locks) {
                rows.add(DelegateUtil.generateCheckClickItem(lock.getId(), lock.getName(), "",
                        NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
            }
        }
        // The add row always comes last and uses LOCATE.END, while lock rows use MIDDLE.
        rows.add(DelegateUtil.generateCheckClickItem(ADD, getString(R.string.ipc_doorbell_lock_add), "",
                NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, true));
        updateSettingList(rows);
    }

    @Override
    public void onClick(final String id) {
        // Any id other than ADD is taken as a lock id.
        if (ADD.equals(id)) {
            gotoActivity(new Intent(this, DoorbellRemoteUnlockBindActivity.class)
                    .putExtra(BaseCameraActivity.EXTRA_CAMERA_UUID, mDevId));
        } else {
            // The lock is unbound only after OK; cancel just dismisses. The final id is captured
            // by the listener.
            new AlertDialog.Builder(this).setMessage(R.string.ipc_doorbell_lock_unbind)
                    .setPositiveButton(android.R.string.ok, (d, w) -> mPresenter.unBind(mDevId, id))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    @Override
    public void showUnBindSuccess() {
        mPresenter.queryBoundList(mDevId);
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
        // Guards against a presenter that was never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
