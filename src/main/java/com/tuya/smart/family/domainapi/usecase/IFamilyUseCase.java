/*
 * Declares the family operations as asynchronous calls, each answering through an
 * IFamilyDataCallback that carries a BizResponseData. The payload is a FamilyBean, a list of
 * families or members, or nothing. Families and members are addressed by long home and member ids,
 * and a family is joined by an invite code string.
 */
package com.tuya.smart.family.domainapi.usecase;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;
import java.util.List;

/**
 * Families of the signed-in user: create, update, list, dismiss, leave, join and read their members.
 */
public interface IFamilyUseCase {
    void createFamily(CreateFamilyRequestBean requestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    void updateFamily(long homeId, CreateFamilyRequestBean requestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    void getFamilyList(IFamilyDataCallback<BizResponseData<List<FamilyBean>>> callback);
    void dismissFamily(long homeId, IFamilyDataCallback<BizResponseData> callback);
    void leaveFamily(long homeId, long memberId, IFamilyDataCallback<BizResponseData> callback);
    void getFamilyDetail(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    void getDefaultFamilyDetail(IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    void joinFamily(String inviteCode, IFamilyDataCallback<BizResponseData> callback);
    void getFamilyMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback);
    void getInvitationMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback);
    void getBriefFamilyInfo(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    /**
     * Takes only a name, unlike createFamily, which takes a whole request bean.
     */
    void createDefaultFamily(String familyName, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    /**
     * The one call answered directly: it returns a FamilyBean for the home id instead of going
     * through a callback.
     */
    FamilyBean getDefaultFamilyBean(long homeId);
    void onDestroy();
}
