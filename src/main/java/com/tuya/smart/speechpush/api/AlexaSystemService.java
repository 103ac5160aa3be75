/*
 * Defines an abstract MicroService contract for two asynchronous operations: setting a language
 * locale for a home, and signing out with a response string. Each operation reports its outcome
 * through its own callback, with either a result string or an error code and message.
 */
package com.tuya.smart.speechpush.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AlexaSystemService extends MicroService {
    public abstract void setLanguage(String homeId, String locale, LanguageCallBack callBack);
    public abstract void signOut(String response, SignOutCallBack callBack);

    public interface LanguageCallBack {
        void onSuccess(String result);
        void onFailure(String errorCode, String errorMessage);
    }

    public interface SignOutCallBack {
        void onSuccess(String result);
        void onFailure(String errorCode, String errorMessage);
    }
}
