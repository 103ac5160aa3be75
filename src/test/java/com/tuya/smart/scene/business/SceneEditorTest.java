package com.tuya.smart.scene.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.scene.lib.service.SceneBusiness;
import com.tuya.smart.scene.model.NormalScene;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scenes made in the editor from the start: sign-in, a socket paired from the add page, the editor's pickers. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditorTest {
    /**
     * Each test gets its own host activity with the module bound to it, and every router call
     * starts from this page.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);
    /**
     * Set during sign-in, then used to read the home's devices and scenes.
     */
    private long homeId;

    /**
     * Moves the main looper's clock forward by the given time and runs everything that falls due,
     * so a step's posted work and delays finish before the next step.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in and pairs a Wi-Fi socket from the add page; its id. */
    private String signInWithSocket(String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        // The login answer carries the new home's id, and the detail call then loads that home
        // before pages that list its devices open.
        module.tuyaLogin(login, callback);
        homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
        JSONObject add = new JSONObject();
        add.put("page", "add");
        // Asking the module for the add page starts the device-adding entrance from the host
        // activity.
        module.tuyaPage(add);
        Activity entrance = Robolectric.buildActivity(ActivatorEntranceActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The first category on the left, then the second type on the right, picks the Wi-Fi flow
        // that follows.
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_left)).findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right)).findViewHolderForAdapterPosition(1).itemView.performClick();
        runFor(100);
        // The Wi-Fi page needs an SSID before next leads on to the reset page.
        Activity wifi = open(entrance, WifiChooseActivity.class).get();
        ((EditText) wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_wifi_choose_next).performClick();
        Activity reset = open(wifi, DeviceResetActivity.class).get();
        reset.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_reset_next).performClick();
        runFor(100);
        Activity activator = open(reset, DeviceActivatorActivity.class).get();
        // Five seconds of virtual time let pairing finish and the bind success page start.
        runFor(5000);
        open(activator, BindSuccessActivity.class).get().findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        runFor(100);
        // The socket is read back as the home's first device, so this relies on it being the only
        // one.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0).getDevId();
    }

    /** The page that the activity started last, set up. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Fails at once if the caller's next recorded intent is for another page; otherwise builds
        // and sets up that page from the intent and lets it settle for 100 ms.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        runFor(100);
        return controller;
    }

    /**
     * Turns alternating keys and values into string extras, so extras("devId", "x") gives one
     * entry; with an odd count, pairs[i + 1] reads past the end of the array.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Routes from the host activity with the given extras and returns the scene editor that the
     * route opened.
     */
    private ActivityController<SceneDetailActivity> editor(String route, String... extras) {
        UrlRouter.execute(UrlRouter.makeBuilder(page, route, extras(extras)));
        return open(page, SceneDetailActivity.class);
    }

    private static void pick(int item) {
        // Clicks an item of the dialog shown last, which is how the editor's and pages' choice
        // dialogs are answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        runFor(100);
    }

    /**
     * Performs an item click with no row view, which reaches the list's item listener with that
     * position.
     */
    private static void tapRow(Activity activity, int id, int row) {
        ((ListView) activity.findViewById(id)).performItemClick(null, row, 0);
        runFor(100);
    }

    private static Object row(Activity activity, int id, int row) {
        // Returns the adapter's item at the row; the equality checks on it expect the row's shown
        // text.
        return ((ListView) activity.findViewById(id)).getAdapter().getItem(row);
    }

    /** Add action, a device, the socket, its switch set Off: the editor's action. */
    private void addSwitchOffAction(ActivityController<SceneDetailActivity> editor, String socketId) {
        // Action choice 0 is a device, switch_1 is row 0 on the action page, and choice 1 in its
        // value dialog sets Off.
        editor.get().findViewById(R.id.btn_scene_add_action).performClick();
        pick(0);
        Activity chooser = open(editor.get(), DeviceChooseActivity.class).get();
        assertEquals("Device " + socketId, row(chooser, R.id.scene_list, 0));
        tapRow(chooser, R.id.scene_list, 0);
        Activity action = open(chooser, DeviceActionActivity.class).get();
        tapRow(action, R.id.scene_list, 0);
        pick(1);
        assertEquals("switch_1: Off", row(action, R.id.scene_list, 0));
        action.findViewById(R.id.btn_scene_list).performClick();
        // Confirming closes both the action page and the chooser, and pausing then resuming the
        // editor lets it pick up the new action.
        assertTrue(action.isFinishing() && chooser.isFinishing());
        editor.pause().resume();
    }

    @Test
    public void aTapToRunSceneMadeWithTheSocketsSwitchIsSavedListedAndRunTurningTheSocketOff() throws Exception {
        String socketId = signInWithSocket("scene-editor-run");
        // A freshly paired socket reports dp 1 as true, so the later false shows that the scene
        // ran.
        assertEquals(true, Cloud.INSTANCE.device(socketId).getDps().get("1"));
        // Opened with the socket's devId, the tap-to-run editor starts out tied to that socket.
        ActivityController<SceneDetailActivity> editor = editor("createScene", "devId", socketId);
        addSwitchOffAction(editor, socketId);
        assertEquals("Then Device " + socketId + " switch_1:Off", row(editor.get(), R.id.lv_scene_items, 0));
        editor.get().findViewById(R.id.btn_scene_save).performClick();
        runFor(100);
        assertTrue(editor.get().isFinishing());

        // The devManualAndSmart route lists the socket's scenes, and tapping a row runs that
        // scene.
        UrlRouter.execute(UrlRouter.makeBuilder(page, "devManualAndSmart", extras("devId", socketId)));
        Activity scenes = open(page, DeviceScenesActivity.class).get();
        assertEquals("\"Device " + socketId + "\":switch_1:Off", row(scenes, R.id.scene_list, 0));
        tapRow(scenes, R.id.scene_list, 0);
        assertEquals(false, Cloud.INSTANCE.device(socketId).getDps().get("1"));

        UrlRouter.execute(UrlRouter.makeBuilder(page, "scene_log_list", new Bundle()));
        Activity log = open(page, SceneLogActivity.class).get();
        // The text between the scene and the word succeeded is matched by any characters.
        assertTrue(String.valueOf(row(log, R.id.scene_list, 0)).matches("\"Device " + socketId + "\":switch_1:Off .* succeeded"));
        tapRow(log, R.id.scene_list, 0);
        assertEquals("Device " + socketId + ": succeeded", row(open(log, SceneLogDetailActivity.class).get(), R.id.scene_list, 0));
    }

    /** The current home's scenes as the cloud keeps them. */
    private List<NormalScene> savedScenes() {
        List<NormalScene> saved = new ArrayList<>();
        // A failure leaves the list empty, so callers that index into it fail with an index error
        // instead.
        new SceneBusiness().getSimpleSceneAll(homeId, new Business.ResultListener<ArrayList<NormalScene>>() {
            public void onSuccess(BusinessResponse r, ArrayList<NormalScene> list, String api) {
                saved.addAll(list);
            }

            public void onFailure(BusinessResponse r, ArrayList<NormalScene> list, String api) {
            }
        });
        runFor(100);
        return saved;
    }

    @Test
    public void anAutomationWithAScheduleAndTheSocketsActionIsSavedWithBoth() throws Exception {
        String socketId = signInWithSocket("scene-editor-timer");
        ActivityController<SceneDetailActivity> editor = editor("createAuto");
        editor.get().findViewById(R.id.btn_scene_add_condition).performClick();
        // Condition choice 1 is the schedule page.
        pick(1);
        Activity timer = open(editor.get(), ConditionTimerActivity.class).get();
        TimePicker picker = timer.findViewById(R.id.tp_scene_timer);
        picker.setHour(7);
        picker.setMinute(30);
        // Row 0 starts the repeat page, which is built straight from the intent the timer page
        // recorded.
        tapRow(timer, R.id.scene_list, 0);
        Intent repeatIntent = shadowOf(timer).getNextStartedActivity();
        Activity repeat = Robolectric.buildActivity(TimerRepeatActivity.class, repeatIntent).setup().get();
        // Rows 1 to 5 are tapped, and the stored repeat mask comes out as 0111110: seven places
        // with the first and last clear.
        for (int day = 1; day <= 5; day++) {
            tapRow(repeat, R.id.scene_list, day);
        }
        repeat.findViewById(R.id.btn_scene_list).performClick();
        // The repeat page's result is not delivered on its own here, so it is handed to the timer
        // page by hand along with the intent that started the repeat page.
        shadowOf(timer).receiveResult(repeatIntent, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        timer.findViewById(R.id.btn_scene_list).performClick();
        editor.pause().resume();
        addSwitchOffAction(editor, socketId);
        assertEquals("If Schedule:07:30 Weekdays", row(editor.get(), R.id.lv_scene_items, 0));
        editor.get().findViewById(R.id.btn_scene_save).performClick();
        runFor(100);

        NormalScene saved = savedScenes().get(0);
        Map<?, ?> time = (Map<?, ?>) saved.getConditions().get(0).getExpr().get(0);
        // The schedule keeps 07:30 as text and the days as the mask, and the action stores switch
        // 1 as false.
        assertEquals(Arrays.asList(6, "07:30", "0111110"), Arrays.asList(saved.getConditions().get(0).getEntityType(), time.get("time"), time.get("loops")));
        assertEquals(Collections.singletonMap("1", false), saved.getActions().get(0).getExecutorProperty());
    }

    /** An automation on the socket's switch, with a delay, is saved; its switch in the list disables it in the cloud. */
    @Test
    public void anAutomationOnTheSocketsSwitchIsSavedAndItsSwitchDisablesIt() throws Exception {
        String socketId = signInWithSocket("scene-editor-cond");
        ActivityController<SceneDetailActivity> editor = editor("createAuto");
        editor.get().findViewById(R.id.btn_scene_add_condition).performClick();
        // Condition choice 0 is a device; on its condition page row 0 is switch_1, and dialog item
        // 0 gives the equal-to-On rule.
        pick(0);
        Activity chooser = open(editor.get(), DeviceChooseActivity.class).get();
        tapRow(chooser, R.id.scene_list, 0);
        Activity condition = open(chooser, DeviceConditionActivity.class).get();
        tapRow(condition, R.id.scene_list, 0);
        pick(0);
        assertTrue(condition.isFinishing() && chooser.isFinishing());
        editor.pause().resume();
        editor.get().findViewById(R.id.btn_scene_add_action).performClick();
        // Action choice 3 is the delay page, and entering 5 in its dialog gives a five-minute
        // delay.
        pick(3);
        Activity delay = open(editor.get(), DelayActivity.class).get();
        tapRow(delay, R.id.scene_list, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_scene_value)).setText("5");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(100);
        delay.findViewById(R.id.btn_scene_list).performClick();
        editor.pause().resume();
        assertEquals("If Device " + socketId + " switch_1:equal to On", row(editor.get(), R.id.lv_scene_items, 0));
        assertEquals("Then Delay 5min", row(editor.get(), R.id.lv_scene_items, 1));
        editor.get().findViewById(R.id.btn_scene_save).performClick();
        runFor(100);
        NormalScene saved = savedScenes().get(0);
        // The rule is stored as dp 1 compared with == against true.
        assertEquals(Arrays.asList(Arrays.asList("$dp1", "==", true)), saved.getConditions().get(0).getExpr());
        assertTrue(saved.isEnabled());

        UrlRouter.execute(UrlRouter.makeBuilder(page, "devManualAndSmart", extras("devId", socketId)));
        ListView list = open(page, DeviceScenesActivity.class).get().findViewById(R.id.scene_list);
        // A fresh row view is made from the adapter so its enable switch can be clicked, which
        // sends the disable to the cloud.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sw_scene_item_enabled).performClick();
        runFor(100);
        assertFalse(savedScenes().get(0).isEnabled());
    }

    @Test
    public void aSceneDeletedFromItsEditorLeavesTheListAndTheCloud() throws Exception {
        String socketId = signInWithSocket("scene-editor-delete");
        ActivityController<SceneDetailActivity> editor = editor("createScene", "devId", socketId);
        addSwitchOffAction(editor, socketId);
        editor.get().findViewById(R.id.btn_scene_save).performClick();
        runFor(100);
        String sceneId = savedScenes().get(0).getId();

        Activity existing = editor("editScene", "sceneId", sceneId).get();
        existing.findViewById(R.id.btn_scene_delete).performClick();
        // Deleting asks first, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertTrue(existing.isFinishing());
        assertTrue(savedScenes().isEmpty());
        UrlRouter.execute(UrlRouter.makeBuilder(page, "devManualAndSmart", extras("devId", socketId)));
        // The socket's scene list, opened again, is empty as well.
        assertEquals(0, ((ListView) open(page, DeviceScenesActivity.class).get().findViewById(R.id.scene_list)).getAdapter().getCount());
    }

    @Test
    public void aSavedSceneKeepsTheActionAddedInItsEditorWhenTheEditorIsRecreated() throws Exception {
        String socketId = signInWithSocket("scene-editor-rotate");
        saveSwitchOffScene(socketId, "Lights out");
        // The saved scene already holds one action, so with the added one the editor shows two.
        ActivityController<SceneDetailActivity> editor = editor("editScene", "sceneId", savedScenes().get(0).getId());
        addSwitchOffAction(editor, socketId);
        // Recreating the editor must keep the added, unsaved action, so the count stays at 2.
        editor.recreate();
        runFor(100);
        assertEquals(2, ((ListView) editor.get().findViewById(R.id.lv_scene_items)).getAdapter().getCount());
    }

    /** Saves a tap-to-run scene of the given name that turns the socket off. */
    private void saveSwitchOffScene(String socketId, String name) {
        ActivityController<SceneDetailActivity> editor = editor("createScene", "devId", socketId);
        addSwitchOffAction(editor, socketId);
        ((EditText) editor.get().findViewById(R.id.et_scene_name)).setText(name);
        editor.get().findViewById(R.id.btn_scene_save).performClick();
        runFor(100);
    }

    /** In the linkage chooser, taps the scene of that name. */
    private static void tapScene(Activity chooser, String name) {
        // Selected rows carry a marker prefix that is removed before comparing, so a scene matches
        // whether or not it is picked; a name that isn't listed fails the test.
        ListView list = chooser.findViewById(R.id.scene_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).replace("\u2713 ", "").equals(name)) {
                tapRow(chooser, R.id.scene_list, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aRunSceneActionEditedToAnotherSceneLeavesOneActionNamingIt() throws Exception {
        String socketId = signInWithSocket("scene-editor-linkage");
        saveSwitchOffScene(socketId, "Lights out");
        saveSwitchOffScene(socketId, "Leaving");
        ActivityController<SceneDetailActivity> editor = editor("createScene", "devId", socketId);
        editor.get().findViewById(R.id.btn_scene_add_action).performClick();
        // Action choice 1 leads to the linkage types, whose row 0 is running a scene.
        pick(1);
        Activity types = open(editor.get(), LinkageTypeListActivity.class).get();
        tapRow(types, R.id.scene_list, 0);
        Activity chooser = open(types, LinkageChooseActivity.class).get();
        tapScene(chooser, "Lights out");
        chooser.findViewById(R.id.btn_scene_list).performClick();
        editor.pause().resume();
        assertEquals("Then Lights out Tap-to-run:Run", row(editor.get(), R.id.lv_scene_items, 0));

        // Tapping the existing action reopens the chooser over it; tapping Lights out again and
        // then Leaving must leave a single action.
        tapRow(editor.get(), R.id.lv_scene_items, 0);
        chooser = open(editor.get(), LinkageChooseActivity.class).get();
        tapScene(chooser, "Lights out");
        tapScene(chooser, "Leaving");
        chooser.findViewById(R.id.btn_scene_list).performClick();
        editor.pause().resume();
        assertEquals(1, ((ListView) editor.get().findViewById(R.id.lv_scene_items)).getAdapter().getCount());
        ((EditText) editor.get().findViewById(R.id.et_scene_name)).setText("Evening");
        editor.get().findViewById(R.id.btn_scene_save).performClick();
        runFor(100);
        // Three scenes exist by now, so the new one is found by its name.
        NormalScene saved = savedScenes().stream().filter(scene -> "Evening".equals(scene.getName())).findFirst().get();
        assertEquals(1, saved.getActions().size());
        // The action runs a scene, with executor ruleTrigger, and names Leaving.
        assertEquals(Arrays.asList("ruleTrigger", "Leaving"), Arrays.asList(saved.getActions().get(0).getActionExecutor(), saved.getActions().get(0).getEntityName()));
    }
}
