/*
 * Robolectric tests that drive device pairing through a uni-app module and the activator kits.
 * Each test first signs a user in through the module's login and home-detail calls, which makes
 * that user's home current. It then fetches a pairing token from the relation kit and starts
 * activations built with TyDeviceActiveBuilder. Nothing arrives until the paused main looper's
 * clock is advanced, so every step that waits for a callback is followed by runFor. Outcome
 * listeners collect the found ids, added devices and errors, and the asserts compare them with the
 * home's device list, the category guide service and the add page's lists.
 */
package com.tuya.smart.activator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.core.api.inter.ITyActiveManager;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivatorPairingTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh page and module; page
     * must stay declared first because field initializers run in textual order and the module is
     * built from it.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);

    /** Signs a user in and makes their home the current one, as a uni-app page does. */
    private long signIn(String uid) throws Exception {
        // One callback serves both calls; each result is awaited before the next call is made, so
        // the home detail is only requested once the login has produced a homeId.
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        // The homeId comes out of the login result and is passed straight into the home-detail
        // call below.
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
        return homeId;
    }

    /**
     * Robolectric's paused main looper runs nothing by itself; idleFor moves its clock forward by
     * millis and runs every task due in that span, so runFor(3000) covers timers of up to three
     * seconds without real waiting.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Collects what one activation reports. */
    private static class Outcome implements ITyDeviceActiveListener {
        final List<String> found = new ArrayList<>();
        final List<DeviceBean> added = new ArrayList<>();
        final List<TyDeviceActiveErrorBean> errors = new ArrayList<>();

        @Override
        public void onFind(String devId) {
            found.add(devId);
        }

        @Override
        public void onBind(String devId) {
        }

        @Override
        public void onActiveSuccess(DeviceBean deviceBean) {
            added.add(deviceBean);
        }

        @Override
        public void onActiveError(TyDeviceActiveErrorBean errorBean) {
            errors.add(errorBean);
        }

        @Override
        public void onActiveLimited(TyDeviceActiveLimitBean limitBean) {
        }
    }

    private String homeToken() {
        // A one-element array lets the anonymous callback hand its result out, since it can only
        // capture effectively final locals; the result stays null if onError runs or the callback
        // has not fired within the 10 ms run.
        final String[] token = new String[1];
        TyActivatorRelationKit.INSTANCE.getRelation().getTokenByRelation(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                token[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        runFor(10);
        return token[0];
    }

    @Test
    public void ezPairingPutsTheDeviceIntoTheCurrentHome() throws Exception {
        long homeId = signIn("carol");
        String token = homeToken();
        assertNotNull(token);

        Outcome outcome = new Outcome();
        // EZ mode with SSID, password and the home's token. runFor(3000) gives the activation far
        // more virtual time than the timeout it is given.
        TyDeviceActivator.INSTANCE.newTyActiveManager().startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.EZ).setContext(page)
                .setSsid("home-wifi").setPassword("secret").setToken(token)
                .setTimeOut(100).setListener(outcome));
        runFor(3000);

        assertEquals(1, outcome.added.size());
        String devId = outcome.added.get(0).getDevId();
        // The first found id must be the same device that was added, so discovery and success
        // refer to one device.
        assertEquals(devId, outcome.found.get(0));
        // The new device must show up both in the current home's bean and in the relation kit's
        // device list.
        List<DeviceBean> homeDevices = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList();
        assertEquals(devId, homeDevices.get(0).getDevId());
        assertEquals(devId, TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList().get(0).getDevId());
    }

    @Test
    public void pairingIsRefusedWithoutNetworkOrWithAStrangeToken() throws Exception {
        signIn("dave");
        Outcome noNetwork = new Outcome();
        // No SSID or password is set here, which is expected to be rejected as INVALID_PARAMETER.
        TyDeviceActivator.INSTANCE.newTyActiveManager().startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.EZ).setContext(page).setToken(homeToken())
                .setTimeOut(100).setListener(noNetwork));
        Outcome strangeToken = new Outcome();
        // AP mode with a token the home never issued; only the error's mode is checked, and the
        // empty added list shows nothing was paired.
        TyDeviceActivator.INSTANCE.newTyActiveManager().startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.AP).setContext(page).setSsid("home-wifi")
                .setToken("AY0000000000ff").setTimeOut(100).setListener(strangeToken));
        // Both activations share this one looper window, so their callbacks interleave but land in
        // separate Outcome objects.
        runFor(3000);

        assertEquals(TyDeviceActiveErrorCode.INVALID_PARAMETER.getErrorCode(), noNetwork.errors.get(0).getErrCode());
        assertEquals(TyDeviceActiveModeEnum.AP, strangeToken.errors.get(0).getMode());
        assertTrue(strangeToken.added.isEmpty());
    }

    /** A Bluetooth and Wi-Fi pairing that cannot start says so, and cancelling it afterwards is harmless. */
    @Test
    public void aBleWifiPairingThatCannotStartReportsItAndStops() throws Exception {
        signIn("ble-wifi-user");
        String token = homeToken();
        // The scan bean's id was never seen by a scan, so the first activation is expected to fail
        // on it.
        TyActivatorScanDeviceBean bean = new TyActivatorScanDeviceBean("never-scanned", "Plug", "",
                new ArrayList<>(), new ArrayList<>(), "");
        Outcome notScanned = new Outcome();
        ITyActiveManager unseen = TyDeviceActivator.INSTANCE.newTyActiveManager();
        unseen.startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.BLE_WIFI).setContext(page)
                .setSsid("home-wifi").setPassword("secret").setToken(token)
                .setActivatorScanDeviceBean(bean)
                .setTimeOut(100).setListener(notScanned));
        Outcome noNetwork = new Outcome();
        ITyActiveManager offWifi = TyDeviceActivator.INSTANCE.newTyActiveManager();
        // Same bean, but without SSID or password, so this one fails on missing network details
        // instead.
        offWifi.startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.BLE_WIFI).setContext(page).setToken(token)
                .setActivatorScanDeviceBean(bean)
                .setTimeOut(100).setListener(noNetwork));
        runFor(3000);
        // Stopping an activation that has already reported its failure must not throw or add
        // further reports.
        offWifi.stopActive();

        assertEquals(TyDeviceActiveErrorCode.INVALID_PARAMETER.getErrorCode(), notScanned.errors.get(0).getErrCode());
        // The error carries the scan bean's id, which is how a caller tells which device failed.
        assertEquals("never-scanned", notScanned.errors.get(0).getId());
        assertEquals(TyDeviceActiveErrorCode.INVALID_PARAMETER.getErrorCode(), noNetwork.errors.get(0).getErrCode());
    }

    @Test
    public void theCategoryListComesFromTheCloud() throws Exception {
        signIn("erin");
        TyGuideDeviceService guide = MicroContext.findServiceByInterface(TyGuideDeviceService.class.getName());
        final List<CategoryLevelOneBean> levels = new ArrayList<>();
        final List<CategoryLevelThirdBean> kinds = new ArrayList<>();
        // A first-level fetch that fails throws from inside the callback, which surfaces while
        // runFor drains the looper and fails the test.
        guide.getDeviceLevelFirstData(new IResultResponse<List<CategoryLevelOneBean>>() {
            @Override
            public void onSuccess(List<CategoryLevelOneBean> result) {
                levels.addAll(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        });
        runFor(10);
        // Fetches third-level detail for code "cz" with 0 as its first argument; its errors are
        // ignored, so a failure shows up as an empty kinds list at the assert.
        guide.getDeviceLevelThirdDetailData(0, "cz", new IResultResponse<CategoryLevelThirdBean>() {
            @Override
            public void onSuccess(CategoryLevelThirdBean result) {
                kinds.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        runFor(10);

        assertEquals("electrician", levels.get(0).getLevel1Code());
        // The cached Wi-Fi gateway data is expected to be filled once the first-level fetch has
        // run.
        assertNotNull(guide.getCacheWifiGatewayData());
        assertEquals(1, (int) kinds.get(0).getLinkModeTypes().get(0));
    }

    @Test
    public void theAddPageOpensTheEntranceWithTheCategoryList() throws Exception {
        signIn("frank");
        JSONObject add = new JSONObject();
        add.put("page", "add");
        // The "add" page request is expected to start ActivatorEntranceActivity from the uni-app
        // page; the captured intent is then used to build that activity.
        module.tuyaPage(add);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivatorEntranceActivity.class.getName(), started.getComponent().getClassName());

        Activity entrance = Robolectric.buildActivity(ActivatorEntranceActivity.class, started).setup().get();
        // The 100 ms run lets the entrance page load its category data before the two lists are
        // read.
        runFor(100);
        RecyclerView categories = entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_left);
        RecyclerView kinds = entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right);
        // The left list holds the first-level categories (five here); the right list only has to
        // be non-empty.
        assertEquals(5, categories.getAdapter().getItemCount());
        assertTrue(kinds.getAdapter().getItemCount() > 0);
    }
}
