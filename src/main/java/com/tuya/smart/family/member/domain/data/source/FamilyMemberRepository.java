/*
 * Forwards each family-member data request unchanged to a remote data source that it creates once
 * in its constructor and keeps for its lifetime. Callbacks are passed straight through, so results
 * and errors arrive exactly as the remote source delivers them. onDestroy should be called once
 * the repository is no longer needed, so the remote source can release its network business
 * object.
 */
package com.tuya.smart.family.member.domain.data.source;

import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.data.source.remote.FamilyMemberRemoteDataSource;

import java.util.List;

public class FamilyMemberRepository implements FamilyMemberDataSource {

    private final FamilyMemberRemoteDataSource mPermissionRemoteDataSource;

    public FamilyMemberRepository() {
        mPermissionRemoteDataSource = new FamilyMemberRemoteDataSource();
    }

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback) {
        mPermissionRemoteDataSource.getFamilyEditConfig(callback);
    }

    @Override
    public void updateMemberByInvitation(long invitationId, String memberName, int memberRole, IFamilyMemberDataCallback<Boolean> listener) {
        mPermissionRemoteDataSource.updateMemberByInvitation(invitationId, memberName, memberRole, listener);
    }

    @Override
    public void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<InvitationMemberBean>> listener) {
        mPermissionRemoteDataSource.getInvitationMembers(homeId, listener);
    }

    public void onDestroy() {
        if (mPermissionRemoteDataSource != null) {
            mPermissionRemoteDataSource.onDestroy();
        }
    }
}
