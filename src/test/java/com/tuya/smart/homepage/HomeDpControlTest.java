/*
 * Checks that a device's data points can be switched from the shortcut dialog of the home page.
 * The user signs in and loads the home detail through EternModule. A heater with a boolean DP 1
 * and an enum DP 4 is then added to Cloud.INSTANCE for that home, and FamilyHomeActivity lists it.
 * A long press on the first row opens a ShortcutDialog, and clicking its switch row turns DP 1 off
 * on the device held by Cloud and clears the switch's selected state.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.service.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeDpControlTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh PandoraEntry
     * activity and module.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);

    /**
     * Logs the uid in with a fixed password, loads that home's detail with the same callback, and
     * returns the home id. Awaiting the detail call keeps devices from being added before the home
     * is loaded.
     */
    private long signIn(String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", uid);
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject home = new JSONObject();
        home.put("homeId", homeId);
        module.tuyaHomeDetail(home, callback);
        callback.await(1000);
        return homeId;
    }

    /**
     * Builds a DP schema entry whose name is its code. property holds the JSON of the DP's type
     * and, for an enum, the allowed values.
     */
    private static SchemaBean schema(String id, String code, String type, String property) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(code);
        schema.setSchemaType(type);
        schema.setProperty(property);
        return schema;
    }

    /** A long press on a device opens its DPs' shortcut dialog; the switch page turns it off. */
    @Test
    public void longPressOpensTheShortcutsAndTheSwitchReachesTheDevice() throws Exception {
        long homeId = signIn("dpctl-user");
        ProductBean product = new ProductBean();
        product.setId("pid-dpctl-heater");
        product.setCategory("qn");
        // The schema map's keys are the DP ids and match the dps keys below, so DP 1 is the
        // boolean switch the dialog drives.
        product.getSchemaInfo().getSchemaMap().put("1", schema("1", "switch_1", "bool", "{\"type\":\"bool\"}"));
        product.getSchemaInfo().getSchemaMap().put("4", schema("4", "mode", "enum", "{\"type\":\"enum\",\"range\":[\"cold\",\"hot\"]}"));
        DeviceBean heater = new DeviceBean();
        heater.setDevId("dpctl-heater");
        heater.setName("Heater");
        heater.setIsOnline(true);
        heater.setProductBean(product);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("4", "cold");
        // The switch starts on, so the later false value proves that the click reached the device.
        heater.setDps(dps);
        Cloud.INSTANCE.addDevice(homeId, heater);

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_home_devices);
        // The listener is called directly with a null view at position 0, and it returns true when
        // it handles the press.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog is cast to ShortcutDialog, so a different dialog type fails the test
        // here.
        ShortcutDialog dialog = (ShortcutDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.tuya.smart.uispecs.R.id.ll_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, Cloud.INSTANCE.device("dpctl-heater").getDps().get("1"));
        // The switch view is no longer selected once DP 1 is false.
        assertFalse(dialog.findViewById(com.tuya.smart.uispecs.R.id.fl_switch).isSelected());
    }
}
