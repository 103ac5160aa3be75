/*
 * Wraps two session-bound cloud calls for linked projects. One fetches the list, parsed into
 * CloudProjectBean items, and the other unlinks one project and reports success as a Boolean; each
 * delivers its result asynchronously to the given listener.
 */
package com.tuya.smart.safety.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CloudProjectBean;

import java.util.ArrayList;

public class AuthManageBusiness extends Business {
    private static final String API_CAPP_LIST = "tuya.op.user.capp.list";
    private static final String API_UNBIND_CAPP = "tuya.op.user.capp.unbind";


    //获取关联项目
    public void requestCappList(ResultListener<ArrayList<CloudProjectBean>> resultListener){
        ApiParams apiParams = new ApiParams(API_CAPP_LIST, "1.0");
        // setSessionRequire marks the call as needing a logged-in session.
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudProjectBean.class, resultListener);
    }

    //解绑项目
    public void unBindCapp(ResultListener<Boolean> resultListener,String cappId,String appUserId){
        ApiParams apiParams = new ApiParams(API_UNBIND_CAPP, "1.0");
        apiParams.putPostData("cappId",cappId);
        apiParams.putPostData("appUserId",appUserId);
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, resultListener);
    }
}
