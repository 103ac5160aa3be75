/*
 * Declares the operations the Alexa web-auth module implements: token exchange and lookup,
 * authorization state, language change, sign-out, requesting an auth code from a URL, closing the
 * web view, and relaying web view events.
 */
package com.tuya.smart.rnplugin.tyrctalexawebauthmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTAlexaWebAuthManagerSpec {
    void setWebAuthInfo(String devId, ReadableMap map, Callback result);

    void getAuthInfo(String devId, Callback result);

    void authState(String devId, Callback result);

    void localesChanged(String devId, String language, Callback result);

    void signOut(String devId, Callback result);

    void getAuthInfoCode(String url);

    void finishWebView();

    void webViewEvent(ReadableMap map);
}
