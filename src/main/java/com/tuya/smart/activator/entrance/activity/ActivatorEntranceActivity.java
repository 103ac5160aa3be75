/*
 * The activity only wires views to the lifecycle. The scan-result row and the scan icon forward
 * taps to the presenter, and resume, pause, back and destroy are passed on to it.
 */
package com.tuya.smart.activator.entrance.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.activator.entrance.R;
import com.tuya.smart.activator.entrance.presenter.ActivatorEntrancePresenter;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;

/**
 * The device-adding entrance: the nearby-device search on top and the manual category list below,
 * both run by ActivatorEntrancePresenter.
 */
public class ActivatorEntranceActivity extends BaseActivity {

    /**
     * Created with the activity, but it gets its context and view model only in init.
     */
    private final ActivatorEntrancePresenter mPresenter = new ActivatorEntrancePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activator_activity_entrance);
        // Scoped to this activity, so the same AutoScanViewModel survives a configuration change
        // while the presenter is rebuilt for the new activity.
        AutoScanViewModel viewModel = new ViewModelProvider(this).get(AutoScanViewModel.class);
        mPresenter.init(this, viewModel);
        findViewById(R.id.rl_scan_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.expandAutoScanUI();
            }
        });
        findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCameraScan();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the presenter before the base class, and resume reaches it
        // after, so the presenter runs only while the activity is fully active.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The presenter sees the back press first but cannot cancel it, because the default
        // handling always runs next.
        mPresenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
