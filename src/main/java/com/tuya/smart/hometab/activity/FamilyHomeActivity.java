package com.tuya.smart.hometab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.device.list.client.api.TuyaDeviceListBizClient;
import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page (route "home"): starts the home page's logic blocks on this activity, loads the
 * current family's devices (each time it comes to the front) and lists them with their state, the
 * user's own first, then those shared with the user. A route may ask it to show a message
 * ("event_type" "show_dialog" with "dialog_txt").
 */
public class FamilyHomeActivity extends BaseActivity {

    public static final String EXTRA_EVENT_TYPE = "event_type";
    public static final String EXTRA_DIALOG_TXT = "dialog_txt";
    private static final String EVENT_SHOW_DIALOG = "show_dialog";

    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_family_home);
        ListView list = findViewById(R.id.lv_home_devices);
        mEmpty = findViewById(R.id.tv_home_empty);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);

        AbsHomeCommonLogicService logicService =
                MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            logicService.onHomeActivityCreated(this);
        }
        TuyaDeviceListBizClient.INSTANCE.getManager(this).getDeviceListUseCase().getUiDataHub()
                .getUIBeanListLiveData().observe(this, this::showItems);
        handleEvent(getIntent());
    }

    /**
     * Each time the page comes to the front its family's devices load again (the blocks are
     * registered once the activity is created).
     */
    @Override
    protected void onStart() {
        super.onStart();
        AbsHomeCommonLogicService logicService =
                MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            Bundle load = new Bundle();
            load.putString("action", "load");
            load.putBoolean("useCache", true);
            logicService.executeBlock("home_data", load);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleEvent(intent);
    }

    private void showItems(List<HomeItemUIBean> items) {
        mAdapter.clear();
        mEmpty.setText("");
        for (IHomeUIItem row : ItemUIUtil.generateShownData(items)) {
            if (row instanceof HomeUIEmpty) {
                mEmpty.setText(R.string.hometab_no_devices);
            } else if (row instanceof HomeUIShareTip) {
                mAdapter.add(getString(R.string.hometab_shared_devices));
            } else if (row instanceof HomeItemUIBean) {
                HomeItemUIBean item = (HomeItemUIBean) row;
                String tip = item.getStatusTip();
                mAdapter.add(TextUtils.isEmpty(tip) ? item.getName() : item.getName() + " · " + tip);
            }
        }
    }

    private void handleEvent(Intent intent) {
        if (intent != null && EVENT_SHOW_DIALOG.equals(intent.getStringExtra(EXTRA_EVENT_TYPE))
                && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_DIALOG_TXT))) {
            new AlertDialog.Builder(this)
                    .setMessage(intent.getStringExtra(EXTRA_DIALOG_TXT))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
