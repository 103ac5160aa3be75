/*
 * Each static accessor looks up a login plugin by its plugin interface through
 * PluginManager.service, keeps it in that provider's static field, and asks it for the matching
 * login object. If the lookup gives null, the accessor returns null instead of a login object, so
 * callers must check for null. The lookup is repeated on every call rather than reused from the
 * field. The methods share no state with one another, so they can be called in any order.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.sociallogin_api.ITuyaBiometricFingerLogin;
import com.tuya.smart.sociallogin_api.ITuyaBiometricFingerLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaGoogleLogin;
import com.tuya.smart.sociallogin_api.ITuyaGoogleLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaLineLogin;
import com.tuya.smart.sociallogin_api.ITuyaLineLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaWechatLogin;
import com.tuya.smart.sociallogin_api.ITuyaWechatLoginPlugin;

public class SocialLoginPluginManager {
    private static final String TAG = "SocialLoginManager";
    /**
     * One field per provider, each written only by its own accessor and overwritten with a fresh
     * lookup result on every call.
     */
    private static ITuyaTwitterLoginPlugin mTwitterLognPlugin;
    private static ITuyaFacebookLoginPlugin mFacebookLoginPlugin;
    private static ITuyaQQLoginPlugin mQQLoginPlugin;
    private static ITuyaGoogleLoginPlugin mGoogleLoginPlugin;
    private static ITuyaWechatLoginPlugin mWechatLoginPlugin;
    private static ITuyaLineLoginPlugin mLineLoginPlugin;
    private static ITuyaBiometricFingerLoginPlugin mBiometricFingerLoginPlugin;

    public static ITuyaTwitterLogin getTwitterLoginInstance() {
        // The lookup runs before the null check, so a plugin registered after an earlier call that
        // returned null is found on the next call.
        mTwitterLognPlugin = PluginManager.service(ITuyaTwitterLoginPlugin.class);
        if (mTwitterLognPlugin == null) {
            // A null here means the plugin for this provider was not found, and callers get null
            // rather than an exception.
            return null;
        }
        return mTwitterLognPlugin.getTwitterLoginInstance();
    }

    public static ITuyaFacebookLogin getFacebookLoginInstance() {
        mFacebookLoginPlugin = PluginManager.service(ITuyaFacebookLoginPlugin.class);
        if (mFacebookLoginPlugin == null) {
            return null;
        }
        return mFacebookLoginPlugin.getFacebookLoginInstance();
    }

    public static ITuyaQQLogin getQQLoginInstance() {
        mQQLoginPlugin = PluginManager.service(ITuyaQQLoginPlugin.class);
        if (mQQLoginPlugin == null) {
            return null;
        }
        return mQQLoginPlugin.getQQLoginInstance();
    }


    public static ITuyaBiometricFingerLogin getBiometricFingerLoginInstance() {
        // This provider's plugin method is named getBiometricFingerLogInstance, unlike the other
        // accessors' names.
        mBiometricFingerLoginPlugin = PluginManager.service(ITuyaBiometricFingerLoginPlugin.class);
        if (mBiometricFingerLoginPlugin == null) {
            return null;
        }
        return mBiometricFingerLoginPlugin.getBiometricFingerLogInstance();
    }

    public static ITuyaGoogleLogin getGoogleLoginInstance() {
        mGoogleLoginPlugin = PluginManager.service(ITuyaGoogleLoginPlugin.class);
        if (mGoogleLoginPlugin == null) {
            return null;
        }
        return mGoogleLoginPlugin.getGoogleLoginInstance();
    }

    public static ITuyaWechatLogin getWechatLoginInstance() {
        mWechatLoginPlugin = PluginManager.service(ITuyaWechatLoginPlugin.class);
        if (mWechatLoginPlugin == null) {
            return null;
        }
        return mWechatLoginPlugin.getWechatLoginInstance();
    }


    public static ITuyaLineLogin getLineLoginInstance() {
        mLineLoginPlugin = PluginManager.service(ITuyaLineLoginPlugin.class);
        if (mLineLoginPlugin == null) {
            return null;
        }
        return mLineLoginPlugin.getLineLoginInstance();
    }
}
