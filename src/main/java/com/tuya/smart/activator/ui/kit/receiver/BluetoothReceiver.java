/*
 * Turns Bluetooth adapter state broadcasts into a numeric state that combines whether the adapter
 * is on with PermissionUtil.isBleSupported, and posts it to the attached AutoScanViewModel.
 */
package com.tuya.smart.activator.ui.kit.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;

public class BluetoothReceiver extends BroadcastReceiver {

    private AutoScanViewModel model;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.getAction()) {
            // A missing extra gives 0, which is not STATE_ON, so it counts as off.
            int action = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            boolean isBluetoothOn = action == BluetoothAdapter.STATE_ON;
            boolean isBleOpen = PermissionUtil.isBleSupported(context);
            // Mapping: off and not supported is 0, on and not supported is 1, on and supported is
            // 2, off and supported is 3.
            int state = 0;
            if (!isBluetoothOn) {
                state = isBleOpen ? 3 : 0;
            } else {
                state = isBleOpen ? 2 : 1;
            }
            // Without a view model set through setViewModel, the computed state is dropped.
            if (model != null) {
                model.getBluetoothState().postValue(state);
            }
        }
    }

    public void setViewModel(AutoScanViewModel model) {
        this.model = model;
    }
}
