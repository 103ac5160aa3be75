/*
 * Supports the device picker for DND periods. It asks NodisturbModel for the device list and hands
 * the list the model posts back to the view. On back press it returns the chosen device ids to the
 * calling screen as the activity result.
 */
package com.tuya.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.view.INodisturbDeviceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * 免打扰设备选择
 */
public class NodisturbDevicePresenter extends BasePresenter {


    private INodisturbDeviceView view;
    private Context context;
    private INoDisturbModel model;
    public static final String EXTRA_SELECTEC_DEVICE = "extra_selected_device";


    public NodisturbDevicePresenter(Context context, INodisturbDeviceView view) {
        this.context = context;
        this.view = view;
        // Passing mHandler routes the model's results to handleMessage.
        model = new NodisturbModel(context, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case NodisturbModel.WHAT_GET_NODISTURB_DEVICES_OK:
                result = (Result) msg.obj;
                // The list is passed on as a raw ArrayList; its element type is whatever the model
                // put into the Result.
                ArrayList deviceBeanArrayList = (ArrayList) result.getObj();
                view.refreshDeviceList(deviceBeanArrayList);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void getNoDisturbDeviceList() {
        model.getNoDisturbDeviceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != model) {
            model.onDestroy();
        }
    }


    /**
     * 返回时通知选择是哪些设备
     */
    public void onBackPressed(Set<String> deviceSelected) {
        // Only sets the result; the activity must still finish before the caller's
        // onActivityResult receives the set. The set is cast to Serializable, so the
        // implementation passed in has to be serializable.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTEC_DEVICE, (Serializable) deviceSelected);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
    }

}
