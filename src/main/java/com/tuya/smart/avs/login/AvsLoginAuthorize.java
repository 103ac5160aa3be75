/*
 * Opens a login screen that receives the product id, serial number and code challenge as intent
 * extras, and passes that screen's outcome back to the caller's listener. The single enum instance
 * keeps the listener from requestAvsLogin. onLoginResult, onLoginError and onLoginCancel forward
 * to that listener, so a request must come first for a callback to reach anyone. A later request
 * replaces the listener, and only the latest caller hears the outcome.
 */
package com.tuya.smart.avs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.avs.api.AvsLoginListener;
import com.tuya.smart.avs.login.ui.AvsLoginEmptyActivity;
import com.syteno.stencil.utils.ActivityUtils;

public enum  AvsLoginAuthorize {
    INSTANCE;

    private AvsLoginListener loginListener;

    public void requestAvsLogin(Context context, String productId, String serialNumber, String codeChallenge, AvsLoginListener listener) {
        L.d("AvsLogin", "productId=" + productId + "  serialNumber=" + serialNumber + "  codeChallenge=" + codeChallenge);
        // Overwrites any earlier listener, so an outcome from an older request goes to whoever
        // asked last.
        loginListener=listener;
        Intent intent=new Intent(context, AvsLoginEmptyActivity.class);
        // These three keys carry the values to the launched screen; the reading side must use the
        // same strings.
        intent.putExtra("key_avs_login_product_id",productId);
        intent.putExtra("key_avs_login_serial_number",serialNumber);
        intent.putExtra("key_avs_login_code_challenge",codeChallenge);
        startActivity(context,intent);

    }

    public void onLoginError(int code, String msg){
        L.d("AvsLogin", "onLoginError:  code=" + code + "  msg=" + msg);
        // A callback that arrives before any request is logged and then dropped.
        if (null!=loginListener){
            loginListener.onLoginFail(code,msg);
        }
    }

    public void onLoginResult(String authCode, String redirectUri, String clientId,
                              String userName, String userEmail){
        L.d("AvsLogin", "onLoginResult:  redirectUri=" + redirectUri + "  clientId=" + clientId);
        if (null!=loginListener){
            loginListener.onLoginSuccess(authCode,redirectUri,clientId,userName,userEmail);
        }
    }

    public void onLoginCancel(){
        L.d("AvsLogin", "onLoginCancel");
        if (null!=loginListener){
            loginListener.onLoginCancel();
        }

    }

    private void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity; an Activity context needs no flag.
        if (context instanceof Activity) {
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
