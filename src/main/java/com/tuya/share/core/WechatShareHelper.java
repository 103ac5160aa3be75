/*
 * Sends share requests to WeChat through its open SDK, or skips the SDK and opens WeChat's image
 * share screens with an explicit intent. The single enum constant holds the API handle made in
 * init and the callback of the latest share, so init must run before share. share checks that
 * WeChat is installed and, for timeline, the supported API level. It turns a remote LOCAL_IMG into
 * a downloaded file, then sendMessageToWX builds the message through createMessage and one add
 * method per share type. onResponse reports a result code to whichever callback share stored last,
 * until onDestroy clears it.
 */
package com.tuya.share.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tuya.share.core.model.ShareInfo;
import com.tuya.share.core.model.SharePlatform;

import java.io.File;
import java.util.ArrayList;

/**
 * Enum singleton: INSTANCE is the only helper, so api and callback are shared by every caller.
 */
enum WechatShareHelper implements IShare {
    INSTANCE;

    /**
     * Set by init; share and sendMessageToWX use it without a null check, so calling share before
     * init fails.
     */
    private IWXAPI api;
    /**
     * Callback of the last share that passed the install and version checks; read by onResponse
     * and cleared by onDestroy. Early failures in share report to the argument instead and leave
     * this field unchanged.
     */
    private ShareCallback callback;

    /**
     * A null or empty appId throws before anything is created, so a failed init leaves api as it
     * was. The app id is registered right after the API object is made.
     */
    void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("AppId of Wechat must not be empty!");
        }
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    @Override
    public void share(final Activity activity, final ShareInfo shareInfo, final ShareCallback callback) {
        // Not installed: report WX_UNINSTALL and stop; the stored callback keeps its previous
        // value.
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onError(ErrorCode.WX_UNINSTALL, activity.getString(R.string.share_wx_uninstall));
            }
            return;
        }

        // Every platform other than WECHAT_TIMELINE, including QQ and QZONE, is later sent with
        // the chat session scene.
        final boolean timeLine = shareInfo.getPlatform() == SharePlatform.WECHAT_TIMELINE;
        // Timeline sharing needs a minimum supported WeChat API level
        if (timeLine && api.getWXAppSupportAPI() < 0x21020001) {
            if (callback != null) {
                callback.onError(ErrorCode.WX_LOW_VERSION, activity.getString(R.string.share_wx_version_low_error));
            }
            return;
        }

        // Stored only now, after both checks pass, so onResponse reaches this caller; a later
        // share replaces it.
        this.callback = callback;
        // With LOCAL_IMG present, the image must exist on disk before anything is sent; without
        // it, the message is built straight from params.
        if (shareInfo.getParams().containsKey("LOCAL_IMG")) {
            final String url = shareInfo.getParams().getString("LOCAL_IMG");
            // A key that is present but empty counts as a missing image.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onError(ErrorCode.IMG_NOT_FOUND,
                            activity.getString(R.string.share_img_not_found));
                }
                return;
            }
            // Remote image: download it first, then overwrite LOCAL_IMG with the local path so
            // that addImage and addTitleSummaryAndThumb decode a file, not a URL. This changes the
            // caller's ShareInfo Bundle in place.
            if (Utils.isRemoteUrl(url)) {
                Downloader.downloadFile(activity, url, new Downloader.ResultCallback() {
                    @Override
                    public void onSuccess(String pathName) {
                        shareInfo.getParams().putString("LOCAL_IMG", pathName);
                        sendMessageToWX(activity, shareInfo, callback, timeLine);
                    }

                    @Override
                    public void onFailed() {
                        if (callback != null) {
                            callback.onError(ErrorCode.IMG_DOWNLOAD_ERROR,
                                    activity.getString(R.string.share_download_error));
                        }
                    }
                });
            } else {
                // A local path that does not exist fails early with IMG_NOT_FOUND, before any
                // message is built.
                if (!Utils.isFileExist(url)) {
                    if (callback != null) {
                        callback.onError(ErrorCode.IMG_NOT_FOUND,
                                activity.getString(R.string.share_img_not_found));
                    }
                    return;
                }
                sendMessageToWX(activity, shareInfo, callback, timeLine);
            }
        } else {
            sendMessageToWX(activity, shareInfo, callback, timeLine);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the stored callback, so onResponse reports to no one until another share gets past
        // its checks.
        callback = null;
    }

    /**
     * Bypasses the SDK and sends the LOCAL_IMG file by an ACTION_SEND intent aimed at WeChat's
     * image share screen, or at its timeline screen for WECHAT_TIMELINE. It returns silently when
     * LOCAL_IMG is absent. The path is used as given, with no existence or remote-URL check, and
     * no callback is involved.
     */
    void shareSingleImageWithoutSDK(Context context, ShareInfo shareInfo) {
        if (!shareInfo.getParams().containsKey("LOCAL_IMG")) {
            return;
        }
        // Runs before a file Uri is built and put into an intent for another app.
        Utils.disableStrictMode();

        Uri imgUri = Uri.fromFile(new File(shareInfo.getParams().getString("LOCAL_IMG")));
        Intent intent = new Intent();
        ComponentName comp;
        if (shareInfo.getPlatform() == SharePlatform.WECHAT_TIMELINE) {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        }
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // SUMMARY becomes the caption; if it is absent, getString yields null and the extra is
        // null.
        intent.putExtra("Kdescription", shareInfo.getParams().getString("SUMMARY"));
        context.startActivity(intent);
    }

    /**
     * Like the single-image path, but sends every path in MULTI_LOCAL_IMGS with
     * ACTION_SEND_MULTIPLE. A missing key or a null list returns without launching anything, while
     * an empty list still launches WeChat with no images.
     */
    void shareMultipleImagesWithoutSDK(Context context, ShareInfo shareInfo) {
        if (!shareInfo.getParams().containsKey("MULTI_LOCAL_IMGS")) {
            return;
        }

        ArrayList<String> imgPaths = shareInfo.getParams().getStringArrayList("MULTI_LOCAL_IMGS");
        if (imgPaths == null) {
            return;
        }
        Utils.disableStrictMode();

        Intent intent = new Intent();
        ComponentName comp;
        if (shareInfo.getPlatform() == SharePlatform.WECHAT_TIMELINE) {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        }
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);

        ArrayList<Uri> imgUris = new ArrayList<>();
        for (String path : imgPaths) {
            // The Uri is built by prefixing the path text, not through Uri.fromFile as in the
            // single-image case.
            imgUris.add(Uri.parse("file:///" + path));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgUris);
        intent.setType("image/*");
        intent.putExtra("Kdescription", shareInfo.getParams().getString("SUMMARY"));
        context.startActivity(intent);
    }

    /**
     * Unwraps the SDK response to its errCode.
     */
    void onResponse(Context context, BaseResp response) {
        onResponse(context, response.errCode);
    }

    /**
     * Only ERR_OK and ERR_USER_CANCEL get their own callbacks; every other code becomes onError
     * with OTHERS. If no callback is stored, the result is dropped.
     */
    void onResponse(Context context, int errCode) {
        if (callback != null) {
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    callback.onSuccess();
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    callback.onCancel();
                    break;
                }
                default: {
                    callback.onError(ErrorCode.OTHERS, context.getString(R.string.share_failed));
                    break;
                }
            }
        }
    }

    /**
     * Builds and sends one request. A null message from createMessage reports RESOURCE_ERROR to
     * the callback passed in, not the stored one, and the scene is chosen only after the message
     * exists.
     */
    private void sendMessageToWX(final Activity activity, final ShareInfo shareInfo,
                                 final ShareCallback callback,
                                 boolean timeLine) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = createMessage(activity, req, shareInfo.getParams());
        if (req.message == null) {
            if (callback != null) {
                callback.onError(ErrorCode.RESOURCE_ERROR, activity.getString(R.string.share_resource_error));
            }
            return;
        }
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Dispatches on SHARE_TYPE: 0 text, 1 image, 2 music, 3 video, 4 web page. Bundle.getInt
     * returns 0 for a missing key, so a Bundle without SHARE_TYPE is sent as text. Any other
     * value, say 7, leaves success false and returns null.
     */
    private WXMediaMessage createMessage(Context context, SendMessageToWX.Req req, Bundle params) {
        WXMediaMessage msg = new WXMediaMessage();
        int shareType = params.getInt("SHARE_TYPE");
        boolean success = false;
        switch (shareType) {
            case 0: {
                success = addText(context, req, msg, params);
                break;
            }
            case 1: {
                success = addImage(context, req, msg, params);
                break;
            }
            case 2: {
                success = addMusic(context, req, msg, params);
                break;
            }
            case 3: {
                success = addVideo(context, req, msg, params);
                break;
            }
            case 4: {
                success = addPage(context, req, msg, params);
                break;
            }
        }
        if (!success) {
            return null;
        }
        return msg;
    }

    /**
     * The text goes into both the text object and the description; a missing TEXT gives null for
     * both.
     */
    private boolean addText(Context context, SendMessageToWX.Req req, WXMediaMessage msg, Bundle params) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = params.getString("TEXT");
        msg.mediaObject = textObj;
        msg.description = textObj.text;
        req.transaction = buildTransaction("text");
        return true;
    }

    /**
     * With LOCAL_IMG, the image object points at the file through imagePath and the decoded bitmap
     * only feeds the thumbnail. Otherwise the RES_IMG resource is decoded and embedded in the
     * object itself. LOCAL_IMG wins when both keys exist.
     */
    private boolean addImage(Context context, SendMessageToWX.Req req, WXMediaMessage msg, Bundle params) {
        WXImageObject imgObj;
        Bitmap bmp;
        if (params.containsKey("LOCAL_IMG")) {
            String imgUrl = params.getString("LOCAL_IMG");
            imgObj = new WXImageObject();
            imgObj.imagePath = imgUrl;
            bmp = BitmapFactory.decodeFile(imgUrl);
        } else {
            // getInt returns 0 when RES_IMG is absent.
            bmp = BitmapFactory.decodeResource(context.getResources(), params.getInt("RES_IMG"));
            imgObj = new WXImageObject(bmp);
        }
        msg.mediaObject = imgObj;
        msg.thumbData = BitmapUtils.bmpToByteArray(bmp);
        req.transaction = buildTransaction("img");
        return true;
    }

    /**
     * Music, video and page follow one pattern: set the URL on the media object, add title,
     * summary and thumbnail, then tag the transaction.
     */
    private boolean addMusic(Context context, SendMessageToWX.Req req, WXMediaMessage msg, Bundle params) {
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = params.getString("MUSIC_URL");
        msg.mediaObject = musicObject;
        if (!addTitleSummaryAndThumb(context, msg, params)) {
            return false;
        }
        req.transaction = buildTransaction("music");
        return true;
    }

    private boolean addVideo(Context context, SendMessageToWX.Req req, WXMediaMessage msg, Bundle params) {
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = params.getString("VIDEO_URL");
        msg.mediaObject = videoObject;
        if (!addTitleSummaryAndThumb(context, msg, params)) {
            return false;
        }
        req.transaction = buildTransaction("video");
        return true;
    }

    private boolean addPage(Context context, SendMessageToWX.Req req, WXMediaMessage msg, Bundle params) {
        WXWebpageObject pageObject = new WXWebpageObject();
        pageObject.webpageUrl = params.getString("PAGE_URL");
        msg.mediaObject = pageObject;
        if (!addTitleSummaryAndThumb(context, msg, params)) {
            return false;
        }
        req.transaction = buildTransaction("webpage");
        return true;
    }

    /**
     * Title and summary are copied only when present, so absent keys leave the message defaults. A
     * thumbnail comes from LOCAL_IMG if present, otherwise from RES_IMG; with neither key,
     * thumbData stays unset. The method always returns true.
     */
    private boolean addTitleSummaryAndThumb(Context context, WXMediaMessage msg, Bundle params) {
        if (params.containsKey("TITLE")) {
            msg.title = params.getString("TITLE");
        }

        if (params.containsKey("SUMMARY")) {
            msg.description = params.getString("SUMMARY");
        }

        if (params.containsKey("LOCAL_IMG") || params.containsKey("RES_IMG")) {
            Bitmap bmp;
            if (params.containsKey("LOCAL_IMG")) {
                String imgUrl = params.getString("LOCAL_IMG");
                bmp = BitmapFactory.decodeFile(imgUrl);
            } else {
                bmp = BitmapFactory.decodeResource(context.getResources(), params.getInt("RES_IMG"));
            }
            msg.thumbData = BitmapUtils.bmpToByteArray(bmp);
        }
        return true;
    }

    /**
     * The transaction id is the type followed by the current milliseconds, for example "video"
     * then the clock digits; a null type gives the digits alone. Two requests of one type in the
     * same millisecond get equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
