/*
 * checkUpdate posts this app's version name to the upgrade API and compares the returned version
 * with it. Either way the flag is stored before the callback runs. The callback gets NONEWVERSION
 * with no data, or UNDOWNLOADING with an UpdateDO copied from the response. onDestroy drops late
 * answers and destroys the network business.
 */
package com.tuya.smart.perosnal_about.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.ApplicationUtil;

/**
 * Asks the cloud for the app's newest release and tells whether it is newer than this app; the
 * answer is kept as "update_has_new_version" for the about menu. A cloud that can't be reached
 * counts as no new version.
 */
public class ApkUpdateModel {

    public interface UpdateCallback {
        void onResult(UpdateDOWrapper updateBean);
    }

    private static final String API_APP_UPGRADE = "tuya.m.app.version.upgrade";

    private final Context mContext;
    private final Business mBusiness = new Business();
    /**
     * Set by onDestroy so that answers arriving afterwards are dropped; each checkUpdate clears it
     * again.
     */
    private boolean mDestroyed;

    public ApkUpdateModel(Context context) {
        mContext = context;
    }

    public void checkUpdate(final UpdateCallback callback) {
        mDestroyed = false;
        final String current = ApplicationUtil.getAppVersionName(mContext);
        ApiParams params = new ApiParams(API_APP_UPGRADE, "1.0");
        params.putPostData("appVersion", current);
        mBusiness.asyncRequest(params, UpdateBean.class, new Business.ResultListener<UpdateBean>() {
            @Override
            public void onFailure(BusinessResponse response, UpdateBean bean, String api) {
                // A failed request is handled as a success with no bean, which stores false and
                // answers NONEWVERSION.
                onSuccess(response, null, api);
            }

            @Override
            public void onSuccess(BusinessResponse response, UpdateBean bean, String api) {
                if (mDestroyed) {
                    return;
                }
                // For example, cloud "2.10.0" against app "2.9.3" gives 10 - 9 = 1 at the second
                // part, so newer is true. Equal versions give 0.
                boolean newer = bean != null && compare(bean.getVersion(), current) > 0;
                // Stored before the callback, whether or not a newer version was found.
                TYSecurityPreferenceGlobalUtil.set("update_has_new_version", newer);
                if (!newer) {
                    callback.onResult(new UpdateDOWrapper(UpdateDOWrapper.Status.NONEWVERSION, null));
                    return;
                }
                UpdateDO update = new UpdateDO();
                update.version = bean.getVersion();
                update.title = bean.getTitle();
                update.message = bean.getMessage();
                update.url = bean.getUrl();
                update.upgradeLevel = bean.getUpgradeLevel();
                callback.onResult(new UpdateDOWrapper(UpdateDOWrapper.Status.UNDOWNLOADING, update));
            }
        });
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"); a missing one is oldest. */
    static int compare(String a, String b) {
        // A null version becomes no parts, so every part reads 0. For example, compare(null,
        // "1.0") is 0 - 1 = -1.
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Only the sign of the result matters. Missing parts count as 0, so "1.0" equals "1".
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // Each part is cut at its first non-digit, so "3-beta" reads 3. A part that starts
            // with a non-digit, or is too long for an int, fails to parse and reads 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void onDestroy() {
        mDestroyed = true;
        mBusiness.onDestroy();
    }
}
