/*
 * Builds one slider row for each picture property that the presenter reports as supported, then
 * sends every slide to the matching presenter setter by row id. The three id constants are shared
 * between building the rows and dispatching the slides, so a change to one must be made in both
 * places. Only onDestroy is passed to the presenter; there is no resume or pause forwarding here.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraDisplayAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's picture adjustment (route "camera_display_adjust"): a slider for each of
 * brightness, contrast and sharpness that the camera has; a slide sends its value.
 */
public class CameraDisplayAdjustActivity extends BaseListActivity implements ICameraLoadView {

    /**
     * Row ids that link each slider to its setter in onProgressChanged.
     */
    private static final String BRIGHT = "basic_bright";
    private static final String CONTRAST = "basic_contrast";
    private static final String SHARPNESS = "basic_sharpness";

    private CameraDisplayAdjustPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other settings screens, the device id comes before the view in this
        // presenter's arguments.
        mPresenter = new CameraDisplayAdjustPresenter(this, mDevId, this);
        // Rows are added in a fixed order (bright, contrast, sharpness); an unsupported property
        // adds no row, and a camera with none of them gets an empty list.
        List<IDisplayableItem> rows = new ArrayList<>();
        if (mPresenter.isSupportDisplayBright()) {
            // Each slider takes its current value, range, step and unit from the presenter once,
            // when the screen is created.
            rows.add(DelegateUtil.generateSeekBarWithTitleItem(BRIGHT, getString(R.string.ipc_settings_display_bright),
                    mPresenter.getDisplayBrightProgress(), mPresenter.getDisplayBrightProgressRange(),
                    mPresenter.getDisplayBrightStep(), mPresenter.getDisplayBrightUnit()));
        }
        if (mPresenter.isSupportDisplayContrast()) {
            rows.add(DelegateUtil.generateSeekBarWithTitleItem(CONTRAST, getString(R.string.ipc_settings_display_contrast),
                    mPresenter.getDisplayContrastProgress(), mPresenter.getDisplayContrastProgressRange(),
                    mPresenter.getDisplayContrastStep(), mPresenter.getDisplayContrastUnit()));
        }
        if (mPresenter.isSupportDisplaySharpness()) {
            rows.add(DelegateUtil.generateSeekBarWithTitleItem(SHARPNESS, getString(R.string.ipc_settings_display_sharpness),
                    mPresenter.getDisplaySharpnessProgress(), mPresenter.getDisplaySharpnessProgressRange(),
                    mPresenter.getDisplaySharpnessStep(), mPresenter.getDisplaySharpnessUnit()));
        }
        // The list is set only here, so a property that becomes supported later appears only after
        // the screen is created again.
        updateSettingList(rows);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_display_adjust_title);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // An id that matches none of the three constants is ignored.
        if (BRIGHT.equals(id)) {
            mPresenter.setDisplayBrightProgress(progress);
        } else if (CONTRAST.equals(id)) {
            mPresenter.setDisplayAdjustContrastProgress(progress);
        } else if (SHARPNESS.equals(id)) {
            mPresenter.setDisplayAdjustSharpnessProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
