/*
 * Wraps FamilyMemberBusiness so that network results reach callers through
 * IFamilyMemberDataCallback instead of the business layer's ResultListener. Each request method
 * creates an anonymous listener that maps failure to onError, using the response's error code and
 * message, and success to onSuccess with the parsed result. The business object is created in the
 * constructor and shared by all requests. onDestroy releases it, so it should only be called once
 * no more requests are needed.
 */
package com.tuya.smart.family.member.domain.data.source.remote;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.data.source.FamilyMemberDataSource;
import com.tuya.smart.family.member.domain.data.source.business.FamilyMemberBusiness;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberRemoteDataSource implements FamilyMemberDataSource, IModel {

    /**
     * Created once per instance; every request method and onDestroy use this same object.
     */
    private FamilyMemberBusiness familyMemberBusiness;

    public FamilyMemberRemoteDataSource() {
        familyMemberBusiness = new FamilyMemberBusiness();
    }

    @Override
    public void onDestroy() {
        if (familyMemberBusiness != null) {
            familyMemberBusiness.onDestroy();
        }
    }

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback) {
        familyMemberBusiness.getFamilyEditConfig(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A null callback is allowed: the request is still sent, and its outcome is simply
                // dropped.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    // bizResult is the Boolean parsed by the business layer and is passed on as
                    // is.
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * 更新成员被邀请信息
     */
    @Override
    public void updateMemberByInvitation(long invitationId, String memberName, int memberRole, IFamilyMemberDataCallback<Boolean> callback) {
        // Uses the same failure and success mapping as getFamilyEditConfig, applied to the update
        // call.
        familyMemberBusiness.updateMemberByInvitation(invitationId, memberName, memberRole, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<InvitationMemberBean>> callback) {
        familyMemberBusiness.getInvitationMembers(homeId, new Business.ResultListener<ArrayList<InvitationMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<InvitationMemberBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<InvitationMemberBean> bizResult, String apiName) {
                if (callback != null) {
                    // The ArrayList from the business layer is handed on as the List the caller
                    // expects.
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

}
