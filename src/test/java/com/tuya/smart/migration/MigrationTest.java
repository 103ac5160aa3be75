/*
 * Moves a gateway's sub-devices to another gateway through the migration screens. A home gets two
 * gateways and a sensor under the first, the family is switched to that home, and the
 * GatewayMigration route opens for the old gateway. The test types the new gateway's id and
 * follows the entry, loading and result screens through their started intents. It then checks both
 * the result text and the sensor's parent in the device cache.
 */
package com.tuya.smart.migration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.migration.activity.MigrationLoadingActivity;
import com.tuya.smart.migration.activity.MigrationResultActivity;
import com.tuya.smart.migration.activity.SubDeviceMigrationActivity;
import com.tuya.smart.personal.SignIn;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * A null parentId makes a top-level device; the sensor is given "gw1" as its parent.
     */
    private static DeviceBean device(String id, String name, String parentId) {
        DeviceBean device = new DeviceBean();
        device.setDevId(id);
        device.setName(name);
        device.setParentId(parentId);
        return device;
    }

    /**
     * Drains started intents until one names the wanted class; a null intent from an emptied queue
     * fails the loop.
     */
    private static Intent next(Activity activity, Class<?> page) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void aGatewaysSubDevicesMoveToTheGatewayTypedIn() {
        SignIn.as("max", "1");
        long homeId = Cloud.INSTANCE.current.homeId;
        Cloud.INSTANCE.addDevice(homeId, device("gw1", "Old gateway", null));
        Cloud.INSTANCE.addDevice(homeId, device("gw2", "New gateway", null));
        Cloud.INSTANCE.addDevice(homeId, device("sensor", "Door sensor", "gw1"));
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Making this home current is what lets the migration screens find its devices.
        family.shiftCurrentFamily(homeId, "home");

        Activity caller = Robolectric.setupActivity(Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dev_id", "gw1");
        bundle.putString("dev_name", "Old gateway");
        UrlRouter.execute(caller, "GatewayMigration", bundle);
        SubDeviceMigrationActivity entry = Robolectric.buildActivity(SubDeviceMigrationActivity.class,
                next(caller, SubDeviceMigrationActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The second button is expected visible once the entry's posted setup work has run.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btn_migration_second).getVisibility());

        ((EditText) entry.findViewById(R.id.et_migration_code)).setText("gw2");
        // The first button submits the typed code "gw2" as the target gateway.
        entry.findViewById(R.id.btn_migration_first).performClick();
        ShadowLooper.idleMainLooper();
        MigrationLoadingActivity loading = Robolectric.buildActivity(MigrationLoadingActivity.class,
                next(entry, MigrationLoadingActivity.class)).setup().get();
        // Unlike idleMainLooper, this also runs tasks posted with a delay, so the loading screen
        // can finish and start the result screen.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        MigrationResultActivity result = Robolectric.buildActivity(MigrationResultActivity.class,
                next(loading, MigrationResultActivity.class)).setup().get();
        String desc = ((TextView) result.findViewById(R.id.tv_migration_text)).getText().toString();
        assertTrue(desc, desc.contains("Old gateway") && desc.contains("New gateway"));
        // The sensor's parent reads "gw2" in the cache, so the move reached device data, not just
        // the result text.
        assertEquals("gw2", BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean("sensor").getParentId());
    }
}
