/*
 * Robolectric tests that drive the pairing pages one after another. Each test starts from a
 * PandoraEntry activity and opens a page through its static starter. It then takes the intent that
 * the starter recorded on the shadow activity and builds the target activity from that intent.
 * runFor moves the main looper's clock forward, so delays posted by the pages run without real
 * waiting, even ones as long as 121 s or 15 s. The tests share process-wide singletons
 * (ActivatorContext, Cloud, ActivatorCloud), so the reset-guide test removes the guide it installs
 * in a finally block.
 */
package com.tuya.smart.activator;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.widgets.DialogWifiChoose;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.activation.ui.adapter.ActivatorListAdapter;
import com.tuya.smart.activator.activation.ui.adapter.ActivatorViewHolder;
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorBean;
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorStateEnum;
import com.tuya.smart.activator.activation.ui.data.respository.ActivatorRepository;
import com.tuya.smart.activator.activation.ui.state.ActivatorViewModel;
import com.tuya.smart.activator.auto.ui.lightning.activity.LightningDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.sub.search.Contract;
import com.tuya.smart.activator.auto.ui.sub.search.SubDeviceConfigSearchPresenter;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.guide.api.bean.TyPidGuideConfigBean;
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.activator.ui.body.ui.activity.CameraConfigHelpActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.home.sdk.standin.ActivatorCloud;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit creates a new instance for each test method, so each test gets its own host activity and
 * module from the field initialisers below.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivatorPagesTest {

    /**
     * Built and taken through setup for every test. It is the context that each page is started
     * from, and next() reads that page's intent from its shadow.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    /**
     * Bound to the host activity; signIn is its only user here.
     */
    private final EternModule module = UniRuntime.createModule(page);

    /**
     * Logs a user in through the module with a fixed password and blocks on the callback, bounded
     * by 1000. The camera tests call it first, because those pages are opened with a logged-in
     * user.
     */
    private void signIn(String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        callback.await(1000);
    }

    /**
     * idleFor advances the paused main looper by the given span and runs every task that falls due
     * within it, including delayed ones. For example, runFor(15_100) runs anything posted up to
     * 15.1 s ahead.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getNextStartedActivity removes the oldest recorded intent, so each call consumes one launch.
     * Checking the component class name fails the test at once if the page opened something else
     * or nothing at all.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns true only once the QR image view holds a BitmapDrawable with a real bitmap. Any
     * other drawable, or none, gives false, so this tells whether the code has been drawn.
     */
    private static boolean showsCode(Activity camera) {
        ImageView code = camera.findViewById(R.id.iv_camera_qrcode);
        return code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap() != null;
    }

    /** The camera page shows the code with the Wi-Fi and token; once the camera beeps, activation runs in QC mode. */
    @Test
    public void aCameraReadsItsPairingCodeFromThePage() throws Exception {
        signIn("kate");
        // Passes the SSID, password and token that the page encodes. The token should come back
        // out in the activation intent.
        DeviceCameraConfigActivity.Companion.actionStart(page, "cam-wifi", "pw", "tok-cam");
        Activity camera = Robolectric.buildActivity(DeviceCameraConfigActivity.class, next(page, DeviceCameraConfigActivity.class)).setup().get();
        // Gives the page 100 ms of looper time to build and set the QR bitmap before it is
        // checked.
        runFor(100);
        assertTrue(showsCode(camera));

        camera.findViewById(R.id.tv_camera_help).performClick();
        // Consumes the help page's intent. Without this, the next call to next() would pop the
        // help intent instead of the activation one and fail.
        next(camera, CameraConfigHelpActivity.class);
        camera.findViewById(R.id.tv_camera_next).performClick();
        Intent activating = next(camera, DeviceActivatorActivity.class);
        // The page passes the configuration mode and the original token through as intent extras.
        // Afterwards it finishes itself.
        assertEquals(ConfigModeEnum.QC, activating.getSerializableExtra("mode"));
        assertEquals("tok-cam", activating.getStringExtra("token"));
        assertTrue(camera.isFinishing());
    }

    /** A cellular camera's APN is asked for first (a name, each field under 50 characters) and goes into the code with a fresh token. */
    @Test
    public void aCellularCameraGetsItsApnInTheCode() throws Exception {
        signIn("liam");
        // The APN starter takes no Wi-Fi name or token, so the page must obtain a token on its
        // own.
        DeviceCameraConfigActivity.Companion.actionStartByApn(page);
        Activity camera = Robolectric.buildActivity(DeviceCameraConfigActivity.class, next(page, DeviceCameraConfigActivity.class)).setup().get();
        View confirm = camera.findViewById(R.id.tvConfirm);
        // Confirm stays disabled while the APN name is empty.
        assertFalse(confirm.isEnabled());
        EditText name = camera.findViewById(R.id.et_apn_name);
        // new char[50] is fifty '\0' characters, and replace turns them into exactly 50 'a's.
        // Fifty is not under the 50-character limit, so the check tip appears and the QR area
        // stays hidden.
        name.setText(new String(new char[50]).replace('\0', 'a'));
        confirm.performClick();
        TextView tip = camera.findViewById(R.id.tv_apn_check_tip);
        assertEquals(camera.getString(R.string.ty_activator_apn_input_check_tip), tip.getText().toString());
        assertEquals(View.GONE, camera.findViewById(R.id.ll_camera_qr).getVisibility());

        // "internet" has 8 characters, so it passes the length check and the QR area is shown.
        name.setText("internet");
        confirm.performClick();
        runFor(100);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_camera_qr).getVisibility());
        assertTrue(showsCode(camera));
        camera.findViewById(R.id.tv_camera_next).performClick();
        Intent activating = next(camera, DeviceActivatorActivity.class);
        assertEquals(ConfigModeEnum.QC_NO_WIFI, activating.getSerializableExtra("mode"));
        // This token was never handed to the page, so the test can only check that ActivatorCloud
        // accepts it as valid.
        assertTrue(ActivatorCloud.INSTANCE.isValid(activating.getStringExtra("token")));
    }

    /** A product's own reset guide shows page by page. */
    @Test
    public void theResetGuideShowsTheProductsStepsAsPages() {
        TyPidGuideConfigBean first = new TyPidGuideConfigBean();
        first.setTitle("Power on");
        TyPidGuideConfigBean second = new TyPidGuideConfigBean();
        second.setTitle("Hold the button");
        TyPidGuideInfoBean guide = new TyPidGuideInfoBean();
        guide.setGuideInfo(Arrays.asList(first, second));
        // The reset page reads its guide from this process-wide holder rather than from the
        // intent.
        ActivatorContext.INSTANCE.setGuideInfoBean(guide);
        try {
            DeviceResetActivity.Companion.actionStart(page, ConfigModeEnum.EZ.getType());
            Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, next(page, DeviceResetActivity.class)).setup().get();
            runFor(100);
            ViewPager steps = reset.findViewById(R.id.vp_reset_steps);
            // There is one pager page per guide entry, so two here.
            assertEquals(2, steps.getAdapter().getCount());
            // The first title view found in the pager belongs to the first step.
            assertEquals("Power on", ((TextView) steps.findViewById(R.id.tv_reset_step_title)).getText().toString());
            // The generic description is hidden when a product guide is present.
            assertEquals(View.GONE, reset.findViewById(R.id.tv_reset_desc).getVisibility());
        } finally {
            // Cleared even when an assertion fails, so later tests don't open the reset page with
            // this guide.
            ActivatorContext.INSTANCE.setGuideInfoBean(null);
        }
    }

    /** A gateway's sub-device search that finds nothing ends in the error view. */
    @Test
    public void aSubDeviceSearchThatFindsNothingShowsTheError() {
        List<String> shown = new ArrayList<>();
        // The view records every callback in order, so the final assertion also proves that no
        // other callback fired.
        SubDeviceConfigSearchPresenter presenter = new SubDeviceConfigSearchPresenter(new Contract.View() {
            @Override
            public void showScanResult(DeviceScanConfigBean bean, Rect rect, int count) {
                shown.add("found " + bean.getDeviceConfigId());
            }

            @Override
            public void showScanFailureMsg(String msg) {
                shown.add("failure");
            }

            @Override
            public void showScanError() {
                shown.add("error");
            }

            @Override
            public void startScanAgain() {
                shown.add("again");
            }
        }, page);
        presenter.startScanGWSubDevice("gw-search-1");
        // 121 s of simulated time is enough for the search to end without results. The expected
        // outcome is only the error view: no scan result, no failure message and no restart.
        runFor(121_000);
        assertEquals(Arrays.asList("error"), shown);
        // Releases the presenter once the search has ended.
        presenter.onDestroy();
    }

    /** Two lightning devices that both fail count as two failures, so the page then offers to finish. */
    @Test
    public void theLightningPageFinishesOnceEachDeviceHasFailed() {
        List<DeviceScanConfigBean> devices = new ArrayList<>();
        for (String uuid : new String[]{"lightning-1", "lightning-2"}) {
            DeviceScanConfigBean device = new DeviceScanConfigBean();
            // Each device gets its own UUID and the name "Bulb"; the remaining fields are empty.
            device.setScanDeviceBean(new TyActivatorScanDeviceBean(uuid, "Bulb", "", new ArrayList<>(), new ArrayList<>(), ""));
            devices.add(device);
        }
        LightningDeviceBindActivity.openLightningBindAction(page, devices);
        Activity bind = Robolectric.buildActivity(LightningDeviceBindActivity.class, next(page, LightningDeviceBindActivity.class)).setup().get();
        // 100 ms is enough for both binds to fail. After two failures the complete button reads
        // the "finish" string.
        runFor(100);
        TextView confirm = bind.findViewById(com.tuya.smart.activator.auto.ui.R.id.btn_complete);
        assertEquals(bind.getString(com.tuya.smart.activator.auto.ui.R.string.finish), confirm.getText().toString());
    }

    /**
     * The activating list pairs its devices one after another: one the cloud doesn't know fails, the
     * next still joins the Wi-Fi, one that never comes online fails after 15 s; the rows show each state.
     */
    @Test
    public void theActivatingListPairsEachDeviceInTurn() {
        // Registers a user and makes it the current user. The known device below is added to that
        // user's home.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "list@test", "pw", true);
        DeviceBean unknown = new DeviceBean();
        unknown.setDevId("act-unknown");
        // Online, but never added to any home, so activation should fail for it.
        unknown.setCloudOnline(true);
        DeviceBean known = new DeviceBean();
        known.setDevId("act-known");
        known.setName("Desk lamp");
        known.setCloudOnline(true);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, known);
        // cloudOnline is not set for this device, so it never comes online and runs into the 15 s
        // deadline.
        DeviceBean offline = new DeviceBean();
        offline.setDevId("act-offline");
        List<ActivatorBean> list = Arrays.asList(new ActivatorBean(unknown), new ActivatorBean(known), new ActivatorBean(offline));
        // Preset to LOADING so that the row shows its spinner while the device waits.
        list.get(2).setActivatorState(ActivatorStateEnum.LOADING);

        ActivatorViewModel model = new ActivatorViewModel(new ActivatorRepository());
        model.startActivator("list-wifi", "pw", list);
        // 100 ms settles the first two devices: the unknown one fails, and the known one completes
        // after being recorded on "list-wifi".
        runFor(100);
        assertEquals(ActivatorStateEnum.FAIL, list.get(0).getActivatorState());
        assertEquals(ActivatorStateEnum.COMPLETE, list.get(1).getActivatorState());
        assertEquals("list-wifi", ActivatorCloud.INSTANCE.networkOf("act-known"));

        ActivatorListAdapter adapter = new ActivatorListAdapter(page, list, false);
        FrameLayout parent = new FrameLayout(page);
        ActivatorViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Binding position 2, the device still waiting, shows the spinner.
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.getPbLoading().getVisibility());
        // 15_100 ms passes the 15 s limit with a 100 ms margin, so the offline device turns to
        // FAIL.
        runFor(15_100);
        assertEquals(ActivatorStateEnum.FAIL, list.get(2).getActivatorState());
        // Rebinds the same holder to the completed device. This checks that binding sets the name
        // and success icon and hides the spinner left by the loading row.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Desk lamp", row.getTvDeviceName().getText().toString());
        assertEquals(View.VISIBLE, row.getImgSuccess().getVisibility());
        assertEquals(View.GONE, row.getPbLoading().getVisibility());
    }

    /** The Wi-Fi dialog shows the phone's network read-only and keeps each network's password; off Wi-Fi the name is typed in. */
    @Test
    public void theWifiDialogRemembersEachNetworksPassword() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("dialog-wifi");
        // The shadow WifiManager now reports a connection to "dialog-wifi", which Wifi reads as
        // the current SSID.
        shadowOf(wifi).setConnectionInfo(info);
        DialogWifiChoose dialog = new DialogWifiChoose(page, new AutoScanViewModel());
        dialog.show();
        EditText ssid = dialog.findViewById(com.tuya.smart.activator.ui.kit.R.id.et_wifi_ssid);
        // Compared with what the Wifi helper reports rather than a literal, so the test follows
        // that helper's SSID format.
        assertEquals(Wifi.INSTANCE.getCurrentSsid(), ssid.getText().toString());
        assertFalse(ssid.isEnabled());
        ((EditText) dialog.findViewById(com.tuya.smart.activator.ui.kit.R.id.et_wifi_password)).setText("secret");
        // Confirm stores the password for the current SSID and closes the dialog.
        dialog.findViewById(com.tuya.smart.activator.ui.kit.R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());

        DialogWifiChoose again = new DialogWifiChoose(page, new AutoScanViewModel());
        EditText password = again.findViewById(com.tuya.smart.activator.ui.kit.R.id.et_wifi_password);
        // A new dialog, not yet shown, already fills in the stored password for the same network.
        assertEquals("secret", password.getText().toString());
        // Argument 1 switches the dialog to the off-Wi-Fi layout. There the SSID becomes editable,
        // the password is cleared and confirm is disabled.
        again.updateWifiView(1);
        assertTrue(again.findViewById(com.tuya.smart.activator.ui.kit.R.id.et_wifi_ssid).isEnabled());
        assertEquals("", password.getText().toString());
        assertFalse(again.findViewById(com.tuya.smart.activator.ui.kit.R.id.tvConfirm).isEnabled());
    }
}
