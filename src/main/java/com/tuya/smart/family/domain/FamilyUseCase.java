/*
 * Adapts the home SDK and the family microservices to the family use-case interface, turning SDK
 * home, room, device, group and member objects into the business FamilyBean, TRoomBean and
 * MemberBean shapes. Most operations pass the caller's callback into an SDK or service call and
 * forward its error unchanged. On success they wrap the converted result in
 * BizResponseData.success. Member listing is done in two steps: SDK members first, then invitation
 * records from FamilyBusiness appended to them. The family service is looked up once at
 * construction. Operations that need it do nothing when it is missing. onDestroy releases the
 * FamilyBusiness instance.
 */
package com.tuya.smart.family.domain;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.domain.data.FamilyBusiness;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Every public operation except getDefaultFamilyBean delivers its result through a callback. Each
 * success or error handler checks the callback for null, so passing null fires the request and
 * discards the outcome.
 */
public class FamilyUseCase implements IFamilyUseCase {

    private static final String TAG = "FamilyUseCase";

    /**
     * Looked up once from MicroServiceManager and may be null. dismissFamily, leaveFamily,
     * joinFamily and getDefaultFamilyDetail return immediately when it is null, and updateFamily
     * then skips its completion event.
     */
    private final AbsFamilyService mFamilyService;

    /**
     * Handles the requests that do not go through the home SDK: fetching invitation records and
     * creating the default family. It is destroyed in onDestroy, so this use case should not be
     * called after that.
     */
    private final FamilyBusiness mFamilyBusiness = new FamilyBusiness();


    public FamilyUseCase() {
        mFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    /**
     * Shared by createFamily, getFamilyList, getFamilyDetail and getBriefFamilyInfo, so all of
     * them return the same field mapping. The home's geo name becomes the address, and its home
     * status becomes the family status.
     */
    private FamilyBean convertToFamilyBean(HomeBean homeBean) {
        FamilyBean familyBean = new FamilyBean();
        familyBean.setFamilyName(homeBean.getName());
        familyBean.setAddress(homeBean.getGeoName());
        familyBean.setBackground(homeBean.getBackground());
        familyBean.setFamilyStatus(homeBean.getHomeStatus());
        familyBean.setHomeId(homeBean.getHomeId());
        familyBean.setLat(homeBean.getLat());
        familyBean.setLon(homeBean.getLon());
        familyBean.setInviteName(homeBean.getInviteName());
        // Rooms are rebuilt in full, including their sorted groups and devices, so the converted
        // family carries its whole room layout.
        familyBean.setRooms(transferTRoomBean(homeBean));
        return familyBean;
    }

    /**
     * Builds one TRoomBean per SDK room, in the SDK's room order. Each room's groups and devices
     * are merged into a single DeviceInRoomBean list, and entries are told apart by their type
     * value. A home with no room list yields an empty list, never null.
     */
    private List<TRoomBean> transferTRoomBean(HomeBean homeBean) {
        List<TRoomBean> familyBeans = new ArrayList<>();
        if (homeBean.getRooms() != null) {
            for (RoomBean roomBean : homeBean.getRooms()) {
                TRoomBean tRoomBean = new TRoomBean();
                tRoomBean.setRoomId(roomBean.getRoomId());
                tRoomBean.setName(roomBean.getName());
                tRoomBean.setBackground(roomBean.getBackground());
                // Groups are appended before devices. Because Collections.sort is stable, a group
                // and a device with equal display order keep that order, with the group first.
                ArrayList<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<>();
                if (roomBean.getGroupList() != null) {
                    for (GroupBean groupBean : roomBean.getGroupList()) {
                        DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                        deviceInRoomBean.setRoomName(roomBean.getName());
                        // Group ids are numeric in the SDK, and device ids are strings. Converting
                        // the group id lets both share one string id field, with the type
                        // distinguishing them.
                        deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                        deviceInRoomBean.setName(groupBean.getName());
                        deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                        deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                        deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                        deviceInRoomBeans.add(deviceInRoomBean);
                    }
                }
                if (roomBean.getDeviceList() != null) {
                    for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                        DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                        deviceInRoomBean.setRoomName(roomBean.getName());
                        deviceInRoomBean.setId(deviceBean.getDevId());
                        deviceInRoomBean.setName(deviceBean.getName());
                        deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                        deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                        deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                        deviceInRoomBeans.add(deviceInRoomBean);
                    }
                }
                // Sorts ascending by display order. For example, a group with order 2 and a device
                // with order 1 end up with the device first.
                Collections.sort(deviceInRoomBeans, (o1, o2) -> o1.getDisplayOrder() - o2.getDisplayOrder());
                tRoomBean.setIds(deviceInRoomBeans);
                familyBeans.add(tRoomBean);
            }
        }
        return familyBeans;
    }

    @Override
    public void createFamily(CreateFamilyRequestBean requestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {

        // The caller's room names are passed straight to the SDK. The success result is converted
        // from the HomeBean the SDK returns, not from the request, so server-assigned values such
        // as the home id are included.
        TuyaHomeSdk.getHomeManagerInstance().createHome(requestBean.getFamilyName(), requestBean.getLon(), requestBean.getLat(),
                requestBean.getAddress(), requestBean.getRooms(), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        if (callback != null) {
                            callback.onSuccess(BizResponseData.success(convertToFamilyBean(homeBean)));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }

    @Override
    public void updateFamily(long homeId, CreateFamilyRequestBean requestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // The literal true is passed through to the SDK's updateHome unchanged. The reply depends
        // on requestBean.isForComplete(): when it is set, the caller gets a FamilyBean rebuilt
        // from the request; otherwise it gets a success with null data.
        TuyaHomeSdk.newHomeInstance(homeId).updateHome(requestBean.getFamilyName(), requestBean.getLon(), requestBean.getLat(), requestBean.getAddress(), requestBean.getRooms(), true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                // The returned bean is assembled from the request values plus homeId, not read
                // back from the server. Rooms carry only names, with no ids or devices, and fields
                // such as background and status stay unset.
                if (requestBean.isForComplete()) {
                    FamilyBean bizFamilyBean = new FamilyBean();
                    bizFamilyBean.setHomeId(homeId);
                    bizFamilyBean.setAddress(requestBean.getAddress());
                    bizFamilyBean.setFamilyName(requestBean.getFamilyName());
                    bizFamilyBean.setLon(requestBean.getLon());
                    bizFamilyBean.setLat(requestBean.getLat());
                    // roomNames collects the same names as the TRoomBeans for the completion
                    // event. If the request has no rooms, the event gets an empty list and the
                    // bean's rooms are left unset.
                    List<String> roomNames = new ArrayList<>();
                    if (requestBean.getRooms() != null) {
                        List<TRoomBean> roomBeans = new ArrayList<>();
                        for (String roomName : requestBean.getRooms()) {
                            TRoomBean roomBean = new TRoomBean();
                            roomBean.setName(roomName);
                            roomBeans.add(roomBean);
                            roomNames.add(roomName);
                        }
                        bizFamilyBean.setRooms(roomBeans);
                    }
                    if (callback != null) {
                        callback.onSuccess(BizResponseData.success(bizFamilyBean));
                    }

                    // The completion event is sent only when the updated home is the current home.
                    // It fires after the caller's onSuccess, so listeners see the event after the
                    // caller has already handled the result. If the business service is missing,
                    // no event is sent, as in leaveFamily.
                    if (mFamilyService != null && mFamilyService.getCurrentHomeId() == homeId) {
                        AbsFamilyBusinessService familyBusinessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                        if (familyBusinessService != null) {
                            familyBusinessService.sendFamilyCompleteEvent(homeId, requestBean.getFamilyName(), requestBean.getLon(), requestBean.getLat(), requestBean.getAddress(), roomNames);
                        }
                    }

                } else {
                    // Without the completion flag the update is only acknowledged, and no family
                    // data or event is produced.
                    if (callback != null) {
                        callback.onSuccess(BizResponseData.success(null));
                    }
                }
            }
        });
    }

    @Override
    public void getFamilyList(IFamilyDataCallback<BizResponseData<List<FamilyBean>>> callback) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Each SDK home is converted in the order the SDK returns them. An empty home list
                // yields a success with an empty list.
                List<FamilyBean> familyBeans = new ArrayList<>();
                for (HomeBean homeBean : homeBeans) {
                    familyBeans.add(convertToFamilyBean(homeBean));
                }
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(familyBeans));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }


    @Override
    public void dismissFamily(long homeId, IFamilyDataCallback<BizResponseData> callback) {
        // Without the family service no dismiss request is made and the callback is never called.
        if (mFamilyService == null) {
            return;
        }
        mFamilyService.dismissHome(homeId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void leaveFamily(final long homeId, long memberId, IFamilyDataCallback<BizResponseData> callback) {
        if (mFamilyService == null) {
            return;
        }
        mFamilyService.leaveHome(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                // The caller is told about success before the leave event is broadcast. The event
                // is only sent when the business service can be found at that moment.
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
                AbsFamilyBusinessService absFamilyBusinessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if (absFamilyBusinessService != null) {
                    absFamilyBusinessService.sendLeaveFamilyEvent(homeId);
                }
            }
        });
    }

    @Override
    public void getFamilyDetail(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // Reads the SDK's cached home first. When the cache has it, the callback runs
        // synchronously before this method returns. Otherwise the detail is fetched asynchronously
        // and converted the same way.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            if (callback != null) {
                callback.onSuccess(BizResponseData.success(convertToFamilyBean(homeBean)));
            }
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    if (callback != null) {
                        callback.onSuccess(BizResponseData.success(convertToFamilyBean(bean)));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }


    @Override
    public void getDefaultFamilyDetail(IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        if (mFamilyService == null) {
            return;
        }
        // Resolves the current home id from the family service, then follows the same
        // cache-or-fetch path as getFamilyDetail.
        getFamilyDetail(mFamilyService.getCurrentHomeId(), callback);
    }


    @Override
    public void joinFamily(String inviteCode, IFamilyDataCallback<BizResponseData> callback) {
        if (mFamilyService == null) {
            return;
        }
        // The invite code is forwarded unchanged, and a success carries null data.
        mFamilyService.joinHomeByInviteCode(inviteCode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void getFamilyMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        // Finishes in two stages: SDK members are mapped and filtered first, then invitation
        // records for the same home are appended. The caller's callback fires only after the
        // second stage, so the list has members first and invitation entries after them.
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> memberBeans) {
                final List<MemberBean> members = new ArrayList<>();
                // Members with status 3 are skipped and logged with their account. The rest keep
                // their SDK member status in the business bean.
                for (com.tuya.smart.home.sdk.bean.MemberBean memberBean : memberBeans) {
                    // 为了业务正常，拒绝邀请需要过滤
                    if (memberBean.getMemberStatus() == 3) {
                        L.d(TAG, "update Member data member account=" + memberBean.getAccount() + " is refuseStatus so filter");
                        continue;
                    }
                    MemberBean bizMemberBean = new MemberBean();
                    bizMemberBean.setMemberName(memberBean.getNickName());
                    bizMemberBean.setAccount(memberBean.getAccount());
                    bizMemberBean.setAdmin(memberBean.isAdmin());
                    bizMemberBean.setHomeId(memberBean.getHomeId());
                    bizMemberBean.setMemberId(memberBean.getMemberId());
                    bizMemberBean.setHeadUrl(memberBean.getHeadPic());
                    bizMemberBean.setUid(memberBean.getUid());
                    bizMemberBean.setMemberStatus(memberBean.getMemberStatus());
                    bizMemberBean.setRole(memberBean.getRole());
                    members.add(bizMemberBean);
                }
                // The invitation fetch runs only after the member query succeeds. If the member
                // query fails, its error goes straight to the caller and no invitation request is
                // made.
                fetchRemoteInvitationMembers(homeId, new IFamilyDataCallback<List<MemberBean>>() {
                    @Override
                    public void onSuccess(List<MemberBean> result) {
                        members.addAll(result);
                        if (callback != null) {
                            callback.onSuccess(BizResponseData.success(members));
                        }
                    }

                    // An invitation fetch failure is swallowed. The caller still gets success with
                    // only the SDK members, and the invitation error code is dropped.
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onSuccess(BizResponseData.success(members));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Maps each InvitationMemberBean to a MemberBean. The record's deal status becomes the member
     * status, and gid becomes the home id. Invitation entries carry an invitation code, id and
     * valid time but no member id, account or head URL.
     */
    private void fetchRemoteInvitationMembers(long homeId, IFamilyDataCallback<List<MemberBean>> callback) {

        mFamilyBusiness.getInvitationMembers(homeId, new Business.ResultListener<ArrayList<InvitationMemberBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<InvitationMemberBean> bizResult, String apiName) {

                if (callback != null) {
                    // Only the error code and message of the business response are forwarded. The
                    // partial result and API name are ignored.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<InvitationMemberBean> bizResult, String apiName) {
                List<MemberBean> memberBeans = new ArrayList<>();
                // A null or empty result still reports success with an empty list, so the member
                // list is returned without extra entries.
                if (bizResult != null && !bizResult.isEmpty()) {
                    for (InvitationMemberBean memberBean : bizResult) {
                        MemberBean familyMember = new MemberBean();
                        familyMember.setAdmin(memberBean.isAdmin());
                        familyMember.setMemberName(memberBean.getName());
                        familyMember.setMemberStatus(memberBean.getDealStatus());
                        familyMember.setRole(memberBean.getRole());
                        familyMember.setInvitationCode(memberBean.getInvitationCode());
                        familyMember.setInvitationId(memberBean.getInvitationId());
                        familyMember.setValidTime(memberBean.getValidTime());
                        familyMember.setHomeId(memberBean.getGid());
                        familyMember.setUid(memberBean.getUid());
                        memberBeans.add(familyMember);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(memberBeans);
                }
            }
        });
    }

    @Override
    public void getInvitationMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        // Reuses the full member-plus-invitation list and filters it in place, so it inherits the
        // same two-stage fetch and the fallback when invitations fail.
        getFamilyMemberList(homeId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                Iterator<MemberBean> iterator = result.data.iterator();
                while (iterator.hasNext()) {
                    MemberBean memberBean = iterator.next();
                    // Keeps only entries whose member status is exactly 1, whether they came from
                    // the SDK or from invitation records. The BizResponseData object from
                    // getFamilyMemberList is handed on after the removal, not copied.
                    if (memberBean.getMemberStatus() != 1) {
                        iterator.remove();
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getBriefFamilyInfo(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // Uses the SDK's home-info query for the given id and applies the same conversion as the
        // detail methods.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeInfo(homeId, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(convertToFamilyBean(bean)));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void createDefaultFamily(String familyName, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // Builds the default request with name only: longitude and latitude 0, a null address and
        // an immutable empty room list.
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familyName, 0d, 0d, null, Collections.<String>emptyList());
        mFamilyBusiness.addDefaultFamily(requestBean, new Business.ResultListener<HomeResponseBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String apiName) {
                // The FamilyBean is built only when a callback exists. Apart from the home id,
                // every field comes from the request, so rooms are an immutable empty list and
                // lat/lon are 0.
                if (callback != null) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(requestBean.getFamilyName());
                    familyBean.setRooms(Collections.<TRoomBean>emptyList());
                    familyBean.setAddress(requestBean.getAddress());
                    familyBean.setLat(requestBean.getLat());
                    familyBean.setLon(requestBean.getLon());
                    // The new home's id is the gid from the business response. It is the only
                    // value taken from the server reply.
                    familyBean.setHomeId(homeResponseBean.getGid());
                    callback.onSuccess(BizResponseData.success(familyBean));
                }
            }
        });
    }

    /**
     * Synchronous and cache-only. If the SDK has no cached HomeBean, the returned bean carries
     * only the passed homeId. If it has one, the rooms are converted with sorted contents, along
     * with location, address and name.
     */
    @Override
    public FamilyBean getDefaultFamilyBean(long homeId) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        FamilyBean bizFamilyBean = new FamilyBean();
        bizFamilyBean.setHomeId(homeId);
        if (homeBean != null) {
            List<TRoomBean> roomList = transferTRoomBean(homeBean);
            bizFamilyBean.setRooms(roomList);
            bizFamilyBean.setLat(homeBean.getLat());
            bizFamilyBean.setLon(homeBean.getLon());
            bizFamilyBean.setAddress(homeBean.getGeoName());
            bizFamilyBean.setFamilyName(homeBean.getName());
            bizFamilyBean.setHomeId(homeBean.getHomeId());
        }
        return bizFamilyBean;
    }

    @Override
    public void onDestroy() {
        // Releases FamilyBusiness, which the invitation-member lookup and default-family creation
        // depend on.
        mFamilyBusiness.onDestroy();
    }
}
