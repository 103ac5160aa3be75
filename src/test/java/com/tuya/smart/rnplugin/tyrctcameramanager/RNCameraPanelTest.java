/*
 * Drives a paired camera's React Native panel end to end in Robolectric, with no device or
 * network. pairAndOpen signs a user in through the module bound to the entry page, walks the
 * add-device pages to pair the camera, then opens its panel and returns that panel's React
 * context. Each test then takes a native module from the context and calls it as the panel's
 * script would. Success callbacks append their first argument to the shared answers list, so each
 * assertion reads a fixed index set by the order of the calls. Failure callbacks throw at once.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiHotspotTipActivity;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.push.DoorBellCallService;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.MessageStandIn;
import com.tuya.smart.home.sdk.standin.StorageCloud;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.rnplugin.tyrctcameramessagemanager.TYRCTCameraMessageManager;
import com.tuya.smart.rnplugin.tyrctdoorbellmanager.TYRCTDoorBellManager;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.TYRCTImageEncryptUploadManager;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue's RN camera, paired from the add page, its panel's modules called as its script calls them. */
@RunWith(RobolectricTestRunner.class)
public class RNCameraPanelTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own entry page, module and
     * answers list.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    /**
     * The module is bound to the entry page, so pages it opens are read back from that page's
     * started-activity queue.
     */
    private final EternModule module = UniRuntime.createModule(page);
    /**
     * Copy-on-write, because some callbacks can append from other threads while the test thread
     * polls size and reads entries.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Set by pairAndOpen from the home's first device; the tests that follow use it for paths, DP
     * reads and upload targets.
     */
    private String devId;

    /**
     * Advances the main looper's simulated clock and runs every task that falls due within that
     * time. Work on other threads does not advance, which is why later tests poll with
     * Thread.sleep instead.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes and removes the next intent started from the activity, so each call uses up one start.
     * It fails the test if nothing was started or if the intent targets another class.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the page from the exact intent that started it, so extras set by the previous page
     * reach it, and then runs it through setup.
     */
    private <T extends Activity> T open(Activity from, Class<T> page) {
        return Robolectric.buildActivity(page, next(from, page)).setup().get();
    }

    /** Signs uid in, pairs the RN camera (Video Surveillance, its fourth row) by its hotspot and opens its panel: its React context. */
    private ReactContext pairAndOpen(String uid) throws Exception {
        // One callback object serves both calls; each await returns the answer to the call made
        // just before it.
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        // The login answer carries the new user's home id, and the home detail request needs it
        // before the add page can list that home.
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);

        // The "add" page command starts ActivatorEntranceActivity from the entry page, and open
        // then checks that it did.
        JSONObject add = new JSONObject();
        add.put("page", "add");
        module.tuyaPage(add);
        Activity entrance = open(page, ActivatorEntranceActivity.class);
        // Gives both lists time to bind their rows; findViewHolderForAdapterPosition returns null
        // for a row that is not yet bound, and the click would then throw.
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_left))
                .findViewHolderForAdapterPosition(3).itemView.performClick();
        // Clicking the left list's fourth row (position 3) refills the right list; this wait lets
        // the right list's rows bind before the same position is clicked there.
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right))
                .findViewHolderForAdapterPosition(3).itemView.performClick();
        runFor(100);
        // The product picked on the right leads to Wi-Fi entry, then reset, then the hotspot tip,
        // then the activator, each page opened from the previous one.
        Activity wifi = open(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        Activity reset = open(wifi, DeviceResetActivity.class);
        reset.findViewById(R.id.tv_reset_next).performClick();
        runFor(100);
        Activity hotspot = open(reset, WifiHotspotTipActivity.class);
        hotspot.findViewById(R.id.tv_hotspot_next).performClick();
        Activity activator = open(hotspot, DeviceActivatorActivity.class);
        // Five simulated seconds let the activator run pairing and move on to the success page.
        runFor(5000);
        Activity result = open(activator, BindSuccessActivity.class);
        runFor(100);
        result.findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        // With a fresh uid for each test, the home holds only the device just paired, so index 0
        // is that camera. The product id check confirms the chosen rows led to the RN camera.
        devId = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0).getDevId();
        assertEquals("camera-rn", TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getProductId());

        // The "dev" command with the device id opens the panel activity from the entry page. The
        // returned React context is where every test looks up its native modules.
        JSONObject dev = new JSONObject();
        dev.put("page", "dev");
        dev.put("devId", devId);
        module.tuyaPage(dev);
        runFor(100);
        return open(page, TYRCTSmartPanelActivity.class).getReactContext();
    }

    /** Each answer to a success callback is kept; a failure fails the test. */
    private com.facebook.react.bridge.Callback ok() {
        // An answer with no arguments is stored as null, so every success callback still takes one
        // slot, and the indices used by the tests stay in line.
        return args -> answers.add(args.length == 0 ? null : args[0]);
    }

    /**
     * Throwing inside the callback makes any failure reported by a module fail the test, and the
     * message carries the module's first argument.
     */
    private static com.facebook.react.bridge.Callback failed() {
        return args -> {
            throw new AssertionError("failed: " + args[0]);
        };
    }

    /**
     * The panel's camera connects, shows its live view, takes a snapshot into its snapshot folder
     * and a recording into its record folder.
     */
    @Test
    public void anRNCameraConnectsTakesASnapshotAndARecording() throws Exception {
        // The answers fill in call order: connect at 0, isConnected at 1, startPreview at 2,
        // snapShoot at 3, startRecord at 4, isRecording at 5 and stopRecord at 6.
        TYRCTCameraManager camera = (TYRCTCameraManager) pairAndOpen("camrn-kai").getNativeModule("TYRCTCameraManager");
        camera.connect(ok(), failed());
        // One simulated second lets the connection finish before isConnected is asked.
        runFor(1000);
        camera.isConnected(ok());
        assertEquals(true, answers.get(1));
        camera.startPreview(ok(), failed());
        camera.snapShoot(ok(), failed());
        // The snapshot answer is a file path, and its parent folder must be the device's snapshot
        // folder from IPCCameraUtils.
        File snapshot = new File((String) answers.get(3));
        assertTrue(snapshot.isFile());
        assertEquals(new File(IPCCameraUtils.recordSnapshotPath(devId)), snapshot.getParentFile());

        camera.startRecord(ok(), failed());
        // Two simulated seconds of recording, so the clip written on stop is not empty.
        runFor(2000);
        camera.isRecording(ok());
        assertEquals(true, answers.get(5));
        camera.stopRecord(ok(), failed());
        // The stop answer is the clip's path; it must have bytes and sit in the device's record
        // folder, which is a different folder from the snapshot one.
        File clip = new File((String) answers.get(6));
        assertTrue(clip.length() > 0);
        assertEquals(new File(IPCCameraUtils.recordPath(devId)), clip.getParentFile());
    }

    /**
     * A doorbell call rings; the panel answers it (the ringing stops, the doorbell hears it
     * answered through its feedback DP) and hangs it up.
     */
    @Test
    public void aDoorbellCallIsAnsweredAndHungUpFromThePanel() throws Exception {
        // The panel is opened before the service starts, so the doorbell manager is live when the
        // call arrives.
        ReactContext panel = pairAndOpen("camrn-lea");
        Bundle params = new Bundle();
        params.putString("devId", devId);
        params.putString("msgId", "camrn-call-1");
        params.putString("extra_camera_type", DoorBellCallService.MSG_TYPE_DOORBELL);
        params.putString("title", "Someone is at the door");
        // The call service is started with a message-center URL and a bundle naming the device,
        // the message id and the doorbell message type; startCommand makes it ring. The answer
        // below is matched to the call by that same message id.
        ServiceController<DoorBellCallService> ringing = Robolectric.buildService(DoorBellCallService.class,
                new Intent(page, DoorBellCallService.class).putExtra("url", "tuyaSmart://messageCenter").putExtra("params", params))
                .create().startCommand(0, 1);

        TYRCTDoorBellManager bell = (TYRCTDoorBellManager) panel.getNativeModule("TYRCTDoorBellManager");
        bell.answerDoorBellCall("camrn-call-1", ok(), failed());
        runFor(100);
        // Answering stops the ringing service on its own, writes "1" to the device's DP "154" in
        // Cloud, and marks the call model as answered by this phone.
        assertTrue(shadowOf(ringing.get()).isStoppedBySelf());
        assertEquals("1", String.valueOf(Cloud.INSTANCE.device(devId).getDps().get("154")));
        assertTrue(TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("camrn-call-1").isAnsweredBySelf());

        // Hanging up removes the call model for that message id, and the panel's last emitted
        // event must be the hang-up event.
        bell.hangupDoorBellCall("camrn-call-1");
        assertNull(TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("camrn-call-1"));
        assertEquals("doorBellCallDidHangUp", panel.getEmittedEvents().get(panel.getEmittedEvents().size() - 1).name);
        ringing.destroy();
    }

    /** A message's video, kept encrypted in the cloud's storage, is listed among the camera's messages and downloaded decrypted. */
    @Test
    public void aMessagesVideoAttachmentIsDownloaded() throws Exception {
        ReactContext panel = pairAndOpen("camrn-max");
        // A varying byte pattern, so any decryption error or wrong offset shows up in the
        // byte-for-byte comparison at the end.
        byte[] clip = new byte[20000];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) (i * 13);
        }
        File plain = new File(page.getCacheDir(), "camrn-clip.mp4");
        Files.write(plain.toPath(), clip);
        String key = "0123456789abcdef";
        // Only the encrypted bytes go into StorageCloud.FILES under the message path; the key
        // reaches the download only through the "@" suffix of the attachment URL.
        File encrypted = EncryptUtils.encryptFile(key, plain, plain.getPath() + ".enc");
        StorageCloud.FILES.put("/msg/camrn-clip.mp4", Files.readAllBytes(encrypted.toPath()));
        MessageBean alarm = new MessageBean();
        alarm.setId("camrn-msg-1");
        alarm.setMsgSrcId(devId);
        alarm.setMsgTypeContent("Motion");
        // Times are in seconds, and the message is dated one minute ago so it falls within what
        // the list returns.
        alarm.setTime(System.currentTimeMillis() / 1000 - 60);
        alarm.setAttachVideos(Collections.singletonList("https://" + StorageCloud.HOST + "/msg/camrn-clip.mp4@" + key));
        // The message is sent to the signed-in user's uid as a report message, the type that
        // obtainMessageList reads back.
        MessageStandIn.send(Cloud.INSTANCE.current.user.getUid(), MessageType.MSG_REPORT, alarm);

        TYRCTCameraMessageManager messages = (TYRCTCameraMessageManager) panel.getNativeModule("TYRCTCameraMessageManager");
        messages.obtainMessageList(Arguments.createArray(), 0, 0, 0, 10, ok(), failed());
        // answers[0] is the list as a JSON string. The first message's first attachVideos entry is
        // handed on unchanged, so the download uses the URL the list returned.
        String attachment = JSON.parseArray((String) answers.get(0)).getJSONObject(0).getJSONArray("attachVideos").getString(0);
        messages.startDownloadVideoMessageAttachmentWithUrl(attachment, "camrn-saved.mp4", 640, ok(), failed());
        // The download ends on another thread, so the test polls for the second answer for up to
        // 100 × 50 ms = 5 s; idling the looper would not move it forward.
        for (int i = 0; i < 100 && answers.size() < 2; i++) {
            Thread.sleep(50);
        }
        // answers[1] is the saved file's path, and its bytes must equal the original clip, which
        // shows they were decrypted.
        assertArrayEquals(clip, Files.readAllBytes(new File((String) answers.get(1)).toPath()));
    }

    /**
     * A picture sent over P2P to a device that is not there: the session's set-up fails through
     * connectDevice's callback, and the batch then ends failed with the picture among its failures.
     */
    @Test
    public void anUploadForADeviceThatIsNotThereFails() throws Exception {
        ReactContext panel = pairAndOpen("camrn-ned");
        TYRCTImageEncryptUploadManager uploads = (TYRCTImageEncryptUploadManager) panel.getNativeModule("TYRCTImageEncryptUploadManager");
        // "camrn-gone" is not a device in the home, so the connect answer at index 0 carries
        // success false and code -2.
        uploads.connectDevice("camrn-gone", ok());
        runFor(100);
        com.facebook.react.bridge.ReadableMap connected = (com.facebook.react.bridge.ReadableMap) answers.get(0);
        assertEquals(false, connected.getBoolean("success"));
        assertEquals(-2, connected.getInt("code"));

        File picture = new File(page.getCacheDir(), "camrn-upload.jpg");
        Files.write(picture.toPath(), "a picture".getBytes());
        com.facebook.react.bridge.WritableArray files = Arguments.createArray();
        files.pushString("file://" + picture.getPath());
        // answers[1] is this batch's task id. The batch runs off the main thread, so the loop
        // below polls the emitted events for up to 200 × 50 ms = 10 s.
        uploads.p2p_batchUploadToDeviceWithTitle("camrn-gone", files, ok());
        com.facebook.react.bridge.ReadableMap end = null;
        for (int i = 0; i < 200 && end == null; i++) {
            Thread.sleep(50);
            // Events are copied with toArray before scanning, so events emitted during the scan do
            // not disturb it. Each pass keeps the last "p2p_UploadProgress" event, and its data
            // becomes the end state once the batch is done.
            for (Object event : panel.getEmittedEvents().toArray()) {
                if ("p2p_UploadProgress".equals(((ReactContext.JSEvent) event).name)) {
                    end = (com.facebook.react.bridge.ReadableMap) ((ReactContext.JSEvent) event).data;
                }
            }
        }
        // The final event must belong to this batch, report code 2, and list the picture's file
        // URL, exactly as sent, under success.failedImages.
        assertEquals(answers.get(1), end.getString("batchTaskId"));
        assertEquals(2, end.getInt("code"));
        assertEquals("file://" + picture.getPath(), end.getMap("success").getArray("failedImages").getString(0));
    }

    /** A batch whose picture is not on the phone still ends, the picture among its failures. */
    @Test
    public void aBatchWithAMissingPictureEndsWithItFailed() throws Exception {
        ReactContext panel = pairAndOpen("camrn-nia");
        TYRCTImageEncryptUploadManager uploads = (TYRCTImageEncryptUploadManager) panel.getNativeModule("TYRCTImageEncryptUploadManager");
        File missing = new File(page.getCacheDir(), "camrn-missing.jpg");
        com.facebook.react.bridge.WritableArray files = Arguments.createArray();
        files.pushString("file://" + missing.getPath());
        // The file was never written, so the picture is missing. answers[0] is the task id, and
        // the batch is sent to the paired device itself.
        uploads.batchUploadToDeviceWithTitle(devId, files, ok());
        com.facebook.react.bridge.ReadableMap end = null;
        for (int i = 0; i < 100 && end == null; i++) {
            Thread.sleep(50);
            for (Object event : panel.getEmittedEvents().toArray()) {
                com.facebook.react.bridge.ReadableMap data = (com.facebook.react.bridge.ReadableMap) ((ReactContext.JSEvent) event).data;
                // Only a progress event flagged complete ends the wait, for up to 100 × 50 ms = 5
                // s; events from earlier in the batch are skipped.
                if ("batchUploadProgress".equals(((ReactContext.JSEvent) event).name) && data.getBoolean("complete")) {
                    end = data;
                }
            }
        }
        assertEquals(answers.get(0), end.getString("batchTaskId"));
        assertEquals(1, end.getInt("failed"));
        assertEquals(missing.getPath(), end.getArray("failedImages").getMap(0).getString("imagePath"));
    }

    /** A snapshot plays in the phone's player, which is handed a content address it may read. */
    @Test
    public void aSnapshotPlaysInThePhonesPlayer() throws Exception {
        TYRCTCameraManager camera = (TYRCTCameraManager) pairAndOpen("camrn-noa").getNativeModule("TYRCTCameraManager");
        camera.connect(ok(), failed());
        runFor(1000);
        camera.startPreview(ok(), failed());
        camera.snapShoot(ok(), failed());
        // The snapshot path is the newest answer, so the check does not depend on how many answers
        // came before it.
        String snapshot = (String) answers.get(answers.size() - 1);
        WritableMap play = Arguments.createMap();
        play.putString("path", snapshot);
        // The media player is started from the entry page, so its intent is read from that page's
        // queue.
        camera.gotoMediaPlayer(play);
        Intent player = shadowOf(page).getNextStartedActivity();
        // The player gets a content URI with read permission, not the raw file path, and reading
        // that URI through the resolver gives back the snapshot's exact bytes.
        assertEquals("content", player.getData().getScheme());
        assertTrue((player.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Files.readAllBytes(new File(snapshot).toPath()),
                page.getContentResolver().openInputStream(player.getData()).readAllBytes());
    }
}
