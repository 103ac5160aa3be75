/*
 * Links an account to an existing family member through the member API of TuyaHomeSdk and reports
 * the account string back on success. When the member's role is -1, the room and scene permissions
 * carried in the MemberWrapperBean are saved afterwards. A CountDownLatch of two makes the success
 * report wait until both saves have finished or been skipped. In every successful path the
 * caller's callback fires first, and then an associate-member event is sent through
 * FamilyEventUtils. If the account call itself fails, only the callback hears of it.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.family.member.domain.usecase.IMemberAccountUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * @description: 设置账户
 */

public class MemberAccountUseCase implements IMemberAccountUseCase {
    private static final String TAG = "MemberAccountUseCase";

    public static IMemberAccountUseCase newInstance() {
        return new MemberAccountUseCase();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addMemberAccount(final MemberWrapperBean addMemberWrapperBean, final IFamilyMemberDataCallback<String> callback) {
        TuyaHomeSdk.getMemberInstance().addMemberAccount(addMemberWrapperBean.getMemberId(),
            addMemberWrapperBean.getCountryCode(),
            addMemberWrapperBean.getAccount(),
            addMemberWrapperBean.getRole(),
            new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // An account failure stops here: no permissions are saved and no
                    // associate-member event is sent.
                    callback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    // Only role -1 triggers the permission saves. Any other role reports success
                    // straight away, on the SDK's callback thread.
                    if (addMemberWrapperBean.getRole() == -1) {
                        // The count of two matches the two helpers below. Each counts down exactly
                        // once: on success, on error, or at once when its id list or homeId is
                        // null. Example: with authRoomIds null, the room helper drops the count to
                        // 1 immediately, and the latch opens when the scene request answers.
                        CountDownLatch latch = new CountDownLatch(2);
                        saveUserAuthRooms(latch,
                            addMemberWrapperBean.getHomeId(),
                            addMemberWrapperBean.getMemberId(),
                            addMemberWrapperBean.getAuthRoomIds());
                        saveUserAuthScenes(latch,
                            addMemberWrapperBean.getHomeId(),
                            addMemberWrapperBean.getMemberId(),
                            addMemberWrapperBean.getAuthSceneIds());
                        // Waiting happens on an IO thread rather than on the SDK callback thread.
                        // In this branch the caller's onSuccess and the event therefore run on
                        // that IO thread.
                        ThreadEnv.ioExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    latch.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Being in finally, an interrupted wait still reports success
                                    // and sends the event. Failures of the permission saves are
                                    // only logged and are not passed to the caller.
                                    callback.onSuccess(addMemberWrapperBean.getAccount());
                                    FamilyEventUtils.sendAssociateMemberEvent(addMemberWrapperBean.getMemberId(),
                                        addMemberWrapperBean.getCountryCode(),
                                        addMemberWrapperBean.getAccount(),
                                        addMemberWrapperBean.getRole());
                                }
                            }
                        });
                    } else {
                        callback.onSuccess(addMemberWrapperBean.getAccount());
                        FamilyEventUtils.sendAssociateMemberEvent(addMemberWrapperBean.getMemberId(),
                            addMemberWrapperBean.getCountryCode(),
                            addMemberWrapperBean.getAccount(),
                            addMemberWrapperBean.getRole());
                    }
                }
            });
    }

    /**
     * A null homeId or null id list skips the request. An empty list is not null and is still
     * sent. Either way, the latch is counted down exactly once.
     */
    private void saveUserAuthRooms(final CountDownLatch latch, Long homeId, long memberId, List<Long> selectedRoomIds) {
        if (!(selectedRoomIds == null || homeId == null)) {
            TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, selectedRoomIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "code : " + code + ", error : " + error);
                    latch.countDown();
                }

                @Override
                public void onSuccess() {
                    latch.countDown();
                }
            });
        } else {
            latch.countDown();
        }
    }

    /**
     * Same contract as saveUserAuthRooms, but for scene rule ids: one countDown per call, with
     * errors logged and not forwarded.
     */
    private void saveUserAuthScenes(final CountDownLatch latch, Long homeId, long memberId, final List<String> selectedRuleIds) {
        if (!(selectedRuleIds == null || homeId == null)) {
            TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, selectedRuleIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "code : " + code + ", error : " + error);
                    latch.countDown();
                }

                @Override
                public void onSuccess() {
                    latch.countDown();
                }
            });
        } else {
            latch.countDown();
        }
    }
}
