/*
 * Lists the sub-devices of a gateway camera through a swipe adapter and removes one after the user
 * confirms. The presenter, created last in onCreate, pushes lists through updateSubDeviceList and
 * failures through showError. A tap on a row hands its DeviceBean to askToRemove, and confirming
 * asks the presenter to delete that device by its id. Lifecycle calls reach the presenter after
 * the base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.adapter.SwipeIpcGatewayAdapter;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCGateWayPresenter;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * The devices on a gateway camera (its settings' gateway row): tapping one asks whether to remove
 * it from the gateway.
 */
public class CameraIPCGateWayActivity extends BaseCameraActivity implements IGateWayView {

    private CameraIPCGateWayPresenter mPresenter;
    private SwipeIpcGatewayAdapter mAdapter;

    public static Intent getGotoCameraIPCGateWayActivityIntent(String devId, Context context) {
        // Uses the base class's EXTRA_CAMERA_UUID key rather than a string literal.
        return new Intent(context, CameraIPCGateWayActivity.class).putExtra(EXTRA_CAMERA_UUID, devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or the title and list
        // lookups would return null.
        setContentView(R.layout.camera_activity_setting_list);
        ((TextView) findViewById(R.id.camera_setting_list_title)).setText(R.string.ipc_settings_gateway_dev_list);
        RecyclerView list = findViewById(R.id.camera_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The method reference gives the adapter a callback that receives the tapped device.
        mAdapter = new SwipeIpcGatewayAdapter(this, this::askToRemove);
        list.setAdapter(mAdapter);
        // Created last, once the adapter is attached, so any list the presenter delivers goes to
        // an adapter that is ready.
        mPresenter = new CameraIPCGateWayPresenter(this, mDevId, this);
    }

    private void askToRemove(final DeviceBean device) {
        // The dialog's message is the device's name; cancel does nothing, so the device stays in
        // the list.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_delete), device.getName(),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only the id goes to the presenter; the list changes when the presenter
                        // pushes a new one.
                        mPresenter.deleteSubDevice(device.getDevId());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void updateSubDeviceList(List list) {
        // The list is a raw List passed on as given, and notifyDataSetChanged redraws every row
        // rather than only the rows that changed.
        mAdapter.updateDeviceList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // Every failure shows the same short network-error toast, whatever its cause.
        Toast.makeText(this, R.string.ty_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
