/*
 * Opens the device or group info page and renames the subject through the name row's input dialog.
 * The device test reaches the page through UrlRouter's dev_base_info route and builds the activity
 * from the intent the caller would have started. The group test builds the intent itself from the
 * group extras. In both, the list is measured and laid out by hand so its rows exist, the row is
 * found by its subtitle, and the dialog is driven before the list is laid out again to show the
 * new name.
 */
package com.tuya.device.base.info.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevBaseInfoActivityTest {

    /**
     * Searches only attached children, so the list must be laid out first. When no row's subtitle
     * matches, it throws an AssertionError naming the text, which fails the test with a readable
     * message.
     */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subTitle = list.getChildAt(i).findViewById(R.id.tv_panel_dev_base_info_subtitle_tv);
            if (text.equals(subTitle.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The panel's dev_base_info route opens the device's info page; its name row renames the device. */
    @Test
    public void theInfoPageRenamesTheDevice() {
        HomeBean home = Cloud.INSTANCE.createHome("info home");
        DeviceBean device = new DeviceBean();
        device.setDevId("info-dev-1");
        device.setName("Hall lamp");
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The page reads the device through the current family, so the home is made current before
        // routing.
        family.shiftCurrentFamily(home.getHomeId(), home.getName());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid", "info-dev-1");
        // The route does not start the page here. Robolectric records the intent, which is then
        // fetched and checked for its target class.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "dev_base_info").putExtras(bundle));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(DevBaseInfoActivity.class.getName(), intent.getComponent().getClassName());
        DevBaseInfoActivity page = Robolectric.buildActivity(DevBaseInfoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.rv_recycler_dev_info);
        // Without measure and layout the RecyclerView has no children for rowShowing to search. A
        // 1000 by 2000 area leaves room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // The name row shows the device's name as its subtitle, and clicking it opens the rename
        // dialog.
        rowShowing(list, "Hall lamp").performClick();
        // The rename dialog is the most recently shown dialog. Its input and confirm views come
        // from the uispecs resources, not this module's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.tuya.smart.uispecs.R.id.et_input)).setText("Porch lamp");
        dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        // Idling lets the posted rename result reach the page before the name is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("Porch lamp", Cloud.INSTANCE.device("info-dev-1").getName());
        // Laying out again attaches the rebound rows for the second search.
        list.layout(0, 0, 1000, 2000);
        rowShowing(list, "Porch lamp");
    }

    /** A group's info page renames the group through the group API. */
    @Test
    public void theGroupInfoPageRenamesTheGroup() {
        HomeBean home = Cloud.INSTANCE.createHome("group info home");
        GroupBean group = new GroupBean();
        group.setId(Cloud.INSTANCE.newId());
        group.setName("Hall lights");
        home.getGroupList().add(group);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());

        // Group mode is chosen by extra_is_group, with the group's id under extra_panel_group_id
        // in place of a device id.
        Intent intent = new Intent().putExtra("extra_is_group", true).putExtra("extra_panel_group_id", group.getId());
        DevBaseInfoActivity page = Robolectric.buildActivity(DevBaseInfoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.rv_recycler_dev_info);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        rowShowing(list, "Hall lights").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.tuya.smart.uispecs.R.id.et_input)).setText("Porch lights");
        dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // The rename writes back into the very GroupBean held in the home's group list.
        assertEquals("Porch lights", group.getName());
        list.layout(0, 0, 1000, 2000);
        rowShowing(list, "Porch lights");
    }
}
