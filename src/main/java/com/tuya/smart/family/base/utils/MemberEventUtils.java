/*
 * Static helpers that post member events on the SDK event bus. They use the same action strings
 * and Bundle keys as the matching methods in FamilyEventUtils, so subscribers cannot tell which
 * class sent an event. Each call builds a fresh Bundle, wraps it in a GeneralEventModel and posts
 * it.
 */
package com.tuya.smart.family.base.utils;

import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panel.base.event.GeneralEventModel;

/**
 * @see EventBus
 */
public class MemberEventUtils {

    /**
     * Like the FamilyEventUtils version, this stores familyId under "homeId".
     */
    public static void sendAddMemberEvent(long familyId, String nickName, int role, long memberId, String headPic, String account) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "addMember");
        bundle.putLong("homeId", familyId);
        bundle.putLong("memberId", memberId);
        bundle.putString("nickName", nickName);
        bundle.putInt("role", role);
        bundle.putString("headPic", headPic);
        bundle.putString("account", account);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * @see com.tuya.smart.family.base.utils.FamilyEventUtils#sendResetMemberNameEvent(boolean, long)
     */
    public static void sendResetMemberNameEvent(boolean success, long id) {
        // The id parameter is written under "memberId", the key subscribers read.
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberName");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", id);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * @see com.tuya.smart.family.base.utils.FamilyEventUtils#sendResetMemberRoleEvent(boolean, long)
     */
    public static void sendResetMemberRoleEvent(boolean success, long id) {
        // Matches the rename event except for the action string.
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberRole");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", id);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

}
