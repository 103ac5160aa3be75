/*
 * Builds the three network API calls behind family-member editing and invitation handling. Each
 * call packs its API name and version "1.0" into an ApiParams object and hands it to the inherited
 * asynchronous request methods.
 */
package com.tuya.smart.family.member.domain.data.source.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.base.bean.InvitationMemberBean;

import java.util.ArrayList;

public class FamilyMemberBusiness extends Business {
    public static final String API_FAMILY_EDIT_CONFIG = "tuya.m.app.family.edit.get";
    private static final String TUYA_INVITATION_MEMBER_LIST = "tuya.m.group.invitation.list";
    private static final String TUYA_UPDATE_MEMBER_BY_INVITE_CODE = "tuya.m.group.invitation.member.update";

    public void getFamilyEditConfig(ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_FAMILY_EDIT_CONFIG, "1.0");
        // Marks the request as needing a logged-in session; the invitation-list request below does
        // not set this flag.
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * 编辑成员被邀请信息
     *
     * @param invitationId 被邀请id
     * @param memberName   修改之后的名称
     * @param memberRole   成员角色
     * @param listener     回调
     */
    public void updateMemberByInvitation(long invitationId, String memberName, int memberRole, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(TUYA_UPDATE_MEMBER_BY_INVITE_CODE, "1.0");
        params.setSessionRequire(true);
        // The post-data keys are sent exactly as written, so they must match the names the API
        // expects for the update to take effect.
        params.putPostData("invitationId", invitationId);
        params.putPostData("name", memberName);
        params.putPostData("role", memberRole);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * 获取被邀请列表
     */
    public void getInvitationMembers(long homeId, ResultListener<ArrayList<InvitationMemberBean>> listener) {
        ApiParams params = new ApiParams(TUYA_INVITATION_MEMBER_LIST, "1.0");
        params.putPostData("groupId", homeId);
        // asyncArrayList parses the response as a list of InvitationMemberBean rather than as a
        // single object; note that homeId travels under the key groupId.
        asyncArrayList(params, InvitationMemberBean.class, listener);
    }
}
