/*
 * Implements the Alexa service. Setting the language answers at once, and signing out is passed to
 * LogoutManager, whose result is forwarded to the caller's callback.
 */
package com.tuya.smart.speechpush;

import com.tuya.smart.alexa.authoriza.LogoutManager;
import com.tuya.smart.alexa.authorize.api.AvsTokenService;
import com.tuya.smart.speechpush.api.AlexaSystemService;

/**
 * Alexa on a device: its language and signing its account out (through the device's stored token).
 */
public class AlexaSystemServiceImpl extends AlexaSystemService {

    @Override
    public void setLanguage(String homeId, String locale, LanguageCallBack callBack) {
        // Reports success at once with the locale it was given and sends no request; homeId is not
        // read.
        callBack.onSuccess(locale);
    }

    @Override
    public void signOut(String devId, SignOutCallBack callBack) {
        // LogoutManager takes its own callback type, so this adapter forwards each outcome with
        // the device id and message unchanged.
        LogoutManager.signOut(devId, new AvsTokenService.SignOutCallBack() {
            @Override
            public void onSuccess(String devId) {
                callBack.onSuccess(devId);
            }

            @Override
            public void onFailure(String devId, String errorMsg) {
                callBack.onFailure(devId, errorMsg);
            }
        });
    }
}
