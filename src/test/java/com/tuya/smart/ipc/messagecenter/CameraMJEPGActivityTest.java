/*
 * Checks the MJPEG frame player of a video alarm, reached the way a user reaches it. An alarm with
 * a picture and an MJPEG video is sent to a newly registered user; the message centre opens by
 * route, its first row opens the details page, and a tap on that row's image starts the player.
 * `opened` pulls the wanted Intent from each page's started activities, and `list` lays out a
 * RecyclerView so its view holders exist. The first test reads the player's title and empty frame
 * list. The second test confirms a delete and then asks the message instance how many report
 * messages are left.
 */
package com.tuya.smart.ipc.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.MessageStandIn;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraMJEPGActivity;
import com.tuya.smart.message.base.activity.message.MessageCenterActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test registers its own user and message id, so the count asserted after the delete is not
 * changed by the other test's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMJEPGActivityTest {

    /**
     * Skips started Intents until one targets `page`; if none remains, `getNextStartedActivity`
     * returns null and the loop ends with a NullPointerException.
     */
    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    private static RecyclerView list(Activity page, int id) {
        RecyclerView list = page.findViewById(id);
        list.measure(0, 0);
        // A tall layout area lays out enough rows for `findViewHolderForAdapterPosition` to return
        // a holder; without measure and layout it would return null.
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The message centre's alarms of one camera, its MJPEG video alarm's media tapped: the player's start. */
    private static Intent tapMjpegAlarm(String email, String id) {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", email, "pw", true);
        MessageBean message = new MessageBean();
        message.setId(id);
        // The source id comes from the message id, so each test's alarm belongs to a camera id of
        // its own.
        message.setMsgSrcId(id + "-cam");
        message.setMsgTypeContent("Motion at the gate");
        message.setMsgContent("Motion");
        message.setAttachPics("http://cam.local/m1.jpg");
        message.setAttachVideos(Collections.singletonList("http://cam.local/m1.mjpeg?sign=1@k1"));
        message.setTime(1700000000L);
        // Sent as a report message, which is the type the message centre lists and the type the
        // deletion check in the second test counts.
        MessageStandIn.send(Cloud.INSTANCE.current.user.getUid(), MessageType.MSG_REPORT, message);

        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_MESSAGE_CENTER, null, 0);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened(caller, MessageCenterActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The first row of the message centre leads to the details page that holds this alarm.
        list(center, R.id.rv_message_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, opened(center, MessageDetailsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The tap goes on the row's `iv_bg` image, not on the row itself; that image is what
        // starts the player.
        list(details, R.id.rv_message_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_bg).performClick();
        return opened(details, CameraMJEPGActivity.class);
    }

    /** A camera's MJPEG video alarm opens the frame player, which shows the alarm and no frames (no camera cloud here). */
    @Test
    public void anMjpegVideoAlarmOpensTheFramePlayer() {
        Intent intent = tapMjpegAlarm("mjpeg-ann@test", "mjpeg-m1");
        // The player is started with "ENCRYPT_VIDEO" as its media type.
        assertEquals("ENCRYPT_VIDEO", intent.getStringExtra("message_media_type"));
        CameraMJEPGActivity player = Robolectric.buildActivity(CameraMJEPGActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Motion at the gate", ((TextView) player.findViewById(R.id.tv_sub_title)).getText().toString());
        // No frames are loaded for the MJPEG link, so the image list stays empty while the page
        // stays open.
        assertEquals(0, list(player, R.id.rv_images).getAdapter().getItemCount());
        assertFalse(player.isFinishing());
    }

    /** Deleting the alarm from its player, once confirmed, removes it from the message centre and closes the player. */
    @Test
    public void deletingTheAlarmFromItsPlayerRemovesIt() {
        CameraMJEPGActivity player = Robolectric.buildActivity(CameraMJEPGActivity.class, tapMjpegAlarm("mjpeg-dan@test", "mjpeg-m2")).setup().get();
        ShadowLooper.idleMainLooper();
        player.findViewById(R.id.album_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(player.isFinishing());
        // The result Intent given back to the caller carries the deleted alarm's id under "id".
        assertEquals("mjpeg-m2", shadowOf(player).getResultIntent().getStringExtra("id"));
        // A one-element array lets the callback write a count; -1 stays if `onSuccess` never runs,
        // so the assert of 0 also shows that the callback ran before the assert.
        int[] left = {-1};
        // The first page of up to 10 report messages for the current user; only this test's alarm
        // was ever sent to that user.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(0, 10, MessageType.MSG_REPORT, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                left[0] = result.getDatas().size();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        assertEquals(0, left[0]);
    }
}
