/*
 * Callbacks and navigation for setting a member's rights: the rights dialog, room and scene
 * pickers per home and member, and the count of granted rooms or scenes, or a failure message and
 * code.
 */
package com.tuya.smart.familymember.view;

import android.content.Context;

/**
 * The part of a member page that sets the member's rights: its role, rooms and scenes.
 */
public interface IRightSettingView {
    /**
     * Receives both the editor's role and the member's role, plus whether the function is open and
     * whether the member has an account.
     */
    void showRightSettingDialog(Context context, long homeId, long memberId, int editorRole, int memberRole, boolean functionOpen, boolean hasAccount);

    void toSelectRooms(long homeId, long memberId);

    void toSelectScenes(long homeId, long memberId);

    void getRoomAuthSuc(int authCount);

    void getRoomAuthFail(String message, String code);

    void getSceneAuthSuc(int authCount);

    void getSceneAuthFail(String message, String code);
}
