package com.tuya.smart.family.member.domain.data.source;

import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;

import java.util.List;

/**
 * Contract for family-member data; every result arrives through the callback, not a return value.
 */
public interface FamilyMemberDataSource {
    /**
     * 获取家庭成员编辑相关的配置
     *
     * @param callback 回调
     */
    void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback);

    /**
     * 更新成员被邀请信息
     *
     * @param invitationId 被邀请id
     * @param memberName   修改之后的名称
     * @param memberRole   成员角色
     * @param listener     回调
     */
    void updateMemberByInvitation(long invitationId, String memberName, int memberRole, IFamilyMemberDataCallback<Boolean> listener);

    /**
     * 获取被邀请列表
     *
     * @param homeId  家庭HomeId
     * @param listener 邀请列表
     */
    void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<InvitationMemberBean>> listener);

}
