/*
 * Drives the mesh settings pages end to end. One helper seeds a home holding a single online
 * sig-mesh device. Another routes the panel's "gotoPanelMore" action and builds whichever page the
 * router started. Two more find a view by its exact text and confirm the latest dialog. The device
 * test checks the page's presenter type and that removing the node deletes it from Cloud and
 * closes the page. The group test checks that a failed dismissal keeps both the group and the
 * page. The last test sends "meshScan" and "meshRefresh" through the router and reads the static
 * mesh state they change.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.TuyaBlueMeshPluginStandIn;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mesh device's and a mesh group's settings pages, served by the mesh bundle's presenters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeshSettingsPageTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh PandoraEntry activity.
     * It serves as the router's starting context, which lets openMore read the page's intent from
     * it with getNextStartedActivity.
     */
    private final Activity panel = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * Creates the home and makes it the current family before adding the device. The device is
     * online, sig-mesh, in the given mesh with node "01", and carries a product "pid-" + devId of
     * category "dj". Cloud.INSTANCE is shared across tests, so callers pass ids no other test
     * uses.
     */
    private static HomeBean meshHome(String name, String meshId, String devId, String devName) {
        HomeBean home = Cloud.INSTANCE.createHome(name);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(devName);
        device.setIsOnline(true);
        device.setSigMesh(true);
        device.setMeshId(meshId);
        device.setNodeId("01");
        ProductBean product = new ProductBean();
        product.setId("pid-" + devId);
        product.setCategory("dj");
        device.setProductBean(product);
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        return home;
    }

    /**
     * Routes the panel action, then turns the started intent into a live page. The page class is
     * loaded by name from the intent's component, so whatever activity the router picked is built
     * with that same intent. menuType is passed through unchanged: the device test uses 6 and the
     * group test uses 7.
     */
    private Activity openMore(String devId, long groupId, int menuType, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", menuType);
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", name);
        bundle.putLong("extra_panel_group_id", groupId);
        // The router starts the page from panel rather than building it. The next line therefore
        // fails with a NullPointerException if no activity was started.
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", bundle));
        Intent intent = shadowOf(panel).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            // Runs work the page posted to the main looper while it was set up, so its rows exist
            // before the test looks for them.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, pre-order search. It returns the first TextView whose text equals the given
     * text exactly, checking a view before its children. It returns null if none matches, and a
     * caller that clicks the result then fails.
     */
    private static TextView row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asserts that the latest dialog shows the message, then clicks its confirm button. Idling
     * afterwards lets the callbacks posted by the confirm action run before the test asserts.
     */
    private static void confirm(Activity page, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(row(dialog.getWindow().getDecorView(), message));
        dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meshDevicesSettingsPageRemovesTheNodeFromItsMesh() throws Exception {
        meshHome("mesh lamp home", "sigMeshA", "meshLamp1", "Stair lamp");

        Activity page = openMore("meshLamp1", -1, 6, "Stair lamp");
        // mPresenter is private in DevPanelMoreActivity, so it is read by reflection to prove the
        // mesh presenter was chosen for menu type 6.
        Field presenter = DevPanelMoreActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        assertTrue(presenter.get(page) instanceof MeshDevPanelMorePresenter);
        row(page.findViewById(android.R.id.content), page.getString(R.string.cancel_connect)).performClick();
        confirm(page, page.getString(com.tuya.smart.bluemesh.R.string.device_confirm_remove));

        // Removing the node deletes the device from Cloud and finishes the settings page.
        assertNull(Cloud.INSTANCE.device("meshLamp1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void meshGroupOutOfReachIsNotDismissed() {
        HomeBean home = meshHome("mesh group home", "sigMeshB", "meshBulb1", "Hall bulb");
        // The group has id 7801 and lives in the same mesh, "sigMeshB", as its one device. It is
        // added straight to the home's group list, and openMore passes the same 7801 as the group
        // id.
        GroupBean group = new GroupBean();
        group.setId(7801);
        group.setName("Hall lights");
        group.setMeshId("sigMeshB");
        group.getDevIds().add("meshBulb1");
        home.getGroupList().add(group);

        Activity page = openMore("meshBulb1", 7801, 7, "Hall lights");
        row(page.findViewById(android.R.id.content), page.getString(R.string.group_dismiss)).performClick();
        confirm(page, page.getString(com.tuya.smart.bluemesh.R.string.group_dismiss_dialog_title));

        // Dismissal fails and says so in a toast whose text starts with "dismissGroup fail". The
        // group stays in the home data and the page stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("dismissGroup fail"));
        assertNotNull(com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getGroupBean(7801));
        assertFalse(page.isFinishing());
    }

    @Test
    public void meshActionScansAndRefreshesThroughTheMeshClients() {
        HomeBean home = meshHome("mesh route home", "sigMeshC", "meshPlug1", "Porch plug");
        SigMeshBean mesh = new SigMeshBean();
        mesh.setMeshId("sigMeshC");
        // Gives the home one sig mesh with id "sigMeshC". meshRefresh must later hand this same
        // object to the sig-mesh client.
        home.setSigMeshList(new ArrayList<>(Collections.singletonList(mesh)));
        // BLUE_MESH_STATE and SIG_MESH_STATE are static, so they keep values from earlier tests.
        // Stopping both searches and the sig client first means the flags asserted below come from
        // meshScan.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
        TuyaHomeSdk.getTuyaSigMeshClient().stopSearch();
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();

        UrlRouter.execute(UrlRouter.makeBuilder(panel, "meshAction").putString("action", "meshScan"));
        assertTrue(TuyaBlueMeshPluginStandIn.BLUE_MESH_STATE.searching);
        assertTrue(TuyaBlueMeshPluginStandIn.SIG_MESH_STATE.searching);
        // Scanning starts both searches but gives the sig-mesh client no mesh.
        assertNull(TuyaBlueMeshPluginStandIn.SIG_MESH_STATE.mesh);

        UrlRouter.execute(UrlRouter.makeBuilder(panel, "meshAction").putString("action", "meshRefresh"));
        // Only refresh hands over the current home's sig mesh, and it passes the very instance set
        // on the home.
        assertSame(mesh, TuyaBlueMeshPluginStandIn.SIG_MESH_STATE.mesh);
    }
}
