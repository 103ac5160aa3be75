/*
 * Drives the screen for adding or editing a device-alarm DND period. It opens the repeat-day and
 * device pickers for a result, reads their answers back in onActivityResult and hands them to the
 * view. Save and edit requests go to NodisturbModel, which posts its outcomes to mHandler.
 * handleMessage turns those into view calls, hiding the loading state and showing a network error
 * tip on failure.
 */
package com.tuya.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.message.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.view.INoDisturbSettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Set;

public class NoDisturbSettingPresenter extends BasePresenter {

    public static final int CHOOSE_DAY_OK = 1001;
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_TYPE_EFFECTIVE_PERIOD = "extra_type_effective_period";


    private INoDisturbSettingView mView;
    private Context context;
    private INoDisturbModel model;


    public NoDisturbSettingPresenter(Context context, INoDisturbSettingView view) {
        this.context = context;
        mView = view;
        // The model gets this presenter's handler, which is how its results reach handleMessage.
        model = new NodisturbModel(context, mHandler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }


    public void gotoSetRepeatPeriod(String mOption) {
        Intent intent = new Intent(context, NoDisturbTimerOptionActivity.class);
        intent.putExtra(EXTRA_ITEM_VALUE, mOption);
        // context must be an Activity or the cast throws. The picker's answer returns through
        // onActivityResult under request code CHOOSE_DAY_OK.
        ActivityUtils.startActivityForResult((Activity) context, intent, CHOOSE_DAY_OK, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // Add and update successes both only notify the view. The failure cases hide loading
            // and show a tip built from the Result's errorCode and error.
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_OK:
                mView.saveAlarmSuccess();
                break;
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_FAIL:
                mView.showLoading(false);
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error);
                break;
            case NodisturbModel.WHAT_UPDATE_NODISTURB_OK:
                mView.saveAlarmSuccess();
                break;
            case NodisturbModel.WHAT_UPDATE_NODISTURB_FAIL:
                mView.showLoading(false);
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error);
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored, so the view keeps
        // its earlier values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_DAY_OK:   //设置重复周期
                    String mOption = data.getStringExtra("extra_choose_day");
                    mView.setRepeateTime(mOption);
                    break;
                case SELECTED_DEVICE_OK:
                    // This key equals NodisturbDevicePresenter.EXTRA_SELECTEC_DEVICE, under which
                    // the device picker stores its selected set.
                    Set<String> deviceSelected = (Set<String>) data.getSerializableExtra("extra_selected_device");
                    mView.setSelectedDevice(deviceSelected);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This code differs from CHOOSE_DAY_OK so that onActivityResult can tell the two pickers
     * apart.
     */
    public static final int SELECTED_DEVICE_OK = 1002;
    public static final String EXTRA_SELECTED_DEVICE = "extra_choose_day_mode";


    public void gotoSelectDevice(String[] mSelectedDevice) {
        Intent intent = new Intent(context, NodisturbDeviceActivity.class);
        intent.putExtra(EXTRA_SELECTED_DEVICE, mSelectedDevice);
        ActivityUtils.startActivityForResult((Activity) context, intent, SELECTED_DEVICE_OK, 0, false);
    }


    /**
     * Add and edit differ only by the existing alarm id; either outcome comes back through
     * handleMessage.
     */
    public void saveNodisturbAlarm(String startTime, String endTime, String devIds, String loops) {
        model.noDisturbAddAlarm(startTime, endTime, devIds, loops);
    }

    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops) {
        model.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops);
    }
}
