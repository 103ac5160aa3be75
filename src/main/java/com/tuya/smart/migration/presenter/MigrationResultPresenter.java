/*
 * Turns the transfer outcome passed in the intent into a success or failure description and lets
 * the user retry or go home. For FINISH or FAILED, initData looks up gateway names in the device
 * cache and formats them, with a time, into a string resource. The FAILED path also stores the ids
 * and name that retry later sends back.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.view.IMigrationResultView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MigrationResultPresenter extends BasePresenter {
    private Context mContext;
    private IMigrationResultView view;
    private String status;
    private String targetGwId, devId, name;
    private Intent intent;

    public MigrationResultPresenter(Context context, IMigrationResultView view, Intent intent) {
        mContext = context;
        this.view = view;
        status = intent.getStringExtra("transferStatus");
        this.intent = intent;
    }

    public void initData() {
        if (intent == null) {
            return;
        }
        // The success text receives the time, the source gateway name and the target name, in that
        // order.
        if (TextUtils.equals(status, "FINISH")) {
            String sourceGwId = intent.getStringExtra("sourceGwId");
            String targetGwName = intent.getStringExtra("targetGwName");
            long currentTimeMillis = intent.getLongExtra("currentTimeMillis", 0L);
            DeviceBean sourceDev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(sourceGwId);
            String sourceDevName = "";
            if (sourceDev != null) {
                sourceDevName = sourceDev.getName();
            }
            String desc = String.format(mContext.getResources().getString(R.string.ty_migration_success_desc),
                    stampToDate(currentTimeMillis), sourceDevName, targetGwName);
            view.showSuccess(desc);
        }
        // Any status other than FINISH or FAILED leaves the view unchanged.
        if (TextUtils.equals(status, "FAILED")) {
            String sourceGwId = intent.getStringExtra("sourceGwId");
            targetGwId = intent.getStringExtra("targetGwId");
            long currentTimeMillis = intent.getLongExtra("currentTimeMillis", 0L);
            String failedCode = intent.getStringExtra("failedCode");
            DeviceBean sourceDev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(sourceGwId);
            DeviceBean targetDev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(targetGwId);
            // devId, name and targetGwId are set only on this path, so after a FINISH they stay
            // null when retry reads them.
            devId = sourceGwId;
            String sourceDevName = "";
            String targetDevName = "";
            String reason = "";
            if (sourceDev != null) {
                sourceDevName = sourceDev.getName();
                name = sourceDevName;
            }
            if (targetDev != null) {
                targetDevName = targetDev.getName();
            }
            // An empty or missing code leaves the reason as an empty string.
            if (!TextUtils.isEmpty(failedCode)) {
                reason = failedCode;
            }
            String desc = String.format(mContext.getResources().getString(R.string.ty_migration_fail_desc),
                    stampToDate(currentTimeMillis), reason, sourceDevName, targetDevName
            );
            view.showFailed(desc);

        }
    }

    /**
     * Routes back with the stored source id, name and target id, with retry set to true, then
     * closes this screen.
     */
    public void retry() {
        UrlBuilder builder = new UrlBuilder(mContext, "GatewayMigration");
        Bundle bundle = new Bundle();
        bundle.putString("dev_id", devId);
        bundle.putString("dev_name", name);
        bundle.putString("target_id", targetGwId);
        bundle.putBoolean("retry", true);
        bundle.putString("transferStatus", "NONE");
        builder.putExtras(bundle);
        UrlRouter.execute(builder);
        ((Activity) mContext).finish();
    }

    public void clickBack() {
        UrlRouter.execute(mContext, "syteNo://home");
    }

    /**
     * Returns "" for 0, which is what initData reads when the intent has no time. Otherwise the
     * pattern puts the am/pm marker before the 12-hour hour and minutes, in the default time zone
     * and locale. For example, 14:05 local time becomes "PM02:05" in an English locale.
     */
    public static String stampToDate(long lt) {
        if (lt == 0) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ahh:mm");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

}
