/*
 * Sets up the share singleton with a single platform and its app id, opens the share bottom sheet
 * for a page, and clicks its button twice: once before the messaging app's package is installed,
 * when the callback gets an error code, and once after, when an activity is started for that
 * package with the page's link as its text.
 */
package com.tuya.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tuya.share.core.ShareCallback;
import com.tuya.share.core.model.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The last code passed to onError; it stays 0 until an error is reported.
     */
    private int errorCode;

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int code, String errorMsg) {
            errorCode = code;
        }
    };

    @Test
    public void weChatButtonSharesThePageThroughWeChatOnceItIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BottomSheetDialog needs a MaterialComponents theme on its context.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Only this platform gets an app id, and the sheet then hides btnQQ.
        TuyaShare.INSTANCE.init(activity, Collections.singletonMap(SharePlatform.WECHAT_SESSION, "wx-app"));
        ShareInfoWrapper page = new ShareInfoWrapper();
        page.title = "Invitation";
        page.targetUrl = "https://example.invalid/join";

        TuyaShare.INSTANCE.share(activity, page, callback);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnWeixin).performClick();
        // With the package not installed, the click reports 10001 and starts nothing for it.
        assertEquals(10001, errorCode);

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Makes the package manager report the package as installed, so the same click now shares.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        TuyaShare.INSTANCE.share(activity, page, callback);
        sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.btnQQ).getVisibility());
        sheet.findViewById(R.id.btnWeixin).performClick();
        Intent sent;
        // Skips other started activities until one targets the package; if none does,
        // getNextStartedActivity returns null and the loop fails with an exception.
        do {
            sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        } while (!"com.tencent.mm".equals(sent.getPackage()));
        assertEquals("com.tencent.mm", sent.getPackage());
        // The page's targetUrl travels as the intent's EXTRA_TEXT.
        assertEquals(page.targetUrl, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
