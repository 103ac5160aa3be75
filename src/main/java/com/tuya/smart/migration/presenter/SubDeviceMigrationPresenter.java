/*
 * Runs the main migration screen for one source device: it loads eligible target gateways and a
 * help URL, opens the picker, and starts the transfer. initData fires two independent async
 * requests. The first stores the eligible id list, which goChooseDeviceActivity forwards, so the
 * picker has nothing to show until that reply arrives. startMigration sends the chosen code; on
 * success it hands the returned gateway ids to MigrationLoadingActivity and closes this screen.
 * The current home id from the family service scopes both the transfer and the eligibility list.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.activity.ChooseGatewayActivity;
import com.tuya.smart.migration.activity.MigrationLoadingActivity;
import com.tuya.smart.migration.business.MigrationBusiness;
import com.tuya.smart.migration.model.MigrationModel;
import com.tuya.smart.migration.view.ISubDeviceMigrationView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubDeviceMigrationPresenter extends BasePresenter {

    private static final String TAG = "SubDeviceMigrationPresenter";
    /**
     * Passed to startActivityForResult for the picker; resultCode is what
     * ChooseGateWayPresenter.save sets when a gateway was chosen.
     */
    public static final int requestCode = 0x110;
    public static final int resultCode = 0x111;
    /**
     * Static, so a URL fetched by one instance stays visible to later instances. It is null until
     * the agreement call succeeds with migration_help_url present.
     */
    private static String helperUrl = null;

    private Context mContext;
    private ISubDeviceMigrationView view;

    private List<DeviceBean> enableDeviceBeans;
    private ArrayList<String> enableIds;
    private MigrationModel migrationModel;
    private MigrationBusiness business;
    private String devId;
    private String name;
    private String targetGwId;
    /**
     * True when this screen was reopened from a failed result; only then is target_id read.
     */
    private boolean isRetry;

    public SubDeviceMigrationPresenter(Context context, Intent intent, ISubDeviceMigrationView view) {
        mContext = context;
        this.view = view;
        business = new MigrationBusiness();
        migrationModel = new MigrationModel(mContext);
        devId = intent.getStringExtra("dev_id");
        name = intent.getStringExtra("dev_name");
        isRetry = intent.getBooleanExtra("retry", false);
        if (isRetry) {
            targetGwId = intent.getStringExtra("target_id");
        }
    }

    /**
     * The code is sent as snOrGwId next to this device's id. A failure shows the server's error
     * message in a dialog.
     */
    public void startMigration(String code) {
        business.startMigrationGateway(devId, code, getHomeId(), new Business.ResultListener<Map<String, Object>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map<String, Object> bizResult, String apiName) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map<String, Object> bizResult, String apiName) {
                Intent intent = new Intent(mContext, MigrationLoadingActivity.class);
                intent.putExtra("dev_id", devId);
                intent.putExtra("dev_name", name);
                // The loading screen gets the gateway ids from the server reply, not from local
                // state.
                intent.putExtra("sourceGwId", (String) bizResult.get("sourceGwId"));
                intent.putExtra("targetGwId", (String) bizResult.get("targetGwId"));
                mContext.startActivity(intent);
                ((Activity) mContext).finish();

            }
        });
    }

    public void initData() {
        // Prefills the previous target before either request completes.
        if (isRetry && !TextUtils.isEmpty(targetGwId)) {
            view.setTargetCode(targetGwId);
        }
        business.getTransferGatewayEnableList(devId, getHomeId(), new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                // A failed list request leaves enableIds null, and the list button never appears.
                L.d(TAG, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                enableIds = bizResult;
                getEnableGatewayList(bizResult);
            }
        });
        business.getServiceAgreement(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // Copies the response into a map and keeps only migration_help_url; other keys are
                // ignored, and a failure keeps the earlier value.
                Map<String, String> data = bizResult.toJavaObject(Map.class);
                if (data != null && data.containsKey("migration_help_url")) {
                    helperUrl = data.get("migration_help_url");
                }
            }
        });
    }

    private void getEnableGatewayList(List<String> enableIds) {
        // Filters the server's eligible ids against cached devices; the button appears only if at
        // least one eligible gateway is in this home's cache.
        enableDeviceBeans = migrationModel.getGatewayList(getHomeId(), enableIds);
        if (enableDeviceBeans != null && enableDeviceBeans.size() > 0) {
            view.showGetDeviceListButton();
        }
    }

    public void goChooseDeviceActivity() {
        Intent intent = new Intent(mContext, ChooseGatewayActivity.class);
        // Forwards the raw id list, not the filtered beans; the picker repeats the filtering
        // itself.
        intent.putStringArrayListExtra("enableIds", enableIds);
        intent.putExtra("homeName", getHomeName());
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    public void getHelp() {
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "tuyaweb");
        builder.putString("Uri", helperUrl);
        builder.putString("Title", mContext.getResources().getText(R.string.ty_migration_device_helper).toString());
        UrlRouter.execute(builder);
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

    private String getHomeName() {
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        String homName = "";
        if (familyService != null) {
            homName = familyService.getCurrentHomeName();
        }
        return homName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        migrationModel.onDestroy();
        business.onDestroy();
    }

}
