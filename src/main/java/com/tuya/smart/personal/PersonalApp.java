/*
 * Maps each personal centre route name to its activity and starts it, with the given bundle as
 * extras. Unknown names start nothing. A launch from an activity with a positive request code
 * returns a result. Other launches start normally, with a new task when the context isn't an
 * activity.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.message.base.activity.message.MessageCenterActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.tuya.smart.perosnal_about.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;

/**
 * Routes the personal centre's pages: the time zone choice, the settings, the push settings,
 * the message centre, the about screen, the personal info and the account and safety screen.
 */
public class PersonalApp extends ModuleApp {

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        Class<?> page;
        // TextUtils.equals treats a null target as unequal to every name, so it falls through to
        // the final else.
        if (TextUtils.equals(target, PersonalRouter.ACTIVITY_CHOOSE_TIMEZONE)) {
            page = ChooseTimeZoneActivity.class;
        } else if (TextUtils.equals(target, PersonalRouter.ACTIVITY_SETTING)) {
            page = SettingActivity.class;
        } else if (TextUtils.equals(target, PersonalRouter.ACTIVITY_PUSH_SETTING)) {
            page = NodisturbSwitchActivity.class;
        } else if (TextUtils.equals(target, PersonalRouter.ACTIVITY_MESSAGE_CENTER)) {
            page = MessageCenterActivity.class;
        } else if (TextUtils.equals(target, "message_details")) {
            page = MessageDetailsActivity.class;
        } else if (TextUtils.equals(target, PersonalRouter.ACTIVITY_ABOUT)) {
            page = AboutActivity.class;
        } else if (TextUtils.equals(target, PersonalRouter.ACTIVITY_PERSONAL_INFO)) {
            page = PersonalInfoActivity.class;
        } else if (TextUtils.equals(target, PersonalRouter.ACTIVITY_ACCOUNT_AND_SAFETY)) {
            page = AccountAndSafetyActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(ctx, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity can receive a result. A request code of 0 or below, for example -1,
        // means a plain start.
        if (ctx instanceof Activity && requestCode > 0) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            if (!(ctx instanceof Activity)) {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // isn't one, such as the application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }
}
