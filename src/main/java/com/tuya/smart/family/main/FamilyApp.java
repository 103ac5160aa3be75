/*
 * Maps a route target to one of the family pages and starts it, carrying the caller's bundle as
 * intent extras. A page opened from an Activity is started with startActivityForResult and the
 * given request code; any other context gets a new task instead.
 */
package com.tuya.smart.family.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.family.main.view.activity.AddFamilyActivity;
import com.tuya.smart.family.main.view.activity.FamilyManageActivity;
import com.tuya.smart.family.main.view.activity.NoFamilyActivity;
import com.tuya.smart.family.main.view.activity.RoomManageActivity;
import com.tuya.smart.family.main.view.activity.RoomSettingActivity;
import com.tuya.smart.familymember.activity.AddMemberActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;

/**
 * The family bundle's pages: route "familyAction" with the action "no_family" opens the page of a
 * user without a family; "family_manage" the family list, "add_family" a family to create or
 * complete, "room_manage" a family's rooms, "room_setting" a room, "family_member" a member,
 * "add_member" a member to add.
 */
public class FamilyApp extends ModuleApp {

    public static final String FAMILY_ACTION = "familyAction";

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        Class<? extends Activity> page = null;
        // familyAction leads somewhere only with the no_family action; with no bundle or any other
        // action, no branch below matches, so nothing starts.
        if (FAMILY_ACTION.equals(target) && bundle != null && "no_family".equals(bundle.getString("action"))) {
            page = NoFamilyActivity.class;
        } else if ("family_manage".equals(target)) {
            page = FamilyManageActivity.class;
        } else if ("add_family".equals(target)) {
            page = AddFamilyActivity.class;
        } else if ("room_manage".equals(target)) {
            page = RoomManageActivity.class;
        } else if ("room_setting".equals(target)) {
            page = RoomSettingActivity.class;
        } else if ("family_member".equals(target)) {
            page = FamilyMemberActivity.class;
        } else if ("add_member".equals(target)) {
            page = AddMemberActivity.class;
        }
        if (page == null) {
            // An unknown target starts nothing and reports nothing.
            return;
        }
        Intent intent = new Intent(ctx, page);
        if (bundle != null) {
            // The bundle becomes the page's extras; AddFamilyActivity, for one, reads the family
            // to complete from here.
            intent.putExtras(bundle);
        }
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-Activity context needs a new task, or Android
            // throws; requestCode goes unused in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }
}
