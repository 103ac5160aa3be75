/*
 * Static helpers that broadcast family-member changes on the SDK event bus. Each method packs its
 * arguments into a Bundle, and the "action" string names the change: add, rename, role reset,
 * associate or remove. The Bundle is wrapped in a GeneralEventModel and posted. Subscribers read
 * the same key strings, so renaming a key breaks the receivers.
 */
package com.tuya.smart.family.base.utils;

import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panel.base.event.GeneralEventModel;

/**
 * @see EventBus
 */
public final class FamilyEventUtils {
    /**
     * The familyId parameter is stored under the key "homeId", not "familyId".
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
     * The success flag reports the result of the rename; memberId identifies the member it applied
     * to.
     */
    public static void sendResetMemberNameEvent(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberName");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    public static void sendResetMemberRoleEvent(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberRole");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * The account goes under "userAccount" here, not under "account" as in sendAddMemberEvent, and
     * there is no success flag.
     */
    public static void sendAssociateMemberEvent(long memberId, String countryCode, String account, int role) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "associateMember");
        bundle.putLong("memberId", memberId);
        bundle.putString("countryCode", countryCode);
        bundle.putString("userAccount", account);
        bundle.putInt("role", role);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * Uses the same key layout as the rename and role events; only the action string differs.
     */
    public static void sendRemoveMemberEvent(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "removeMember");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }
}
