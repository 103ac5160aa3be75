/*
 * Declares the share operations as a MicroService: WeChat setup (app id, init and install check),
 * finding and checking the e-mail app, and one launch method that picks the channel by ShareType.
 */
package com.tuya.smart.sharemanager.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sharemanager.constant.ShareType;

/**
 * Shares a text (an invitation) through WeChat, SMS, e-mail, the clipboard or the system sheet.
 */
public abstract class AbsShareManager extends MicroService {

    public abstract String getWxAppId();

    public abstract void initWxShare(String wxAppId);

    public abstract boolean isWxInstalled();

    public abstract String getEmailPackage();

    /**
     * Takes a package name, such as the one getEmailPackage returns.
     */
    public abstract boolean checkEmailApkExist(String packageName);

    public abstract void launchSharePlatform(Activity activity, ShareType type, String content);
}
