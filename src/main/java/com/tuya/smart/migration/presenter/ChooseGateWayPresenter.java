/*
 * Drives the gateway picker screen. It reads eligible ids and a home name from the launching
 * intent, builds rows for the current home through ChooseGatewayModel, and lets at most one row be
 * selected at a time. The selected id is held in selectedDevCode and handed back to the calling
 * screen on save, under the result code defined by SubDeviceMigrationPresenter.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.migration.bean.GatewayBean;
import com.tuya.smart.migration.model.ChooseGatewayModel;
import com.tuya.smart.migration.view.IChooseGatewayView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGateWayPresenter extends BasePresenter {
    private Context mContext;
    private IChooseGatewayView view;
    private ChooseGatewayModel chooseGatewayModel;
    /**
     * Starts empty, so onItemClick does nothing harmful if initData never loaded rows.
     */
    private List<GatewayBean> enableDeviceBeans = new ArrayList<>();
    private ArrayList<String> enableIds;
    private String selectedDevCode;
    private String homeName;

    public ChooseGateWayPresenter(Context context, IChooseGatewayView view, Intent intent) {
        mContext = context;
        this.view = view;
        enableIds = intent.getStringArrayListExtra("enableIds");
        homeName = intent.getStringExtra("homeName");
        chooseGatewayModel = new ChooseGatewayModel(mContext);
    }

    public void initData() {
        if (enableIds != null && enableIds.size() > 0) {
            // With no family service, getHomeId gives 0, and the model then looks up home 0.
            enableDeviceBeans = chooseGatewayModel.getGatewayList(getHomeId(), enableIds, homeName);
            view.showRecyclerView(enableDeviceBeans);
        }
    }

    /**
     * Tapping the selected row clears it; tapping another row selects it and unselects all the
     * others. For example, with rows A and B and A selected, tapping B sets A to false and B to
     * true, and selectedDevCode becomes B's code.
     */
    public void onItemClick(GatewayBean gatewayBean) {
        if (enableDeviceBeans == null) {
            return;
        }
        for (GatewayBean bean : enableDeviceBeans) {
            if (TextUtils.equals(gatewayBean.getDeviceCode(), bean.getDeviceCode())) {
                bean.setSelected(!bean.isSelected());
                if (bean.isSelected()) {
                    selectedDevCode = bean.getDeviceCode();
                } else {
                    selectedDevCode = null;
                }
            } else {
                bean.setSelected(false);
            }
        }

        view.showRecyclerView(enableDeviceBeans);
    }

    public void save() {
        // With no selection, the screen finishes without calling setResult, so the caller gets the
        // default canceled result and no data.
        if (TextUtils.isEmpty(selectedDevCode)) {
            ((Activity) mContext).finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectedDevCode", selectedDevCode);
            ((Activity) mContext).setResult(SubDeviceMigrationPresenter.resultCode, intent);
            ((Activity) mContext).finish();
        }
    }

    private long getHomeId() {
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0L;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        return homeId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chooseGatewayModel.onDestroy();
    }
}
