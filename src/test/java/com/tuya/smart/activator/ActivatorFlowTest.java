package com.tuya.smart.activator;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.bluescan.ui.activity.BlueScanActivity;
import com.tuya.smart.activator.bluescan.ui.presenter.BlueScanDevicePresenter;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.extra.bean.LinkModeBean;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiHotspotTipActivity;

import com.tuya.smart.activator.result.failure.ConfigFailureActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.album.activity.AlbumActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPanelActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel_webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.scan.ScanActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import io.dcloud.PandoraEntry;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivatorFlowTest {

    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);

    private long signIn(String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
        return homeId;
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

    /** Opens the add page and taps the category list's kind at position kind of category's grid (0: its group's title). */
    private Activity pick(int category, int kind) {
        JSONObject add = new JSONObject();
        add.put("page", "add");
        module.tuyaPage(add);
        Activity entrance = Robolectric.buildActivity(ActivatorEntranceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        runFor(100);
        RecyclerView categories = entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_left);
        categories.findViewHolderForAdapterPosition(category).itemView.performClick();
        runFor(100);
        RecyclerView kinds = entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right);
        kinds.findViewHolderForAdapterPosition(kind).itemView.performClick();
        runFor(100);
        return entrance;
    }

    /** The activating page runs to the result page, whose Complete ends the pairing; the home's newest device. */
    private DeviceBean complete(Activity activator, long homeId) {
        runFor(5000);
        Activity result = Robolectric.buildActivity(BindSuccessActivity.class, next(activator, BindSuccessActivity.class)).setup().get();
        runFor(100);
        result.findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList();
        return devices.get(devices.size() - 1);
    }

    /**
     * The add page's code-paired kind (GPRS) through its reset guide to the mobile-scan page, whose
     * Start opens the scan page; its surface is made and the camera allowed, as a phone does.
     */
    private Activity[] openScanPage() {
        Activity entrance = pick(4, 1);
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, next(entrance, DeviceResetActivity.class)).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();
        Activity mobile = Robolectric.buildActivity(DeviceMobileScanConfigActivity.class, next(reset, DeviceMobileScanConfigActivity.class)).setup().get();
        mobile.findViewById(R.id.tv_mobile_scan_start).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scan = Robolectric.buildActivity(ScanActivity.class, next(mobile, ScanActivity.class)).setup().get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return new Activity[]{mobile, scan};
    }

    /** The phone camera hands the scan page a preview frame (NV21, 640x480) that shows text as a QR code. */
    private static void showToCamera(Activity scan, String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                frame[y * 640 + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private void openPanel(String devId) {
        JSONObject dev = new JSONObject();
        dev.put("page", "dev");
        dev.put("devId", devId);
        module.tuyaPage(dev);
        runFor(100);
    }

    /**
     * A Wi-Fi product picked in the category list (Light Source, not the catalogue's first kind)
     * runs through Wi-Fi choice, the reset guide and activation to the result page; the paired
     * device joins the home online, of the picked kind, and opens its panel.
     */
    @Test
    public void aProductKindIsPairedThroughTheScreens() throws Exception {
        long homeId = signIn("grace");
        Activity entrance = pick(1, 1);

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

        Activity activator = Robolectric.buildActivity(DeviceActivatorActivity.class, activating).setup().get();
        runFor(5000);
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList();
        assertEquals(1, devices.size());
        assertTrue(devices.get(0).getIsOnline());
        assertEquals("light-wifi", devices.get(0).getProductId());
        assertTrue(activator.findViewById(R.id.tv_activator_step_three).isSelected());

        Activity result = Robolectric.buildActivity(BindSuccessActivity.class, next(activator, BindSuccessActivity.class)).setup().get();
        runFor(100);
        RecyclerView rows = result.findViewById(com.tuya.smart.activator.reslut.R.id.rvContent);
        assertEquals(2, rows.getAdapter().getItemCount());
        result.findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        runFor(100);
        assertTrue(activator.isFinishing());
        assertTrue(result.isFinishing());

        openPanel(devices.get(0).getDevId());
        assertEquals(TYRCTSmartPanelActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Wi-Fi choice that the pick opens, given the home's network: the intent of the reset guide it leads to. */
    private static Intent chooseWifi(Activity entrance) {
        Activity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next(entrance, WifiChooseActivity.class)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        return next(wifi, DeviceResetActivity.class);
    }

    /**
     * A kind picked again after another kind was paired (its detail is then the list's memory's,
     * with no request to the cloud) pairs as that kind, and opens its own panel.
     */
    @Test
    public void aKindPickedAgainPairsAsThatKind() throws Exception {
        long homeId = signIn("olga");
        assertEquals("light-wifi", activate(chooseWifi(pick(1, 1)), homeId).getProductId());
        assertEquals("switch-wifi", activate(chooseWifi(pick(0, 5)), homeId).getProductId());
        DeviceBean light = activate(chooseWifi(pick(1, 1)), homeId);
        assertEquals("light-wifi", light.getProductId());
        openPanel(light.getDevId());
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(TYRCTSmartPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("light", panel.getStringExtra("uiid"));
    }

    /** The control board's button of that name. */
    private static View button(LinearLayout funcs, String name) {
        for (int i = 0; i < funcs.getChildCount(); i++) {
            if (name.contentEquals(((TextView) funcs.getChildAt(i)).getText())) {
                return funcs.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + name);
    }

    /**
     * A camera picked in the category list pairs by the code its page shows: the doorbell joins
     * the home page and opens its doorbell panel, which connects and shows its Wi-Fi signal; its
     * clarity switches; a snapshot and a recording taken there are in its album; its playback
     * finds no recordings on its empty card.
     */
    @Test
    public void aCameraIsPairedByItsCodeAndItsPanelSavesToTheAlbum() throws Exception {
        long homeId = signIn("kate");
        Activity entrance = pick(3, 1);

        Intent resetIntent = next(entrance, DeviceResetActivity.class);
        assertEquals(ConfigModeEnum.QC.getType(), resetIntent.getIntExtra(DeviceResetActivity.LINK_MODE, 0));
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, resetIntent).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();
        Activity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next(reset, WifiChooseActivity.class)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        runFor(100);

        Activity code = Robolectric.buildActivity(DeviceCameraConfigActivity.class, next(wifi, DeviceCameraConfigActivity.class)).setup().get();
        runFor(100);
        code.findViewById(R.id.tv_camera_next).performClick();
        DeviceBean camera = complete(Robolectric.buildActivity(DeviceActivatorActivity.class, next(code, DeviceActivatorActivity.class)).setup().get(), homeId);
        assertEquals("sp", camera.getProductBean().getCategory());

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        runFor(100);
        assertEquals(camera.getName(), String.valueOf(((ListView) home.findViewById(com.tuya.smart.home.service.R.id.lv_home_devices)).getAdapter().getItem(0)));

        openPanel(camera.getDevId());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoorBellCameraPanelActivity panel = Robolectric.buildActivity(DoorBellCameraPanelActivity.class,
                next(page, DoorBellCameraPanelActivity.class)).setup().get();
        runFor(1000);
        assertEquals(View.GONE, panel.findViewById(com.tuya.smart.ipc.camera.ui.R.id.doorbell_panel_status).getVisibility());
        // its Wi-Fi signal (home-wifi, not measured by the phone: -50 dBm), and its two streams: HD to SD and back
        assertEquals("Wi-Fi 100%", ((TextView) panel.findViewById(com.tuya.smart.ipc.camera.ui.R.id.doorbell_panel_wifi)).getText().toString());
        TextView quality = panel.findViewById(com.tuya.smart.ipc.camera.ui.R.id.doorbell_panel_quality);
        assertEquals("HD", quality.getText().toString());
        quality.performClick();
        runFor(100);
        assertEquals("SD", quality.getText().toString());
        quality.performClick();
        runFor(100);
        assertEquals("HD", quality.getText().toString());

        LinearLayout funcs = panel.findViewById(com.tuya.smart.ipc.camera.ui.R.id.doorbell_panel_funcs);
        button(funcs, "Snapshot").performClick();
        runFor(100);
        assertEquals("The snapshot was saved", ShadowToast.getTextOfLatestToast());
        // a recording starts from the control board's worker (once the click's message is handled):
        // here in place; while it runs only its button works
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            button(funcs, "Record").performClick();
            runFor(3000);
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(button(funcs, "Record").isSelected());
        assertFalse(button(funcs, "Album").isEnabled());
        button(funcs, "Record").performClick();
        runFor(100);
        assertEquals("The video was saved", ShadowToast.getTextOfLatestToast());

        // the album: today's picture and clip
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        button(funcs, "Album").performClick();
        runFor(100);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, next(panel, AlbumActivity.class)).setup().get();
        RecyclerView list = album.findViewById(com.tuya.smart.album.R.id.album_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            runFor(20);
        }
        // a day's label, then a picture and a clip (only a clip shows its length)
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int clips = 0;
        for (int i = 1; i < 3; i++) {
            clips += list.findViewHolderForAdapterPosition(i).itemView.findViewById(com.tuya.smart.album.R.id.total_time).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, clips);

        // its SD card holds nothing yet
        button(funcs, "Playback").performClick();
        runFor(100);
        Activity playback = Robolectric.buildActivity(DoorBellCameraPlaybackActivity.class, next(panel, DoorBellCameraPlaybackActivity.class)).setup().get();
        runFor(1000);
        assertEquals("No recordings on this day",
                ((TextView) playback.findViewById(com.tuya.smart.ipc.camera.ui.R.id.doorbell_playback_status)).getText().toString());
    }

    /**
     * A product that pairs only by its hotspot asks for a token of its product: through the hotspot
     * page the plug pairs as that product and opens its H5 panel.
     */
    @Test
    public void anApOnlyProductPairsAsItselfAndOpensItsH5Panel() throws Exception {
        long homeId = signIn("liam");
        Activity entrance = pick(0, 3);
        Activity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next(entrance, WifiChooseActivity.class)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, next(wifi, DeviceResetActivity.class)).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();
        runFor(100);

        Activity hotspot = Robolectric.buildActivity(WifiHotspotTipActivity.class, next(reset, WifiHotspotTipActivity.class)).setup().get();
        hotspot.findViewById(R.id.tv_hotspot_next).performClick();
        DeviceBean plug = complete(Robolectric.buildActivity(DeviceActivatorActivity.class, next(hotspot, DeviceActivatorActivity.class)).setup().get(), homeId);
        assertEquals("plug-ap", plug.getProductId());

        openPanel(plug.getDevId());
        assertEquals(SmartDevicePanelActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A product that pairs by its code (GPRS), picked in the category list: the scan page's camera
     * reads the device's code, the device is bound into the home, online, of its product, and the
     * result page follows.
     */
    @Test
    public void aGprsDeviceIsPairedByTheCodeTheCameraReads() throws Exception {
        long homeId = signIn("mona");
        Activity[] pages = openScanPage();
        showToCamera(pages[1], "http://qr.standin/d?uuid=tracker-gprs-0001");
        assertTrue(pages[1].isFinishing());
        DeviceBean tracker = complete(pages[0], homeId);
        assertEquals("tracker-gprs", tracker.getProductId());
        assertTrue(tracker.getIsOnline());
    }

    /** A code that names no device the cloud knows binds nothing: the home stays empty and the page says so. */
    @Test
    public void aCodeOfNoKnownDeviceLeavesTheHomeUnchanged() throws Exception {
        long homeId = signIn("ned");
        Activity[] pages = openScanPage();
        showToCamera(pages[1], "http://qr.standin/d?uuid=tracker-gprs-0002");
        runFor(5000);
        assertTrue(TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().isEmpty());
        assertEquals("No device has this code", ShadowToast.getTextOfLatestToast());
        assertFalse(pages[0].isFinishing());
    }

    /**
     * A Zigbee sub-device needs its gateway: without one nothing opens; a gateway's sub-device
     * route (device_gw_sub_config) opens its Zigbee kind's reset guide, which leads to activation
     * through it.
     */
    @Test
    public void aZigbeeSubDeviceIsPairedThroughItsGateway() throws Exception {
        signIn("heidi");
        CategoryLevelThirdBean zigbee = new CategoryLevelThirdBean();
        zigbee.setName("Light Source (Zigbee)");
        LinkModeBean mode = new LinkModeBean();
        mode.setLinkMode(ConfigModeEnum.ZIGSUB.getType());
        zigbee.setLinkModes(Collections.singletonList(mode));

        shadowOf(page).clearNextStartedActivities();
        TyActivatorUiBodyManager.INSTANCE.launch(page, zigbee, null, false, -1);
        assertNull(shadowOf(page).getNextStartedActivity());

        UrlRouter.execute(UrlRouter.makeBuilder(page, "device_gw_sub_config").putString("pid", "gateway-wifi").putString("gwId", "gw-1"));
        runFor(100);
        Intent resetIntent = next(page, DeviceResetActivity.class);
        assertEquals(ConfigModeEnum.ZIGSUB.getType(), resetIntent.getIntExtra(DeviceResetActivity.LINK_MODE, 0));
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, resetIntent).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();

        Intent activating = next(reset, DeviceActivatorActivity.class);
        assertEquals("gw-1", activating.getStringExtra("gw_id"));
        assertEquals(ConfigModeEnum.ZIGSUB, activating.getSerializableExtra("mode"));
    }

    /** Activation from the reset guide that the intent opens: the paired device, once the result page is done. */
    private DeviceBean activate(Intent resetIntent, long homeId) {
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, resetIntent).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();
        runFor(100);
        return complete(Robolectric.buildActivity(DeviceActivatorActivity.class, next(reset, DeviceActivatorActivity.class)).setup().get(), homeId);
    }

    /**
     * A Wireless Gateway paired through the screens is a Zigbee gateway: a Zigbee light picked
     * next offers it in the gateway list, and the light picked there pairs as its sub-device,
     * online in its home.
     */
    @Test
    public void aZigbeeLightIsPairedThroughAPairedGateway() throws Exception {
        long homeId = signIn("gwen");
        Activity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next(pick(2, 2), WifiChooseActivity.class)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        DeviceBean gateway = activate(next(wifi, DeviceResetActivity.class), homeId);
        assertEquals("gateway-wifi", gateway.getProductId());

        Activity entrance = pick(1, 2);
        RecyclerView gateways = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.activator.ui.kit.R.id.rv_gateway_list);
        gateways.measure(0, 0);
        gateways.layout(0, 0, 1080, 1920);
        gateways.findViewHolderForAdapterPosition(0).itemView.performClick();
        DeviceBean light = activate(next(entrance, DeviceResetActivity.class), homeId);
        assertEquals("light-zigbee", light.getProductId());
        assertEquals(gateway.getDevId(), light.getParentId());
        assertTrue(light.getIsOnline());
    }

    /**
     * A Zigbee light picked with no gateway offers the gateways to add ("No gateway added"): the
     * Wireless Gateway picked there pairs as a Zigbee gateway of its kind, and the light then
     * pairs through it.
     */
    @Test
    public void aGatewayPickedForAZigbeeLightPairsAsThatGateway() throws Exception {
        long homeId = signIn("wendell");
        Activity entrance = pick(1, 2);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next(entrance, WifiChooseActivity.class)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        DeviceBean gateway = activate(next(wifi, DeviceResetActivity.class), homeId);
        assertEquals("gateway-wifi", gateway.getProductId());

        entrance = pick(1, 2);
        RecyclerView gateways = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.activator.ui.kit.R.id.rv_gateway_list);
        gateways.measure(0, 0);
        gateways.layout(0, 0, 1080, 1920);
        gateways.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(gateway.getDevId(), activate(next(entrance, DeviceResetActivity.class), homeId).getParentId());
    }

    /** A sub-device that never answers ends on the failure page, whose retry leads back to the reset guide. */
    @Test
    public void aPairingThatTimesOutReachesTheFailurePage() throws Exception {
        signIn("ivan");
        CategoryLevelThirdBean zigbee = new CategoryLevelThirdBean();
        LinkModeBean mode = new LinkModeBean();
        mode.setLinkMode(ConfigModeEnum.ZIGSUB.getType());
        zigbee.setLinkModes(Collections.singletonList(mode));
        TyActivatorUiBodyManager.INSTANCE.launch(page, zigbee, "gw-1", false, -1);
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, next(page, DeviceResetActivity.class)).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();
        Activity activator = Robolectric.buildActivity(DeviceActivatorActivity.class, next(reset, DeviceActivatorActivity.class)).setup().get();
        runFor(121_000);

        Activity failure = Robolectric.buildActivity(ConfigFailureActivity.class, next(activator, ConfigFailureActivity.class)).setup().get();
        runFor(100);
        RecyclerView steps = failure.findViewById(com.tuya.smart.activator.reslut.R.id.rv_step);
        assertEquals(3, steps.getAdapter().getItemCount());
        failure.findViewById(com.tuya.smart.activator.reslut.R.id.activity_retry_step_bt).performClick();
        assertEquals(ConfigModeEnum.ZIGSUB.getType(), next(failure, DeviceResetActivity.class).getIntExtra(DeviceResetActivity.LINK_MODE, 0));
        assertTrue(failure.isFinishing());
    }

    /** A Bluetooth product opens the scan page from the reset guide; with no device near, the "not found" card shows after 5 s and gives way to the timeout window after a minute. */
    @Test
    public void aBluetoothProductOpensTheScanPage() throws Exception {
        signIn("judy");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CategoryLevelThirdBean bluetooth = new CategoryLevelThirdBean();
        LinkModeBean mode = new LinkModeBean();
        mode.setLinkMode(ConfigModeEnum.BT.getType());
        bluetooth.setLinkModes(Collections.singletonList(mode));
        TyActivatorUiBodyManager.INSTANCE.launch(page, bluetooth, null, false, -1);
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, next(page, DeviceResetActivity.class)).setup().get();
        reset.findViewById(R.id.tv_reset_next).performClick();

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Activity scan = Robolectric.buildActivity(BlueScanActivity.class, next(reset, BlueScanActivity.class)).setup().get();
            View notFound = scan.findViewById(com.tuya.smart.activator.bluescan.ui.R.id.cd_no_device_find);
            assertEquals(View.GONE, notFound.getVisibility());
            clock.advanceTimeBy(6, TimeUnit.SECONDS);
            runFor(1_000);
            assertEquals(View.VISIBLE, notFound.getVisibility());
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            runFor(1_000);
            assertEquals(View.GONE, notFound.getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /**
     * A Bluetooth-Wi-Fi device handed to the scan page and added there into home-wifi: a Wi-Fi
     * error that offers a retry forgets the password saved for home-wifi.
     */
    @Test
    public void aWifiErrorOnTheScanPageForgetsThatNetworksPassword() {
        PreferencesGlobalUtil.set("TY_WIFI_PASSWDhome-wifi", "old-secret");
        TyActivatorScanDeviceBean plug = new TyActivatorScanDeviceBean("ble-wifi-1", "Plug", "",
                Collections.singletonList(TyActivatorScanType.BLUETOOTH), Collections.singletonList(TyDeviceActiveModeEnum.BLE_WIFI), "plug-ble");
        Intent intent = new Intent(page, BlueScanActivity.class).putExtra("ssid", "home-wifi").putExtra("password", "old-secret")
                .putExtra("flagDeviceList", new ArrayList<>(Collections.singletonList(plug)));
        BlueScanActivity scan = Robolectric.buildActivity(BlueScanActivity.class, intent).setup().get();
        scan.onAddClick(scan.getAllData().get(0));
        runFor(100);
        TyDeviceActiveErrorBean error = new TyDeviceActiveErrorBean();
        error.setErrCode(TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.getErrorCode());
        error.setMode(TyDeviceActiveModeEnum.BLE_WIFI);
        error.setId("ble-wifi-1");
        error.setCanRetry(true);
        ((BlueScanDevicePresenter) ReflectionHelpers.getField(scan, "mBluePresenter")).onActiveError(error);
        assertTrue(TextUtils.isEmpty(PreferencesGlobalUtil.getString("TY_WIFI_PASSWDhome-wifi")));
    }
}
