/* Stand-in for the WeChat open SDK (a share and sign-in service that no registry serves): only the members the share code calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * The stand-in API looks for the WeChat app by its package; a request is handed to that app as a
 * plain text share.
 */
public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The API level a WeChat that supports timeline shares reports. */
    private static final int TIMELINE_SUPPORTED_API = 0x21020001;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Registers nothing here: the result is true only when id equals the appId given
                // to createWXAPI, whereas the WeChat SDK registers the app with WeChat.
                return appId != null && appId.equals(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return packageInfo() != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                // Any installed WeChat gets this one fixed level in this stub, whereas the WeChat
                // SDK reports the level of the app actually installed.
                return packageInfo() == null ? 0 : TIMELINE_SUPPORTED_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                String text = send.message.description;
                if (send.message.mediaObject instanceof WXTextObject) {
                    text = ((WXTextObject) send.message.mediaObject).text;
                } else if (send.message.mediaObject instanceof WXWebpageObject) {
                    text = ((WXWebpageObject) send.message.mediaObject).webpageUrl;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WECHAT_PACKAGE)
                        .putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
                return true;
            }

            private PackageInfo packageInfo() {
                try {
                    return app.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        };
    }
}
