/*
 * Adds a member to a home through the home SDK and reports the result as the module's own
 * MemberBean. The module's wrapper bean is first copied into the SDK's builder-made wrapper, and
 * on success the SDK member is copied back field by field. When the requested role is -1, two
 * further SDK calls save the authorised rooms and scenes. A CountDownLatch of two then holds back
 * the success callback until both calls have reported, whether they succeeded or failed. Other
 * roles get the callback at once.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.family.member.domain.usecase.IAddMemberUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AddMemberUseCase implements IAddMemberUseCase {

    private static final String TAG = "AddMemberUseCase";

    public static IAddMemberUseCase newInstance() {
        return new AddMemberUseCase();
    }

    @Override
    public void addMember(final MemberWrapperBean addMemberWrapperBean, final IFamilyMemberDataCallback<MemberBean> callback) {
        // The SDK has its own MemberWrapperBean and MemberBean with the same simple names as the
        // module's types, hence the fully qualified names.
        com.tuya.smart.home.sdk.bean.MemberWrapperBean.Builder builder = new com.tuya.smart.home.sdk.bean.MemberWrapperBean.Builder();
        com.tuya.smart.home.sdk.bean.MemberWrapperBean memberWrapperBean =
                builder.setHomeId(addMemberWrapperBean.getHomeId())
                        .setMemberId(addMemberWrapperBean.getMemberId())
                        .setNickName(addMemberWrapperBean.getNickName())
                        .setHeadPic(addMemberWrapperBean.getHeadPic())
                        .setCountryCode(addMemberWrapperBean.getCountryCode())
                        .setAccount(addMemberWrapperBean.getAccount())
                        .setRole(addMemberWrapperBean.getRole())
                        .build();
        TuyaHomeSdk.getMemberInstance().addMember(memberWrapperBean, new ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean memberBean) {

                // If the SDK returns a null member, the caller still receives an empty MemberBean
                // rather than null.
                MemberBean retMemberBean = new MemberBean();
                if (memberBean != null) {
                    retMemberBean.setHomeId(memberBean.getHomeId());
                    retMemberBean.setHeadUrl(memberBean.getHeadPic());
                    retMemberBean.setMemberName(memberBean.getNickName());
                    retMemberBean.setAdmin(memberBean.isAdmin());
                    retMemberBean.setMemberId(memberBean.getMemberId());
                    retMemberBean.setRole(memberBean.getRole());
                }

                // 角色为 -1 时需保存授权的房间和场景后再回调
                if (addMemberWrapperBean.getRole() == -1) {
                    // The count of two matches the two save helpers below. Each helper counts down
                    // once, on success, on error, or when it has nothing to save.
                    final CountDownLatch latch = new CountDownLatch(2);
                    saveUserAuthRooms(latch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), addMemberWrapperBean.getAuthRoomIds());
                    saveUserAuthScenes(latch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), addMemberWrapperBean.getAuthSceneIds());
                    // The wait runs on an IO thread so the SDK callback thread is not blocked; in
                    // this branch the success callback therefore arrives on that IO thread.
                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Because this runs in finally, an interrupted wait still reports
                                // success with the member, even if the saves have not finished.
                                callback.onSuccess(retMemberBean);
                            }
                        }
                    });
                } else {
                    callback.onSuccess(retMemberBean);
                }
            }

            @Override
            public void onError(String code, String message) {
                callback.onError(code, message);
            }
        });
    }

    private void saveUserAuthRooms(final CountDownLatch latch, long homeId, long memberId, List<Long> selectedRoomIds) {
        // A null room list counts as done without a request; an empty list is still sent to the
        // SDK.
        if (selectedRoomIds == null) {
            latch.countDown();
            return;
        }
        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId,
                selectedRoomIds, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // A failed save is only logged and still counts down, so the member
                        // addition is reported as successful.
                        L.e(TAG, "code : " + code + ", error : " + error);
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess() {
                        latch.countDown();
                    }
                });
    }

    private void saveUserAuthScenes(final CountDownLatch latch, long homeId, long memberId, List<String> selectedRuleIds) {
        // Scene IDs are strings, unlike the numeric room IDs; null is handled the same way as in
        // saveUserAuthRooms.
        if (selectedRuleIds == null) {
            latch.countDown();
            return;
        }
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
    }

    @Override
    public void onDestroy() {
    }


}
