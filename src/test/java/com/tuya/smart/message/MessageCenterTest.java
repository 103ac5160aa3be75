package com.tuya.smart.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.MessageStandIn;
import com.tuya.smart.message.base.activity.message.MessageCenterActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.video.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    private static void alarm(String uid, String id, String device, String text, String picture) {
        MessageBean message = new MessageBean();
        message.setId(id);
        message.setMsgSrcId(device);
        message.setMsgTypeContent(device);
        message.setMsgContent(text);
        message.setAttachPics(picture);
        message.setHasNotRead(true);
        message.setTime(1700000000L);
        MessageStandIn.send(uid, MessageType.MSG_REPORT, message);
    }

    /** The shown list's laid-out rows. */
    private static RecyclerView list(Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_message_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    @Test
    public void anAlarmBoxOpensItsDevicesAlarmsAndTheirPicture() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "msg-mia@test", "pw", true);
        String uid = Cloud.INSTANCE.current.user.getUid();
        alarm(uid, "a1", "msg-door", "Door opened", "http://cam.local/a1.jpg");
        alarm(uid, "a2", "msg-smoke", "Smoke found", "");
        alarm(uid, "a3", "msg-door", "Door opened again", "http://cam.local/a3.jpg");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_MESSAGE_CENTER, null, 0);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened(caller, MessageCenterActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(((TextView) ((ViewGroup) center.findViewById(R.id.tab_message)).getChildAt(0)).getCompoundDrawables()[2]);

        RecyclerView boxes = list(center);
        assertEquals(2, boxes.getAdapter().getItemCount());
        View door = boxes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("msg-door", ((TextView) door.findViewById(R.id.tv_title)).getText().toString());
        door.performClick();

        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, opened(center, MessageDetailsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView alarms = list(details);
        assertEquals(2, alarms.getAdapter().getItemCount());
        alarms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_bg).performClick();
        Intent video = opened(details, VideoActivity.class);
        assertEquals("http://cam.local/a3.jpg", video.getStringExtra("message_media_url"));
        assertEquals("PIC", video.getStringExtra("message_media_type"));
    }
}
