/*
 * Unlike the other list screens, this one builds its rows itself in onCreate. It asks the
 * presenter which siren controls the camera supports and, for each, its current value, range, step
 * and unit. Slider moves come back through onProgressChanged and are routed by row id to the
 * matching presenter setter. The rows are built once, and nothing here rebuilds them afterwards.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSirenAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's siren settings (route "camera_siren_adjust"): sliders for the siren's volume and
 * duration that the camera has, a slide sends its value; and the siren's sound.
 */
public class CameraSirenAdjustActivity extends BaseListActivity implements ICameraLoadView {

    /**
     * These serve both as the sliders' row ids and as the keys that route their changes, so both
     * uses stay in step.
     */
    private static final String VOLUME = "siren_volume";
    private static final String DURATION = "siren_duration";

    private CameraSirenAdjustPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSirenAdjustPresenter(this, mDevId, this);
        // A row is added only when the presenter reports support for it. The list can therefore
        // hold zero to three rows, always in the order volume, duration, sound.
        List<IDisplayableItem> rows = new ArrayList<>();
        if (mPresenter.isSupportSirenVolume()) {
            rows.add(DelegateUtil.generateSeekBarWithTitleItem(VOLUME, getString(R.string.ipc_settings_siren_volume),
                    mPresenter.getSirenVolumeProgress(), mPresenter.getSirenVolumeProgressRange(),
                    mPresenter.getSirenVolumeStep(), mPresenter.getSirenVolumeUnit()));
        }
        if (mPresenter.isSupportSirenDuration()) {
            rows.add(DelegateUtil.generateSeekBarWithTitleItem(DURATION, getString(R.string.ipc_settings_siren_duration),
                    mPresenter.getSirenDurationProgress(), mPresenter.getSirenDurationProgressRange(),
                    mPresenter.getSirenDurationStep(), mPresenter.getSirenDurationProgressUnit()));
        }
        if (mPresenter.isSupportSirenSound()) {
            // The sound row's id is the literal "siren_sound", and getSirenSoundValue supplies its
            // text. No tap on it is handled here, so taps fall to the base class.
            rows.add(DelegateUtil.generateCheckClickItem("siren_sound", getString(R.string.ipc_settings_siren_sound),
                    mPresenter.getSirenSoundValue(), NormaItem.LOCATE.SINGLE, CheckClickItem.CHECK_STATUS.NONE, false));
        }
        // The rows are shown once. Later slider moves change only the presenter's values, not
        // these rows.
        updateSettingList(rows);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_siren_adjust_title);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Any other id, such as "siren_sound", is ignored.
        if (VOLUME.equals(id)) {
            mPresenter.setSirenVolumeProgress(progress);
        } else if (DURATION.equals(id)) {
            mPresenter.setSirenDurationProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
