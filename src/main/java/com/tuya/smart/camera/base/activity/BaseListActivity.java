/*
 * Sets the shared list layout, then wires a vertical RecyclerView to a CameraSettingListAdapter
 * that reports row actions back to this activity. The activity is also the list view the presenter
 * drives. The presenter pushes rows through updateSettingList, toggles the loading view, and asks
 * for navigation or a delayed close. The four row callbacks are empty here, so subclasses override
 * only the ones they need.
 */
package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * A camera settings screen showing one list of rows under its title; the subclass's presenter
 * fills the list and hears the rows' clicks, switches, checks and slides.
 */
public abstract class BaseListActivity extends BaseCameraActivity implements IBaseListView, OnItemOperateListener {

    /** How long a screen stays after a choice was saved before it closes itself. */
    private static final long FINISH_DELAY_MS = 500;

    protected RecyclerView mRecyclerView;
    protected CameraSettingListAdapter mAdapter;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.camera_activity_setting_list);
        ((TextView) findViewById(R.id.camera_setting_list_title)).setText(getActivityTitle());
        mLoadingView = findViewById(R.id.camera_setting_list_loading);
        mRecyclerView = findViewById(R.id.camera_setting_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both arguments are this activity, which is both a Context and the OnItemOperateListener
        // for the rows.
        mAdapter = new CameraSettingListAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public abstract String getActivityTitle();

    @Override
    public void updateSettingList(List<IDisplayableItem> list) {
        // Replaces the rows wholesale, and notifyDataSetChanged rebinds every row instead of
        // diffing.
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void delayToFinish(Handler handler) {
        // Runs on the handler's thread 500 ms later, so the user briefly sees the saved state
        // before the screen closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips finish when the screen is already closing, for example because the user
                // left during the delay.
                if (!isFinishing()) {
                    finish();
                }
            }
        }, FINISH_DELAY_MS);
    }

    /**
     * Empty default; a subclass overrides it to react to a row click by its id.
     */
    @Override
    public void onClick(String id) {
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public void onProgressChanged(String id, int progress) {
    }
}
