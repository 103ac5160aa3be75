/*
 * Builds and sends two asynchronous requests through the inherited Business helpers: one fetches a
 * home's invitation members as a list, the other creates a default home from a request bean. Each
 * method fills an ApiParams with a fixed API name at version 1.0, adds post data, and lets the
 * request helper deliver the parsed result to the caller's listener.
 */
package com.tuya.smart.family.domain.data;

import android.text.TextUtils;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;

import java.util.ArrayList;

public class FamilyBusiness extends Business {

    private static final String TUYA_INVITATION_MEMBER_LIST = "tuya.m.group.invitation.list";

    private static final String TUYA_M_LOCATION_ADD_DEFAULT = "tuya.m.location.add_default";


    public void getInvitationMembers(long homeId, Business.ResultListener<ArrayList<InvitationMemberBean>> listener) {
        ApiParams apiParams = new ApiParams(TUYA_INVITATION_MEMBER_LIST, "1.0");
        // The home id is posted under the key groupId, and the response is parsed as a list of
        // InvitationMemberBean.
        apiParams.putPostData("groupId", homeId);
        asyncArrayList(apiParams, InvitationMemberBean.class, listener);

    }

    public void addDefaultFamily(CreateFamilyRequestBean bean, Business.ResultListener<HomeResponseBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_LOCATION_ADD_DEFAULT, "1.0");
        apiParams.putPostData("name", bean.getFamilyName());
        // A latitude or longitude of exactly 0.0 counts as unset and is left out of the post data,
        // so a point at 0.0 is never sent.
        if (bean.getLat() != 0.0d) {
            apiParams.putPostData("lat", bean.getLat());
        }
        if (bean.getLon() != 0.0d) {
            apiParams.putPostData("lon", bean.getLon());
        }
        apiParams.putPostData("rooms", bean.getRooms());
        // geoName is sent only when the address is neither null nor empty.
        if (!TextUtils.isEmpty(bean.getAddress())) {
            apiParams.putPostData("geoName", bean.getAddress());
        }
        asyncRequest(apiParams, HomeResponseBean.class, listener);
    }
}
