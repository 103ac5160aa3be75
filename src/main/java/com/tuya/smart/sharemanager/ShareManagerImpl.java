/*
 * Implements the share service on Android. WeChat sharing goes through ShareHelper, keyed by the
 * WeChat sign-in app id. SMS and e-mail go through ACTION_SENDTO intents, and copying goes to the
 * clipboard. Every other ShareType falls back to the system share chooser. All installed-app
 * checks go through isInstalled, which asks the PackageManager of MicroContext's application, and
 * launchSharePlatform reuses getEmailPackage to aim the e-mail intent at one app.
 */
package com.tuya.smart.sharemanager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.share.core.ShareHelper;
import com.tuya.share.core.model.SharePlatform;
import com.tuya.share.core.model.WechatShareInfo;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sharemanager.api.AbsShareManager;
import com.tuya.smart.sharemanager.constant.ShareType;
import com.tuya.smart.social.login_base.keyutils.WechatLoginKeyUtils;

import java.util.Collections;
import java.util.List;

public class ShareManagerImpl extends AbsShareManager {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    @Override
    public String getWxAppId() {
        // Reuses the WeChat sign-in key instead of a separate key for sharing.
        return WechatLoginKeyUtils.getWxKey();
    }

    @Override
    public void initWxShare(String wxAppId) {
        // Registers only the WeChat session platform, keyed by the given app id; the TYPE_WX
        // branch of launchSharePlatform shares through this same ShareHelper.
        ShareHelper.INSTANCE.init(MicroContext.getApplication(), Collections.singletonMap(SharePlatform.WECHAT_SESSION, wxAppId));
    }

    @Override
    public boolean isWxInstalled() {
        return isInstalled(WECHAT_PACKAGE);
    }

    /**
     * The package of the app that handles mailto: links, or "" when there is none.
     */
    @Override
    public String getEmailPackage() {
        PackageManager pm = MicroContext.getApplication().getPackageManager();
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // resolveActivity gives the user's default mail app, or the system chooser activity when
        // no default is set; null means no activity handles mailto: at all, and the method then
        // returns "" without listing handlers.
        ResolveInfo info = pm.resolveActivity(mailto, 0);
        if (info == null || info.activityInfo == null) {
            return "";
        }
        List<ResolveInfo> handlers = pm.queryIntentActivities(mailto, 0);
        for (ResolveInfo handler : handlers) {
            // A real default app appears among the handlers and wins. The chooser does not appear
            // among them, so with two mail apps and no default, the loop finds no match and the
            // first handler in the list is returned.
            if (info.activityInfo.packageName.equals(handler.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
        }
        return handlers.isEmpty() ? "" : handlers.get(0).activityInfo.packageName;
    }

    @Override
    public boolean checkEmailApkExist(String packageName) {
        // A null or empty name returns false without asking the PackageManager, which covers the
        // "" that getEmailPackage returns when no mail app exists.
        return !TextUtils.isEmpty(packageName) && isInstalled(packageName);
    }

    @Override
    public void launchSharePlatform(Activity activity, ShareType type, String content) {
        switch (type) {
            case TYPE_WX:
                ShareHelper.INSTANCE.shareWechat(activity, WechatShareInfo.createTextInfo(false, content), null);
                break;
            case TYPE_SMS:
                // smsto: carries no number, so the user picks the recipient, and the text goes in
                // the sms_body extra.
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", content));
                break;
            case TYPE_EMAIL:
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .setPackage(getEmailPackage()).putExtra(Intent.EXTRA_TEXT, content));
                break;
            case TYPE_COPY:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is null, so only the text is placed on the clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
                break;
            default:
                // Any ShareType not matched above lands here; the null title leaves the chooser's
                // default heading.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivity(Intent.createChooser(send, null));
                break;
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // Absence is known only through the exception: getPackageInfo returns data for an
            // installed package and throws NameNotFoundException otherwise.
            MicroContext.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
