/*
 * Builds the intent a device shortcut fires, as the concrete makeLauncherIntent for
 * ShortcutBizModel. It copies the model's launch intent, forces ACTION_VIEW and limits the intent
 * to this app's package. It then adds a redirect route, a type marker and the device and home ids
 * as extras.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class CreateDeviceShortcutBizModel extends ShortcutBizModel {

    public static final String EXTRA_KEY_TYPE = "type";
    private static final String TAG = "CreateDeviceShortcutBizModel";
    private static final String PIN_SHORTCUT_APP_ROUTE = "syteNo://pinned_shortcut";

    private static final String EXTRA_KEY_REDIRECT_URL = "url"; // 用于重定向的标志键值

    public CreateDeviceShortcutBizModel() {
        super();
    }

    @Override
    public Intent makeLauncherIntent(Context context, IShortcutPlugin.Params model) {

        Intent result = new Intent(model.launchIntent());
        // Action and package override whatever the model supplied, so the shortcut can only open
        // this app.
        result.setAction(Intent.ACTION_VIEW);
        result.setPackage(context.getPackageName());

        // 用于重定向
        result.putExtra(EXTRA_KEY_REDIRECT_URL, PIN_SHORTCUT_APP_ROUTE);

        // 用于识别type
        result.putExtra(EXTRA_KEY_TYPE,
                1
        );

        if (model instanceof DeviceModel) {
            DeviceModel tmpModel = (DeviceModel) model;
            // Ids are parsed from the extension params only when either one is missing. A null or
            // empty id is then written as "", so both extras are always present.
            if (tmpModel.devId == null || tmpModel.homeId == null) {
                tmpModel.parseExtParams();
            }

            result.putExtra("shortcut_dev_id",
                    TextUtils.isEmpty(tmpModel.devId) ? "" : tmpModel.devId);

            result.putExtra("shortcut_home_id",
                    !TextUtils.isEmpty(tmpModel.homeId) ? tmpModel.homeId : "");
        } else {
            L.e(TAG,
                    "unbelievable, IShortcutPlugin.Params is not instance of DeviceModel, pls check it!!!");
        }

        return result;
    }
}
