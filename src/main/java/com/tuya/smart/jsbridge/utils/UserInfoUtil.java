/*
 * Tells the web page whether the logged-in user is a temporary one, as a JSON object with the
 * single boolean temporaryUser.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class UserInfoUtil {

    private final static int TYPE_TEMPORARY_USER = 8;

    public static JSONObject genTemporaryUser(){
        JSONObject jsonObject = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // No logged-in user counts as not temporary; only user type 8 gives true.
        if(user != null && user.getUserType() == TYPE_TEMPORARY_USER){
            jsonObject.put("temporaryUser", true);
        }else{
            jsonObject.put("temporaryUser", false);
        }
        return jsonObject;
    }
}
