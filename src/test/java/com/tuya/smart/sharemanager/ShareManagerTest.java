/*
 * Checks ShareToolHelper's share channels. SMS starts an activity with the data "smsto:" and the
 * text in the "sms_body" extra, while copy puts the text on the system clipboard. The share items
 * returned for true are exactly SMS, copy and more, in that order.
 */
package com.tuya.smart.sharemanager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.sharemanager.bean.ShareItemBean;
import com.tuya.smart.sharemanager.constant.ShareType;
import com.tuya.smart.sharemanager.ui.ShareToolHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void invitationGoesOutBySmsOrTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SMS channel starts an activity, so the shadow records it as the next started intent.
        ShareToolHelper.INSTANCE.launchSharePlatform(activity, ShareType.TYPE_SMS, "join my home");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("join my home", sms.getStringExtra("sms_body"));

        // Copy starts no activity; its result can only be seen on the clipboard.
        ShareToolHelper.INSTANCE.launchSharePlatform(activity, ShareType.TYPE_COPY, "code 1234");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareWaysLeaveOutWeChatWithoutItsKeyAndTheAppAccountOnReinvite() {
        List<ShareType> ways = new ArrayList<>();
        // Keeps only each item's type, in the order returned, because the list comparison below
        // depends on order.
        for (ShareItemBean item : ShareToolHelper.INSTANCE.getShareTypeItems(true)) {
            ways.add(item.getType());
        }
        assertEquals(List.of(ShareType.TYPE_SMS, ShareType.TYPE_COPY, ShareType.TYPE_MORE), ways);
    }
}
