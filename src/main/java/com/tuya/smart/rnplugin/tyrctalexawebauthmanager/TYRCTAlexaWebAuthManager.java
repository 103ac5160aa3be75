/*
 * Exposes voice-assistant account linking to JavaScript as the React Native module
 * TYRCTAlexaWebAuthManager. Each method looks up its backing service, AvsTokenService or
 * AlexaSystemService, through MicroContext's service manager on every call and forwards devId and
 * its other arguments to it. Token results reach JavaScript through the caller's callback as a
 * StateType code, in some methods followed by a map of token fields. Redirect URLs reported by
 * getAuthInfoCode travel the other way, as a webViewEvent device event. The module keeps no fields
 * of its own, so calls share no state here.
 */
package com.tuya.smart.rnplugin.tyrctalexawebauthmanager;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.alexa.authorize.api.AvsTokenService;
import com.tuya.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.tuya.smart.alexa.authorize.api.bean.TokenResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.speechpush.api.AlexaSystemService;

public class TYRCTAlexaWebAuthManager extends ReactContextBaseJavaModule implements ITYRCTAlexaWebAuthManagerSpec {

    @Override
    public String getName() {
        // JavaScript reaches this module through NativeModules under this exact name.
        return "TYRCTAlexaWebAuthManager";
    }

    public TYRCTAlexaWebAuthManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void setWebAuthInfo(String devId, ReadableMap map, Callback result) {
        // Callback contract shared with getAuthInfo: the first argument is a StateType code, and
        // the second is a token map on success or null on error, including when the service cannot
        // be found.
        AvsTokenService service = MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
        if (service != null) {
            // The four keys code, client_id, client_secret and redirect_uri are read as strings
            // from map and handed to the service together with devId.
            String code = map.getString("code");
            String client_id = map.getString("client_id");
            String client_secret = map.getString("client_secret");
            String redirect_uri = map.getString("redirect_uri");
            service.setAuthInfoWidthCode(code, client_id, client_secret, redirect_uri, devId, new AvsTokenService.AuthorizationCallBack() {
                @Override
                public void onSuccess(String devId, TokenResponse tokenResponse) {
                    // This local map shadows the incoming parameter map; it carries the token
                    // fields back to JavaScript.
                    WritableMap map = Arguments.createMap();
                    map.putString("access_token", tokenResponse.access_token);
                    map.putString("refresh_token", tokenResponse.refresh_token);
                    map.putString("token_type", tokenResponse.token_type);
                    // expires_in is sent as text whatever its type; for example, 3600 becomes the
                    // string "3600".
                    map.putString("expires_in", String.valueOf(tokenResponse.expires_in));
                    // A successful call with an empty or null access token still reports
                    // NotAuthorized (code 1); a non-empty token gives Authorized (code 0).
                    if (TextUtils.isEmpty(tokenResponse.access_token)) {
                        result.invoke(StateType.TYAVSAuthStateNotAuthorized.getType(), map);
                    } else {
                        result.invoke(StateType.TYAVSAuthStateAuthorized.getType(), map);
                    }
                }

                @Override
                public void onFailure(String devId, String message) {
                    // Failure reports Error (code 2) with a null map, and the service's message is
                    // not passed on.
                    result.invoke(StateType.TYAVSAuthStateError.getType(), null);
                }
            });
        } else {
            result.invoke(StateType.TYAVSAuthStateError.getType(), null);
        }
    }

    @Override
    @ReactMethod
    public void getAuthInfo(String devId, Callback result) {
        AvsTokenService service = MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
        if (service != null) {
            // This is the same service lookup as authState, but the callback here also receives
            // the token fields.
            service.getAuthInfoWithDevId(devId, new AvsTokenService.AuthorizationCallBack() {
                @Override
                public void onSuccess(String devId, TokenResponse tokenResponse) {
                    WritableMap map = Arguments.createMap();
                    map.putString("access_token", tokenResponse.access_token);
                    map.putString("refresh_token", tokenResponse.refresh_token);
                    map.putString("token_type", tokenResponse.token_type);
                    map.putString("expires_in", String.valueOf(tokenResponse.expires_in));
                    if (TextUtils.isEmpty(tokenResponse.access_token)) {
                        result.invoke(StateType.TYAVSAuthStateNotAuthorized.getType(), map);
                    } else {
                        result.invoke(StateType.TYAVSAuthStateAuthorized.getType(), map);
                    }
                }

                @Override
                public void onFailure(String devId, String message) {
                    result.invoke(StateType.TYAVSAuthStateError.getType(), null);
                }
            });
        } else {
            result.invoke(StateType.TYAVSAuthStateError.getType(), null);
        }
    }

    @Override
    @ReactMethod
    public void authState(String devId, Callback result) {
        AvsTokenService service = MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
        if (service != null) {
            service.getAuthInfoWithDevId(devId, new AvsTokenService.AuthorizationCallBack() {
                @Override
                public void onSuccess(String devId, TokenResponse tokenResponse) {
                    // Only the state code is returned, using the same empty-token rule as
                    // getAuthInfo.
                    if (TextUtils.isEmpty(tokenResponse.access_token)) {
                        result.invoke(StateType.TYAVSAuthStateNotAuthorized.getType());
                    } else {
                        result.invoke(StateType.TYAVSAuthStateAuthorized.getType());
                    }
                }

                @Override
                public void onFailure(String devId, String message) {
                    result.invoke(StateType.TYAVSAuthStateError.getType());
                }
            });
        } else {
            result.invoke(StateType.TYAVSAuthStateError.getType());
        }
    }

    @Override
    @ReactMethod
    public void localesChanged(String devId, String language, Callback result) {
        // If AlexaSystemService is not found, result is never invoked, unlike the token methods,
        // which report Error.
        AlexaSystemService systemService = MicroContext.getServiceManager().findServiceByInterface(AlexaSystemService.class.getName());
        if (systemService != null) {
            systemService.setLanguage(devId, language, new AlexaSystemService.LanguageCallBack() {
                @Override
                public void onSuccess(String devId) {
                    // result is null-checked before use; success passes true and failure passes
                    // false.
                    if (result != null) {
                        result.invoke(true);
                    }
                }

                @Override
                public void onFailure(String devId, String message) {
                    if (result != null) {
                        result.invoke(false);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void signOut(String devId, Callback result) {
        // Follows the same pattern as localesChanged: a boolean result, and no callback at all
        // when the service is missing.
        AlexaSystemService systemService = MicroContext.getServiceManager().findServiceByInterface(AlexaSystemService.class.getName());
        if (systemService != null) {
            systemService.signOut(devId, new AlexaSystemService.SignOutCallBack() {
                @Override
                public void onSuccess(String devId) {
                    Log.i("speech-push", "signOut onSuccess");
                    if (result != null) {
                        result.invoke(true);
                    }
                }

                @Override
                public void onFailure(String devId, String message) {
                    Log.i("speech-push", "signOut onFailure");
                    if (result != null) {
                        result.invoke(false);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void getAuthInfoCode(String url) {
        AvsTokenService service = MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
        if (service != null) {
            // The false flag is passed through unchanged. Each time the RedirectCallBack runs,
            // which can be after this method returns, its URL is forwarded to JavaScript through
            // webViewEvent. No event is sent when the service is missing.
            service.getAuthInfoCode(getReactApplicationContext(), url, false, new AvsTokenService.RedirectCallBack() {
                @Override
                public void run(AuthorizeCallBackModel authorizeCallBackModel) {
                    WritableMap map = Arguments.createMap();
                    map.putString("url", authorizeCallBackModel.getUrl());
                    webViewEvent(map);
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void finishWebView() {
        // Does nothing when the token service cannot be found.
        AvsTokenService service = MicroContext.getServiceManager().findServiceByInterface(AvsTokenService.class.getName());
        if (service != null) {
            service.finishWebView();
        }
    }

    /**
     * Annotated as a ReactMethod, so JavaScript can trigger it too; native code reaches it from
     * getAuthInfoCode's redirect callback.
     */
    @Override
    @ReactMethod
    public void webViewEvent(ReadableMap map) {
        // Entries are copied into a newly created WritableMap with merge, and the emitted payload
        // is that new map; JS listeners subscribe to the webViewEvent name.
        WritableMap eventData = Arguments.createMap();
        eventData.merge(map);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("webViewEvent", eventData);
    }

    /**
     * Numeric authorization states sent to JavaScript as the first callback argument: 0 for
     * authorized, 1 for an empty access token, and 2 for a failure or a missing service.
     */
    public enum StateType {
        TYAVSAuthStateAuthorized(0), TYAVSAuthStateNotAuthorized(1), TYAVSAuthStateError(2);

        StateType(int type) {
            this.type = type;
        }

        int type;

        public int getType() {
            return type;
        }
    }

}
