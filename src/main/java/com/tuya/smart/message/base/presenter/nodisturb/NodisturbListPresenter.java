/*
 * Drives the list of device-alarm DND periods. It asks NodisturbModel for the list and the overall
 * DND flag, changes that flag or removes entries on request, and opens the setting screen to add
 * or edit an entry. Model results arrive on mHandler, and handleMessage shows the list or the
 * flag. A successful removal, or RESULT_OK from the setting screen, triggers a fresh list request.
 */
package com.tuya.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.message.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.view.INoDisturbView;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;

public class NodisturbListPresenter extends BasePresenter {


    private INoDisturbModel mModel;
    private Context mContext;
    private INoDisturbView mView;


    public NodisturbListPresenter(Context context, INoDisturbView iNoDisturbView) {
        mContext = context;
        mView = iNoDisturbView;
        // The model is created with this presenter's handler, so its results return through
        // handleMessage.
        initModel(context, mHandler);
    }


    public void changeNoDisturbStatus(boolean open) {
        if (null != mModel) {
            mModel.nodisturbSetting(open);
        }

    }


    public void getNoDisturbStatus() {
        if (null != mModel) {
            mModel.getNoDisturbStatus();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case NodisturbModel.WHAT_GET_NODISTURB_LIST_OK:
                result = (Result) msg.obj;
                ArrayList<DeviceAlarmNotDisturbVO> beans = (ArrayList<DeviceAlarmNotDisturbVO>) result.getObj();
                mView.refreshNoDisturbList(beans);
                break;
            case NodisturbModel.WHAT_GET_NODISTURB_STATUS_OK:
                result = (Result) msg.obj;
                // Unboxes the flag, so the model must post a Boolean for this case.
                boolean status = (Boolean) result.getObj();
                mView.changeNoDisturbStatus(status);
                break;
            case NodisturbModel.WHAT_REMOVE_NODISTURB_OK:
                // A removal is not applied to the shown list; the list is fetched again and shown
                // when WHAT_GET_NODISTURB_LIST_OK arrives.
                refreshList();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    private void initModel(Context mContext, SafeHandler mHandler) {
        mModel = new NodisturbModel(mContext, mHandler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();

    }

    public void refreshList() {
        mModel.getNodisturbList();
    }

    public static final String EXTRA_DEVICE_ALARM_NODISTURB = "extra_device_alarm_nodisturb";
    public static final String EXTRA_DEVICE_ALARM_NODISTURB_EDIT = "extra_device_alarm_nodisturb_edit";
    public static final int EDIT_NODISTURB_OK = 1002;
    public static final int ADD_NODISTURB_OK = 1001;

    public void removeNodisturb(long id) {
        mModel.removeNodisturb(id);
    }

    public void gotoEditSetting(Context context, boolean isEdit, DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO) {
        // Before the setting screen opens, stores whether the entry covers all devices; a null
        // entry, as for a new one, stores false.
        if (null != deviceAlarmNotDisturbVO && deviceAlarmNotDisturbVO.isAllDevIds()) {
            PreferencesUtil.set("nodisturb_select_all", true);
        } else {
            PreferencesUtil.set("nodisturb_select_all", false);
        }
        Intent intent = new Intent(context, NoDisturbSettingActivity.class);
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB, deviceAlarmNotDisturbVO);
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB_EDIT, isEdit);
        // Both adding and editing start with request code EDIT_NODISTURB_OK. onActivityResult also
        // accepts ADD_NODISTURB_OK and refreshes the list for either code.
        ActivityUtils.startActivityForResult((Activity) context, intent, EDIT_NODISTURB_OK, 3, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_NODISTURB_OK:
                case EDIT_NODISTURB_OK:
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    }
}
