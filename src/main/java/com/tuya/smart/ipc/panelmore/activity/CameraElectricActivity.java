/*
 * Shows the battery settings list through CameraElectricPresenter and handles one tap itself: the
 * low-battery tip row opens a number picker of percentages built from the presenter's min, max and
 * step. Saving turns the picked index back into a percentage, stores it on the presenter and then
 * calls putElectricLowPowerLevelValue. The presenter can close the dialog through
 * hideLowPowerDialog.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraElectricPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

/**
 * The camera's battery settings (route "camera_electric"): its battery level, power source and
 * low-battery alert level, which a tap on its row picks.
 */
public class CameraElectricActivity extends BaseListActivity implements ICameraElectricView {

    private CameraElectricPresenter mPresenter;
    /**
     * The dialog from the most recent tap; each tap builds a new one in its place.
     */
    private AlertDialog mLowPowerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraElectricPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_electric_title);
    }

    @Override
    public void onClick(String id) {
        // Taps on any other row are not passed to the presenter.
        if (!CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name().equals(id)) {
            return;
        }
        int min = mPresenter.getMinElectricTip();
        // A step of 0 or less is raised to 1, so the division below never divides by zero.
        int step = Math.max(1, mPresenter.getStepElectricTip());
        // With min 10, max 50 and step 10 this gives (50-10)/10+1 = 5 labels, 10% to 50%; a max
        // that is off the grid is cut down by integer division, so max 55 still gives 5 labels.
        String[] levels = new String[(mPresenter.getMaxElectricTip() - min) / step + 1];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = (min + i * step) + "%";
        }
        NumberPicker level = new NumberPicker(this);
        level.setMinValue(0);
        level.setMaxValue(levels.length - 1);
        level.setDisplayedValues(levels);
        // Converts the current level to an index and clamps it. With the numbers above, 35 gives
        // (35-10)/10 = 2, which shows 30%; 5 gives -5/10 = 0 because Java truncates; 70 gives 6,
        // which is clamped to 4.
        level.setValue(Math.max(0, Math.min(levels.length - 1, (mPresenter.getElectricLowPowerLevelValue() - min) / step)));
        mLowPowerDialog = new AlertDialog.Builder(this).setTitle(R.string.ipc_electric_lowpower_level).setView(level)
                .setPositiveButton(R.string.save, (d, w) -> {
                    // Index back to percentage: index 3 gives 10 + 3*10 = 40. The value is set on
                    // the presenter before put is called.
                    mPresenter.setElectricLowPowerLevelValue(min + level.getValue() * step);
                    mPresenter.putElectricLowPowerLevelValue();
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void hideLowPowerDialog() {
        // Null until the first tap on the low-battery row, so an earlier call does nothing.
        if (mLowPowerDialog != null) {
            mLowPowerDialog.dismiss();
        }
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
