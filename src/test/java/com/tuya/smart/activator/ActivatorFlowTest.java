package com.tuya.smart.activator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivatorFlowTest {

    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);

    private void signIn(String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        JSONObject detail = new JSONObject();
        detail.put("homeId", callback.await(1000).getLongValue("homeId"));
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A Wi-Fi product picked in the category list runs through Wi-Fi choice and the reset guide to activation. */
    @Test
    public void aProductKindOpensTheWifiAndResetPagesThenActivation() throws Exception {
        signIn("grace");
        JSONObject add = new JSONObject();
        add.put("page", "add");
        module.tuyaPage(add);
        Activity entrance = Robolectric.buildActivity(ActivatorEntranceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        runFor(100);
        RecyclerView kinds = entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right);
        kinds.findViewHolderForAdapterPosition(1).itemView.performClick();
        runFor(100);

        Activity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next(entrance, WifiChooseActivity.class)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_password)).setText("secret");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();

        Intent resetIntent = next(wifi, DeviceResetActivity.class);
        assertEquals(ConfigModeEnum.EZ.getType(), resetIntent.getIntExtra(DeviceResetActivity.LINK_MODE, 0));
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, resetIntent).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();
        runFor(100);

        Intent activating = next(reset, DeviceActivatorActivity.class);
        assertEquals("home-wifi", activating.getStringExtra("ssid"));
        assertNotNull(activating.getStringExtra("token"));
        assertEquals(ConfigModeEnum.EZ, activating.getSerializableExtra("mode"));
    }
}
