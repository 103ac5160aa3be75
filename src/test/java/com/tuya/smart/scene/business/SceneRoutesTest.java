/*
 * Runs the scene module's URL routes end to end on a Robolectric activity. Each test first calls
 * currentHome to give the Cloud singleton a fresh account, a home and one device. It then fires a
 * route with string extras built by extras. Finally it checks the edit scene held by
 * SceneConstructService, the activities started from the host page, or the scenes read back
 * through SceneBusiness. The edit scene is state kept inside the service across routes, so tests
 * that read it from index 0 first clear it with setEditScene(null), and saves and queries only
 * settle once the main looper is idled.
 */
package com.tuya.smart.scene.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.scene.business.service.Callback;
import com.tuya.smart.scene.business.service.RNRouterService;
import com.tuya.smart.scene.business.service.SceneConstructService;
import com.tuya.smart.scene.model.NormalScene;
import com.tuya.smart.scene.model.action.SceneAction;
import com.tuya.smart.scene.model.condition.SceneCondition;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneRoutesTest {
    /**
     * Every route is launched from this host activity, and shadowOf(page) records the activities
     * the routes start from it, which the tests then pop in order.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    /**
     * Holds the device made by the latest currentHome call; the run-scene test reads its dps to
     * see that the scene's action reached it.
     */
    private DeviceBean device;

    /**
     * Builds a home and returns its id for later saves and queries. The login is derived from
     * devId, so "sceneLamp1" gives "sceneLamp1@scene" and each test gets its own account. It then
     * creates the home, sets whether the user is admin, adds one device named "Lamp " plus devId,
     * and switches the family service to the new home.
     */
    private long currentHome(String name, boolean admin, String devId) {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@scene", "pw", false);
        HomeBean home = Cloud.INSTANCE.createHome(name);
        home.setAdmin(admin);
        device = new DeviceBean();
        device.setDevId(devId);
        device.setName("Lamp " + devId);
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        ((AbsBizBundleFamilyService) MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName()))
                .shiftCurrentFamily(home.getHomeId(), name);
        return home.getHomeId();
    }

    private SceneConstructService construct() {
        return MicroContext.findServiceByInterface(SceneConstructService.class.getName());
    }

    /**
     * Reads the arguments as alternating keys and values: extras("devId", "a", "dpId", "1") stores
     * devId=a and dpId=1. An odd count throws ArrayIndexOutOfBoundsException because pairs[i + 1]
     * runs past the end.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    @Test
    public void anAutomationStartedFromADeviceDpGetsItsConditionAndAnActionAndIsSavedInTheHome() {
        long homeId = currentHome("scene home", true, "sceneLamp1");
        ((SceneConstructServiceImpl) construct()).setEditScene(null);
        UrlRouter.execute(UrlRouter.makeBuilder(page, "createAutoWithCondition",
                extras("devId", "sceneLamp1", "dpId", "1", "dpValue", "30", "operator", "less", "exprDisplay", "Brightness < 30")));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SceneDetailActivity.class.getName(), opened.getComponent().getClassName());
        SceneCondition condition = construct().getEditScene(page).getConditions().get(0);
        assertEquals("Lamp sceneLamp1", condition.getEntityName());
        assertEquals(Arrays.asList(Arrays.asList("$dp1", "<", 30)), condition.getExpr());

        // executorProperty sets dp 1 to true. actionDisplayNew maps dp "1" to a string that is
        // itself a JSON array, so the action's display list should come back as ["Switch", "On"].
        Bundle action = extras("devId", "sceneLamp1", "executorProperty", "{\"1\":true}",
                "actionDisplayNew", "{\"1\":\"[\\\"Switch\\\",\\\"On\\\"]\"}", "extraProperty", "{}");
        UrlRouter.execute(UrlRouter.makeBuilder(page, "createRNSceneTask", action));
        SceneAction added = construct().getEditScene(page).getActions().get(0);
        assertEquals("irIssueVii", added.getActionExecutor());
        assertEquals(Arrays.asList("Switch", "On"), added.getActionDisplayNew().get("1"));

        // The detail page is built from the very intent the route started, so it shows the edit
        // scene built by the two routes above.
        SceneDetailActivity detail = Robolectric.buildActivity(SceneDetailActivity.class, opened).setup().get();
        ListView items = detail.findViewById(R.id.lv_scene_items);
        assertEquals("If Lamp sceneLamp1 Brightness < 30", items.getAdapter().getItem(0));
        assertEquals("Then Lamp sceneLamp1 Switch:On", items.getAdapter().getItem(1));
        detail.findViewById(R.id.btn_scene_save).performClick();
        // Saving finishes through queued callbacks, so the looper must be idled before checking
        // that the page is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        List<NormalScene> saved = new ArrayList<>();
        // The listener fills saved only on success, so a failed query leaves the list empty and
        // get(0) below throws.
        new com.tuya.smart.scene.lib.service.SceneBusiness().getSimpleSceneAll(homeId,
                new com.tuya.smart.android.network.Business.ResultListener<ArrayList<NormalScene>>() {
                    public void onSuccess(com.tuya.smart.android.network.http.BusinessResponse r, ArrayList<NormalScene> list, String api) {
                        saved.addAll(list);
                    }

                    public void onFailure(com.tuya.smart.android.network.http.BusinessResponse r, ArrayList<NormalScene> list, String api) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // The saved scene's name is expected to equal the "If" line the detail page showed.
        assertEquals("If Lamp sceneLamp1 Brightness < 30", saved.get(0).getName());
        assertEquals(1, saved.get(0).getConditions().size());
    }

    @Test
    public void aDevicesScenesPageListsTheScenesThatUseItAndATapRunsOne() {
        long homeId = currentHome("lamp home", true, "sceneLamp4");
        // Saves one scene per device id, and only one of them targets sceneLamp4, so the device
        // page must filter by device to show a single row.
        for (String devId : new String[]{"otherLamp4", "sceneLamp4"}) {
            SceneAction on = new SceneAction();
            on.setActionExecutor("dpIssue");
            on.setEntityId(devId);
            on.setExecutorProperty(new HashMap<>(java.util.Collections.singletonMap("1", true)));
            NormalScene scene = new NormalScene();
            scene.setName("On " + devId);
            scene.setActions(Arrays.asList(on));
            new com.tuya.smart.scene.lib.service.SceneBusiness().saveScene(homeId, scene, new com.tuya.smart.android.network.Business.ResultListener<NormalScene>() {
                public void onSuccess(com.tuya.smart.android.network.http.BusinessResponse r, NormalScene saved, String api) {
                }

                public void onFailure(com.tuya.smart.android.network.http.BusinessResponse r, NormalScene saved, String api) {
                }
            });
        }
        // Both saves are queued; idling makes sure they exist before the device page loads its
        // list.
        shadowOf(Looper.getMainLooper()).idle();

        UrlRouter.execute(UrlRouter.makeBuilder(page, "devManualAndSmart", extras("devId", "sceneLamp4")));
        Intent opened = shadowOf(page).getNextStartedActivity();
        DeviceScenesActivity scenes = Robolectric.buildActivity(DeviceScenesActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = scenes.findViewById(R.id.scene_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("On sceneLamp4", list.getAdapter().getItem(0));

        // Tapping row 0 runs "On sceneLamp4". Its dpIssue action should set dp "1" to true on the
        // device created by currentHome.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, device.getDps().get("1"));
    }

    @Test
    public void aTaskForARemovedDeviceAddsNoActionToTheScene() {
        // removedLamp5 is never added to the home, so the task route below refers to a device it
        // cannot find.
        currentHome("removed home", true, "sceneLamp5");
        ((SceneConstructServiceImpl) construct()).setEditScene(null);
        UrlRouter.execute(UrlRouter.makeBuilder(page, "createRNSceneTask", extras("devId", "removedLamp5",
                "executorProperty", "{\"1\":true}", "actionDisplayNew", "{}", "extraProperty", "{}")));
        List<SceneAction> actions = construct().getEditScene(page).getActions();
        // Either null or an empty list is accepted, since the edit scene was cleared before the
        // route.
        assertTrue(actions == null || actions.isEmpty());
    }

    @Test
    public void aMemberWhoIsNotAdminOpensNoAutomation() {
        currentHome("member home", false, "sceneLamp2");
        UrlRouter.execute(UrlRouter.makeBuilder(page, "createAutoWithCondition",
                extras("devId", "sceneLamp2", "dpId", "1", "dpValue", "true")));
        // Drains every started activity and fails only if one of them is the detail page; starting
        // nothing at all also passes.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertNotEquals(SceneDetailActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void anActionMadeForTheRnSceneEditorGoesBackToItsCallbackOnce() {
        currentHome("rn home", true, "sceneLamp3");
        // createAction registers the callback before any task route fires, so the
        // createRNSceneTask routes below can answer it.
        RNRouterService router = MicroContext.findServiceByInterface(RNRouterService.class.getName());
        List<Object> answers = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put("createType", "delay");
        router.createAction(page, param, new Callback() {
            public void success(Object... data) {
                answers.add(data[0]);
            }

            public void failure(Object... errorInfo) {
            }
        });
        Bundle action = extras("devId", "sceneLamp3", "executorProperty", "{\"2\":false}",
                "actionDisplayNew", "{}", "extraProperty", "{}");
        UrlRouter.execute(UrlRouter.makeBuilder(page, "createRNSceneTask", action));
        // The same route fires twice, but the callback must receive only the first answer.
        UrlRouter.execute(UrlRouter.makeBuilder(page, "createRNSceneTask", action));

        assertEquals(1, answers.size());
        // The callback's first argument is an Object[] whose first element, as a string, is a JSON
        // array of SceneAction; the first parsed entry is checked.
        SceneAction sent = JSON.parseArray(String.valueOf(((Object[]) answers.get(0))[0]), SceneAction.class).get(0);
        assertEquals("sceneLamp3", sent.getEntityId());
        assertEquals(false, sent.getExecutorProperty().get("2"));
    }
}
