/*
 * Tests scene saving, running and result tracking against the home SDK under Robolectric. Each
 * test signs a user in first, which fills homeId. Answer works as both a business listener and a
 * result callback, and its get drains the main looper so that callbacks posted there have run
 * before the fields are read. Scenes are saved through SceneBusiness and run through the execute
 * service from the scene plugin.
 */
package com.tuya.smart.scene;

import android.os.Looper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.scene.api.ITuyaNewScenePlugin;
import com.tuya.smart.scene.api.service.IExecuteService;
import com.tuya.smart.scene.execute.MonitorResultExtensionsKt;
import com.tuya.smart.scene.execute.model.ActionExecuteResult;
import com.tuya.smart.scene.execute.model.ActionExecuteStatus;
import com.tuya.smart.scene.execute.model.ExecuteScene;
import com.tuya.smart.scene.lib.service.SceneBusiness;
import com.tuya.smart.scene.model.NormalScene;
import com.tuya.smart.scene.model.action.SceneAction;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.FlowKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneExecuteTest {
    /**
     * SceneBusiness saves scenes and reads them back, while executeService, looked up through
     * PluginManager, runs them. The tests use both.
     */
    private final SceneBusiness business = new SceneBusiness();
    private final IExecuteService executeService =
            PluginManager.service(ITuyaNewScenePlugin.class).sceneServiceInstance().executeService();
    /**
     * Zero until the login callback in signIn has run.
     */
    private long homeId;

    /**
     * One class for both callback styles. A business failure or onError sets only code, and a
     * success sets success and, where there is one, result. So after a failure, result is null and
     * success is false.
     */
    private static class Answer<T> implements Business.ResultListener<T>, IResultCallback {
        T result;
        String code;
        boolean success;

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            code = response.getErrorCode();
        }

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            this.result = result;
            success = true;
        }

        @Override
        public void onError(String code, String error) {
            this.code = code;
        }

        @Override
        public void onSuccess() {
            success = true;
        }

        /**
         * Runs all pending main-looper tasks first, so a callback posted there has landed before
         * result is read. It returns null if the call failed.
         */
        T get() {
            shadowOf(Looper.getMainLooper()).idle();
            return result;
        }
    }

    @Before
    public void signIn() {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", "scene-user", "secret", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
                SceneExecuteTest.this.homeId = homeId;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Saves a scene holding the given actions in order under the signed-in user's home and returns
     * the scene the cloud sent back. The tests use that copy's id.
     */
    private NormalScene save(String name, SceneAction... actions) {
        NormalScene scene = new NormalScene();
        scene.setName(name);
        scene.setActions(java.util.Arrays.asList(actions));
        Answer<NormalScene> saved = new Answer<>();
        business.saveScene(homeId, scene, saved);
        return saved.get();
    }

    @Test
    public void runningASceneRunsItsActionsInTheCloud() {
        // A scene saved with no actions is enabled, and that is the state the disable action must
        // change.
        NormalScene automation = save("night");
        assertTrue(automation.isEnabled());
        // A "ruleDisable" action whose entity is the first scene's id: running the second scene is
        // expected to turn the first one off.
        SceneAction disable = new SceneAction();
        disable.setActionExecutor("ruleDisable");
        disable.setEntityId(automation.getId());
        NormalScene tapToRun = save("leave home", disable);

        Answer<Void> run = new Answer<>();
        executeService.executeScene(tapToRun, run);
        run.get();
        assertTrue(run.success);

        Answer<NormalScene> detail = new Answer<>();
        // The scene is read back from the cloud, not from the local object, to show the cloud
        // applied the action.
        business.getSceneDetail(homeId, automation.getId(), detail);
        assertFalse(detail.get().isEnabled());
    }

    /**
     * Registers an online device in the given home and returns a "dpIssue" action aimed at it.
     * Only SIG mesh devices get a mesh id, and it is taken from the device id.
     */
    private static SceneAction dpIssue(long homeId, String devId, boolean sigMesh) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setIsOnline(true);
        device.setSigMesh(sigMesh);
        device.setMeshId(sigMesh ? "mesh-" + devId : null);
        device.setNodeId("01");
        Cloud.INSTANCE.addDevice(homeId, device);
        SceneAction action = new SceneAction();
        action.setActionExecutor("dpIssue");
        action.setEntityId(devId);
        return action;
    }

    /** An online device's action is done when the device reports its DPs, else it times out. */
    @Test
    public void onlineDevicesAreDoneOnlyWhenTheyReport() {
        long home = Cloud.INSTANCE.createHome("scene devices").getHomeId();
        // Results keep the action order, so lamp, fan and bulb are indices 0, 1 and 2 in each
        // emitted list.
        ExecuteScene scene = new ExecuteScene("run", List.of(dpIssue(home, "scene-lamp", false),
                dpIssue(home, "scene-fan", false), dpIssue(home, "scene-bulb", true)), false);
        List<List<ActionExecuteResult>> seen = new ArrayList<>();
        // Each list the monitor flow emits is recorded; the last one is the final state. MainScope
        // dispatches on the main looper, so the flow advances only as the looper is idled.
        FlowKt.launchIn(FlowKt.onEach(MonitorResultExtensionsKt.monitorResult(scene), (results, next) -> {
            seen.add(results);
            return Unit.INSTANCE;
        }), CoroutineScopeKt.MainScope());
        // Starts collection before any device reports, so the lamp's report below is seen.
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.newDeviceInstance("scene-lamp").publishDps("{\"1\":true}", null);
        // Twenty simulated seconds pass. Only the lamp reported, so it succeeds, while the fan and
        // the SIG mesh bulb, though online, time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        List<ActionExecuteResult> last = seen.get(seen.size() - 1);
        assertEquals(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS, last.get(0).getExecuteStatus());
        assertEquals(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT, last.get(1).getExecuteStatus());
        assertEquals(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT, last.get(2).getExecuteStatus());
    }

    @Test
    public void runningAnUnknownSceneFails() {
        Answer<Void> run = new Answer<>();
        // Running on the cloud by an id that matches no scene ends in onError with code
        // "RULE_NOT_EXIST", and success stays false.
        executeService.executeSceneOnCloud("no-such-scene", run);
        run.get();
        assertFalse(run.success);
        assertEquals("RULE_NOT_EXIST", run.code);
    }

    @Test
    public void scenesNeedASignedInUser() {
        // Ends the signed-in session, so the next scene request fails with "USER_SESSION_LOSS" and
        // returns no list.
        TuyaHomeSdk.onDestroy();
        Answer<java.util.ArrayList<NormalScene>> scenes = new Answer<>();
        business.getSimpleSceneAll(homeId, scenes);
        assertNull(scenes.get());
        assertEquals("USER_SESSION_LOSS", scenes.code);
    }
}
