/*
 * Shows a bottom-sheet share picker and passes the chosen target to the shared ShareHelper
 * singleton. init hands the platform-to-app-id map to ShareHelper, which sets the hasWecht and
 * hasQQ flags. share reads those flags to decide whether the sheet appears at all and which
 * buttons are visible. Each button builds a page ShareInfo from the ShareInfoWrapper fields and
 * passes it, with the caller's callback, to ShareHelper, then closes the sheet after a delay. init
 * must run before share: both flags start false, and share returns without showing anything while
 * they are.
 */
package com.tuya.share;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tuya.share.core.ShareCallback;
import com.tuya.share.core.ShareHelper;
import com.tuya.share.core.model.QQShareInfo;
import com.tuya.share.core.model.ShareInfo;
import com.tuya.share.core.model.SharePlatform;
import com.tuya.share.core.model.WechatShareInfo;

import java.util.Map;

public enum TuyaShare {
    INSTANCE;

    public void init(Context context, Map<SharePlatform, String> params) {
        ShareHelper.INSTANCE.init(context, params);
    }

    public void share(final Activity activity, final ShareInfoWrapper shareInfoWrapper, final ShareCallback callback){
        // Uses a 500 ms delay between a tap and closing the sheet.
        this.share(activity, shareInfoWrapper, callback, 500);
    }

    public void share(final Activity activity, final ShareInfoWrapper shareInfoWrapper, final ShareCallback callback, long dismissDialogDelay){
        // With no platform configured, no dialog appears and the callback is never called.
        if(!ShareHelper.INSTANCE.hasWecht && !ShareHelper.INSTANCE.hasQQ){
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // The parent is null because setContentView later places this view inside the dialog's own
        // container.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        View btnWeixin = contentView.findViewById(R.id.btnWeixin);
        btnWeixin.setVisibility(ShareHelper.INSTANCE.hasWecht ? View.VISIBLE : View.GONE);
        btnWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin(activity, shareInfoWrapper, callback);
                // The share starts first; the sheet closes dismissDialogDelay ms later, so it
                // stays visible briefly while the target app opens.
                dismissDialog(v, dialog, dismissDialogDelay);
            }
        });

        View btnWeixinTimeline = contentView.findViewById(R.id.btnWeixinTimeline);
        btnWeixinTimeline.setVisibility(ShareHelper.INSTANCE.hasWecht ? View.VISIBLE : View.GONE);
        btnWeixinTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixinTimeline(activity, shareInfoWrapper, callback);
                dismissDialog(v, dialog, dismissDialogDelay);
            }
        });

        View btnQQ = contentView.findViewById(R.id.btnQQ);
        btnQQ.setVisibility(ShareHelper.INSTANCE.hasQQ ? View.VISIBLE: View.GONE);
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(activity, shareInfoWrapper, callback);
                dismissDialog(v, dialog, dismissDialogDelay);
            }
        });

        View separate = contentView.findViewById(R.id.separate);
        ConstraintLayout container = contentView.findViewById(R.id.container);
        View visibleView;
        // The separator is placed under the first visible button row: Weixin when WeChat is
        // configured, otherwise QQ. For example, with only QQ configured, btnWeixin is GONE, so
        // the separator's top is tied to btnQQ's bottom.
        if(ShareHelper.INSTANCE.hasWecht){
            visibleView = btnWeixin;
        }else if(ShareHelper.INSTANCE.hasQQ){
            visibleView = btnQQ;
        }else{
            visibleView = btnWeixin;
        }
        ConstraintSet set = new ConstraintSet();
        // clone copies the container's current constraints, so applyTo changes only the
        // separator's top link and keeps the rest of the layout.
        set.clone(container);
        set.connect(separate.getId(), ConstraintSet.TOP, visibleView.getId(), ConstraintSet.BOTTOM);
        set.applyTo(container);

        View btnCancel = contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always waits 200 ms, whatever dismissDialogDelay is.
                dismissDialog(v, dialog, 200);
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void dismissDialog(View view, final BottomSheetDialog dialog, long delay){
        // The dismiss runs on the clicked view's UI thread after delay milliseconds.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, delay);
    }

    private void shareWeixin(Activity activity, ShareInfoWrapper shareInfoWrapper, ShareCallback callback) {
        // The first argument is false here and true in shareWeixinTimeline; that flag is the only
        // difference between the two methods.
        ShareInfo shareInfo = WechatShareInfo.createPageInfo(false, shareInfoWrapper.title, shareInfoWrapper.summary, shareInfoWrapper.targetUrl, shareInfoWrapper.imgUrl);
        ShareHelper.INSTANCE.shareWechat(activity, shareInfo, callback);
    }

    private void shareWeixinTimeline(Activity activity, ShareInfoWrapper shareInfoWrapper, ShareCallback callback) {
        ShareInfo shareInfo = WechatShareInfo.createPageInfo(true, shareInfoWrapper.title, shareInfoWrapper.summary, shareInfoWrapper.targetUrl, shareInfoWrapper.imgUrl);
        ShareHelper.INSTANCE.shareWechat(activity, shareInfo, callback);
    }

    private void shareQQ(Activity activity, ShareInfoWrapper shareInfoWrapper, ShareCallback callback) {
        // The QQ builder takes appName first and expects imgUrl before summary and targetUrl, an
        // order that differs from the WeChat builder's.
        ShareInfo shareInfo = QQShareInfo.createPageInfo(shareInfoWrapper.appName, shareInfoWrapper.title, shareInfoWrapper.imgUrl, shareInfoWrapper.summary, shareInfoWrapper.targetUrl);
        ShareHelper.INSTANCE.shareQQ(activity, shareInfo, callback);
    }
}
