/*
 * Drives the message centre end to end. Messages for a registered Cloud user are sent through
 * MessageStandIn, the centre is opened by its route, and each test clicks rows, menu items and
 * links, following each started intent into the next screen. Alarm messages group into one box per
 * device. The tests cover grouping, the details list, deletion in edit mode, mark-all-read, and a
 * home message whose link opens a device panel. The helpers idle the main looper and force layout
 * so that view holders exist before rows are read.
 */
package com.tuya.smart.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;

import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.MessageStandIn;
import com.tuya.smart.message.base.activity.message.MessageCenterActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.video.activity.VideoActivity;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Drains the caller's queue of started activities until it reaches an intent for the wanted
     * class, discarding earlier starts. If no start matches, the queue runs out with a null intent
     * and the loop fails.
     */
    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    private static <T extends Activity> T start(Activity from, Class<T> page) {
        // The target is built from the intent that was actually started, so it reads the same
        // extras the router or previous screen put in.
        return Robolectric.buildActivity(page, opened(from, page)).setup().get();
    }

    /**
     * Source id and type content are both set to the device string, and the box title later equals
     * that string.
     */
    private static void alarm(String uid, String id, String device, String text, String picture) {
        MessageBean message = new MessageBean();
        message.setId(id);
        message.setMsgSrcId(device);
        message.setMsgTypeContent(device);
        message.setMsgContent(text);
        message.setAttachPics(picture);
        message.setHasNotRead(true);
        // Every alarm gets the same time and starts unread; the red-dot and tab-marker checks rely
        // on the unread state.
        message.setTime(1700000000L);
        MessageStandIn.send(uid, MessageType.MSG_REPORT, message);
    }

    /** The message centre, opened through its route. */
    private static MessageCenterActivity openCenter() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_MESSAGE_CENTER, null, 0);
        MessageCenterActivity center = start(caller, MessageCenterActivity.class);
        // Fragment creation and list loading are posted during setup. Without idling, the pager's
        // fragments and rows may not exist yet.
        ShadowLooper.idleMainLooper();
        return center;
    }

    private static void tapMenu(MessageCenterActivity center, int item) {
        // performIdentifierAction dispatches as if the item were tapped. Idling afterwards lets
        // the title and list updates land before assertions.
        center.getToolBar().getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The shown list's laid-out rows. */
    private static RecyclerView list(Activity page) {
        // Other pages use the first rv_message_list found. In the centre, each pager tab holds a
        // MessageFragment with that same id, so the fragment whose "type" argument equals the
        // current item plus one is chosen, for example tab 1 maps to type 2.
        RecyclerView list = page.findViewById(R.id.rv_message_list);
        if (page instanceof MessageCenterActivity) {
            int tab = ((ViewPager) page.findViewById(R.id.vp_message)).getCurrentItem();
            for (Fragment fragment : ((MessageCenterActivity) page).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MessageFragment && fragment.getArguments().getInt("type") == tab + 1) {
                    list = fragment.requireView().findViewById(R.id.rv_message_list);
                }
            }
        }
        // Measuring and laying out in a 1000 by 20000 box makes the RecyclerView bind holders.
        // Without it, findViewHolderForAdapterPosition returns null.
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
        MessageCenterActivity center = start(caller, MessageCenterActivity.class);
        ShadowLooper.idleMainLooper();
        // Index 2 is the right-hand compound drawable of the first tab label. It is non-null while
        // alarms are unread; the read-all test expects null after marking.
        assertNotNull(((TextView) ((ViewGroup) center.findViewById(R.id.tab_message)).getChildAt(0)).getCompoundDrawables()[2]);

        RecyclerView boxes = list(center);
        // Three alarms from two devices give two boxes, and the door box with both its alarms sits
        // at position 0.
        assertEquals(2, boxes.getAdapter().getItemCount());
        View door = boxes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("msg-door", ((TextView) door.findViewById(R.id.tv_title)).getText().toString());
        door.performClick();

        MessageDetailsActivity details = start(center, MessageDetailsActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView alarms = list(details);
        // The door box's details hold only its two alarms. Row 0's image opens VideoActivity with
        // the a3 picture and type "PIC", so the later-sent door alarm is listed first.
        assertEquals(2, alarms.getAdapter().getItemCount());
        alarms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_bg).performClick();
        Intent video = opened(details, VideoActivity.class);
        assertEquals("http://cam.local/a3.jpg", video.getStringExtra("message_media_url"));
        assertEquals("PIC", video.getStringExtra("message_media_type"));
    }

    @Test
    public void anAlarmBoxCheckedInEditModeIsDeletedFromTheListAndTheCloud() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "msg-edna@test", "pw", true);
        String uid = Cloud.INSTANCE.current.user.getUid();
        alarm(uid, "e1", "edna-door", "Door opened", "");
        alarm(uid, "e2", "edna-smoke", "Smoke found", "");
        MessageCenterActivity center = openCenter();

        // In edit mode the title changes and checkboxes show. Tapping a row then selects it
        // instead of opening details, and the title formats the count, here 1.
        tapMenu(center, R.id.action_message_edit);
        assertEquals(center.getString(R.string.edit), center.getTitle().toString());
        RecyclerView boxes = list(center);
        assertEquals(View.VISIBLE, boxes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select).getVisibility());
        boxes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(center.getString(R.string.ty_message_item_selected), 1), center.getTitle().toString());
        // Delete drops the selected box, which the remaining row and counts show was the smoke
        // box. It also removes that device's alarms from MessageStandIn, and the title returns to
        // the centre's, ending edit mode.
        tapMenu(center, R.id.action_message_delete);

        boxes = list(center);
        assertEquals(1, boxes.getAdapter().getItemCount());
        assertEquals("edna-door", ((TextView) boxes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, MessageStandIn.alarmsOf("edna-smoke").size());
        assertEquals(1, MessageStandIn.alarmsOf("edna-door").size());
        assertEquals(center.getString(R.string.message_center), center.getTitle().toString());
    }

    @Test
    public void markingAllAlarmsReadClearsTheirDotsAndTheCloudsNews() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "msg-rita@test", "pw", true);
        String uid = Cloud.INSTANCE.current.user.getUid();
        alarm(uid, "r1", "rita-door", "Door opened", "");
        alarm(uid, "r2", "rita-door", "Door opened again", "");
        MessageCenterActivity center = openCenter();
        // The red dot shows because every alarm was created unread.
        assertEquals(View.VISIBLE, list(center).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red_dot).getVisibility());

        tapMenu(center, R.id.action_message_read_all);

        assertEquals(View.GONE, list(center).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red_dot).getVisibility());
        // The "alarm" entry of hasNew turning false shows the read state is written back, not just
        // repainted.
        assertFalse((Boolean) MessageStandIn.hasNew().get("alarm"));
        assertNull(((TextView) ((ViewGroup) center.findViewById(R.id.tab_message)).getChildAt(0)).getCompoundDrawables()[2]);
    }

    @Test
    public void aHomeMessagesDetailsOpenThePanelOfItsDevice() throws Exception {
        // Sets up a home through the module's calls. Login and home detail report through the
        // callback, whose await(1000) yields the result JSON carrying homeId.
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", "msg-dora@test");
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
        JSONObject add = new JSONObject();
        add.put("page", "add");
        // The "add" page opens the activator entrance. Each idleFor advances the looper clock so
        // delayed posts run, and row 1 of the right-hand type list leads to WifiChooseActivity.
        module.tuyaPage(add);
        Activity entrance = start(page, ActivatorEntranceActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right))
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity wifi = start(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.et_wifi_choose_ssid)).setText("dora-wifi");
        ((EditText) wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.et_wifi_choose_password)).setText("secret");
        wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_wifi_choose_next).performClick();
        Activity reset = start(wifi, DeviceResetActivity.class);
        reset.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_reset_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity activator = start(reset, DeviceActivatorActivity.class);
        // The clock moves 5000 ms so the activator's delayed steps finish and start
        // BindSuccessActivity. A shorter wait could leave no start to find.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Activity result = start(activator, BindSuccessActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        result.findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        // After the tap on complete, the bound device is first in the home's device list, and its
        // id goes into the panel action URL.
        String socket = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0).getDevId();
        MessageBean message = new MessageBean();
        message.setId("d1");
        message.setMsgTypeContent("Socket");
        message.setMsgContent("The socket was switched on");
        message.setActionURL("tuyaSmart://panel?devId=" + socket);
        // Sent as MSG_FAMILY, the message shows on the second tab. setCurrentItem(1) below selects
        // it, and list() then picks the fragment of type 2.
        MessageStandIn.send("msg-dora@test", MessageType.MSG_FAMILY, message);
        MessageCenterActivity center = openCenter();
        ((ViewPager) center.findViewById(R.id.vp_message)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        TextView content = list(center).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The last ClickableSpan in the content is taken as the panel link. Idling after the click
        // lets the start be recorded on the centre.
        links[links.length - 1].onClick(content);
        shadowOf(Looper.getMainLooper()).idle();

        // The panel intent's devId must equal the id carried in the action URL.
        assertEquals(socket, opened(center, TYRCTSmartPanelActivity.class).getStringExtra("devId"));
    }
}
