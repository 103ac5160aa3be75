/*
 * Stand-in for the group editor bundle's entry (com.tuya.group_ui_api), which is not in this
 * program: creating or editing a group opens nothing here; the call is logged.
 */
package com.tuya.group_ui_api;

import android.app.Activity;
import android.util.Log;

public class TuyaGroupManager {
    private static final TuyaGroupManager INSTANCE = new TuyaGroupManager();

    public static TuyaGroupManager getInstance() {
        return INSTANCE;
    }

    public void createGroup(Activity activity, String devId) {
        Log.i("TuyaGroupManager", "no group editor: create a group with " + devId);
    }

    public void editGroup(Activity activity, long groupId) {
        Log.i("TuyaGroupManager", "no group editor: edit group " + groupId);
    }
}
