/*
 * Removes a member from a home through the AbsFamilyService found via MicroServiceManager. It
 * reports the result to the caller and then broadcasts a remove-member event carrying the outcome
 * and the member id.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.usecase.IRemoveMemberUseCase;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * @description: 删除成员
 */

public class RemoveMemberUseCase implements IRemoveMemberUseCase {
    private static final String TAG = "RemoveMemberUseCase";
    /**
     * Resolved once at construction. If it is null, removeMember returns without calling the
     * callback or sending any event.
     */
    private final AbsFamilyService absFamilyService =
        MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());


    public static IRemoveMemberUseCase newInstance() {
        return new RemoveMemberUseCase();
    }

    @Override
    public void removeMember(final long homeId, final long memberId, final IFamilyMemberResultCallback callback) {
        if (absFamilyService == null) {
            return;
        }
        L.d(TAG, "removeMember is called homeId="+ homeId + " memberId=" + memberId);
        absFamilyService.removeMember(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The caller hears the result before the event goes out. The event carries false
                // here and true on success, so listeners learn of failures as well.
                callback.onError(code, error);
                FamilyEventUtils.sendRemoveMemberEvent(false, memberId);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
                FamilyEventUtils.sendRemoveMemberEvent(true, memberId);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
