/*
 * Carries a camera alarm from delivery through the message centre to its picture, audio or video
 * page, then out again through deletion. alarm() registers a new user, makes it current and builds
 * the message. tap() sends the message to that user, opens the message centre through the router,
 * clicks the first row to reach the details page, clicks a media view in the first detail row and
 * returns the intent that starts the expected page. Each test builds that page, deletes through
 * the confirm dialog and checks with alarmsLeft() that the report list is empty. alarm() must run
 * before tap(), because tap() reads the current user's uid.
 */
package com.tuya.smart.ipc.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.MessageStandIn;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.message.base.activity.message.MessageCenterActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.personal.PersonalRouter;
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

/** A camera's picture, audio and video alarms, opened from the message centre, and their deletion. */
@RunWith(RobolectricTestRunner.class)
public class CameraMessageMediaTest {

    /**
     * Takes intents that `from` started, in order, until one targets `page`, so earlier starts
     * such as extra screens are skipped. Each intent taken is removed from the queue, so a later
     * call cannot see it again. If nothing matches, getNextStartedActivity returns null once the
     * queue is empty and the loop throws a NullPointerException.
     */
    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * RecyclerView binds view holders only after measure and layout; without these two calls
     * findViewHolderForAdapterPosition(0) returns null. measure(0, 0) passes unspecified specs,
     * and the 1000 by 20000 bounds leave room to lay out the rows.
     */
    private static RecyclerView list(Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_message_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The alarms of one camera in the message centre, the first alarm's media (view id) tapped. */
    private static Intent tap(MessageBean message, int media, Class<?> page) {
        // Delivered to Cloud.INSTANCE.current, which alarm() has just set, so this user's message
        // list holds only this alarm and it is row 0 below.
        MessageStandIn.send(Cloud.INSTANCE.current.user.getUid(), MessageType.MSG_REPORT, message);
        // A plain activity that only hosts the router call, so the started intent can be read from
        // its shadow.
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_MESSAGE_CENTER, null, 0);
        // Built from the exact intent the router produced, so any extras it added reach the
        // message centre.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened(caller, MessageCenterActivity.class)).setup().get();
        // Runs work posted to the main looper so the list is filled before row 0 is looked up.
        ShadowLooper.idleMainLooper();
        list(center).findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, opened(center, MessageDetailsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // `media` is a view id inside the detail row, for example R.id.iv_bg for the picture or
        // R.id.rl_audio for the audio entry.
        list(details).findViewHolderForAdapterPosition(0).itemView.findViewById(media).performClick();
        return opened(details, page);
    }

    /**
     * Each test passes its own email, so each registers a different user and sees no messages from
     * the other tests. msgSrcId becomes the id plus "-cam", for example "audio-a1" gives
     * "audio-a1-cam", which the audio and video tests later read back as extra_camera_uuid.
     */
    private static MessageBean alarm(String email, String id) {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", email, "pw", true);
        MessageBean message = new MessageBean();
        message.setId(id);
        message.setMsgSrcId(id + "-cam");
        message.setMsgTypeContent("Someone at the door");
        message.setMsgContent("Doorbell");
        message.setTime(1700000000L);
        return message;
    }

    /**
     * Counts report messages on page 0, at most 10. The one-slot array lets the anonymous callback
     * write a result that the method can return.
     */
    private static int alarmsLeft() {
        // Starts at -1, so if onSuccess never runs before the return, or onError runs instead, the
        // result is -1 rather than 0 and the emptiness checks fail.
        int[] left = {-1};
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(0, 10, MessageType.MSG_REPORT, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                left[0] = result.getDatas().size();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        return left[0];
    }

    /** A camera's encrypted picture alarm opens its photo page; deleting it, once confirmed, removes the alarm and closes the page. */
    @Test
    public void aPictureAlarmOpensItsPhotoPageWhichDeletesIt() {
        MessageBean message = alarm("photo-pia@test", "photo-p1");
        // A picture attachment; tapping iv_bg on a message with only a picture is expected to open
        // the photo page.
        message.setAttachPics("http://cam.local/p1.jpg@key1");
        CameraPhotoActivity page = Robolectric.buildActivity(CameraPhotoActivity.class, tap(message, R.id.iv_bg, CameraPhotoActivity.class)).setup().get();
        assertEquals("Someone at the door", ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString());

        page.findViewById(R.id.album_delete).performClick();
        // Deletion goes through only after the dialog's confirm button is clicked; the idle below
        // lets the deletion and the finish complete.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // The photo page hands the deleted message's id back in its result intent.
        assertEquals("photo-p1", shadowOf(page).getResultIntent().getStringExtra("id"));
        assertEquals(0, alarmsLeft());
    }

    /** A camera's audio alarm opens its player, which stays paused (no camera cloud here), and deletes it. */
    @Test
    public void anAudioAlarmOpensItsPlayer() {
        MessageBean message = alarm("audio-ada@test", "audio-a1");
        message.setAttachAudios(Collections.singletonList("http://cam.local/a1.aac@key2"));
        Intent intent = tap(message, R.id.rl_audio, CameraAudioActivity.class);
        // The camera uuid comes from msgSrcId as alarm() set it.
        assertEquals("audio-a1-cam", intent.getStringExtra("extra_camera_uuid"));
        CameraAudioActivity page = Robolectric.buildActivity(CameraAudioActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView play = page.findViewById(R.id.tv_audio_play);
        // With no stream to play, the label still reads "Play" after the click, and the page stays
        // open.
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Play", play.getText().toString());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.album_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(0, alarmsLeft());
    }

    /** A camera's video alarm (not MJPEG) opens its video player, which deletes it. */
    @Test
    public void aVideoAlarmOpensItsVideoPlayer() {
        MessageBean message = alarm("video-vic@test", "video-v1");
        // With a video attached as well as a picture, the same iv_bg tap must start the video
        // page, not the photo page.
        message.setAttachPics("http://cam.local/v1.jpg@key3");
        message.setAttachVideos(Collections.singletonList("http://cam.local/v1.mp4@key3"));
        Intent intent = tap(message, R.id.iv_bg, CameraVideoActivity.class);
        assertEquals("video-v1-cam", intent.getStringExtra("extra_camera_uuid"));
        CameraVideoActivity page = Robolectric.buildActivity(CameraVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Someone at the door", ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString());

        page.findViewById(R.id.album_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(0, alarmsLeft());
    }
}
