/*
 * Lists the push switches built by NodisturbSwitchModel and turns each toggle into a
 * switchPushStatusByType call, with the push type chosen by the row tag. The model reports back
 * through a SafeHandler that has this activity as its callback; handleMessage shows an error tip
 * for negative message codes and always reloads the rows from the model. The schedule row opens
 * NoDisturbActivity.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.model.nodisturb.INodisturbSwitchModel;
import com.tuya.smart.message.base.model.nodisturb.NodisturbSwitchModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.bean.push.PushType;

/**
 * The push settings screen (route "push_setting"): the alarm, home and notice push switches of
 * NodisturbSwitchModel; the do-not-disturb schedule row opens the schedule list.
 */
public class NodisturbSwitchActivity extends BaseActivity implements Handler.Callback {

    private INodisturbSwitchModel mModel;
    private MenuList2Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.set_news);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MenuList2Adapter(this);
        list.setAdapter(mAdapter);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // Only the schedule row navigates; the other rows act through their switches.
                if ("TAG_ALARM_DND".equals(menuBean.getTag())) {
                    startActivity(new Intent(NodisturbSwitchActivity.this, NoDisturbActivity.class));
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
                // Tags other than these three are ignored.
                if ("TAG_ALARM".equals(menuBean.getTag())) {
                    mModel.switchPushStatusByType(PushType.PUSH_ALARM, isChecked);
                } else if ("TAG_FAMILY".equals(menuBean.getTag())) {
                    mModel.switchPushStatusByType(PushType.PUSH_FAMILY, isChecked);
                } else if ("TAG_NOTIFY".equals(menuBean.getTag())) {
                    mModel.switchPushStatusByType(PushType.PUSH_NOTIFY, isChecked);
                }
            }
        });
        // The handler delivers the model's messages to handleMessage on this activity.
        mModel = new NodisturbSwitchModel(this, new SafeHandler(this));
        mAdapter.setData(mModel.getNodisturbSwitchList());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the schedule list: its on/off/none sub-title is read again
        mModel.init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A negative what carries a Result with the error code and text.
        if (msg.what < 0) {
            Result result = (Result) msg.obj;
            NetworkErrorHandler.showErrorTip(this, result.errorCode, result.error);
        }
        // The rows are reloaded after errors too, so they always show what the model holds.
        mAdapter.setData(mModel.getNodisturbSwitchList());
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
