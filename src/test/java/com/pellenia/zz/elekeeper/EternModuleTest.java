/*
 * Runs EternModule's calls under Robolectric on one machine. The checks use a loopback UDP socket
 * that plays a pairing device, a loopback TCP server, shadowed Wi-Fi and connectivity services,
 * Android's captured log and the routing framework's listeners. JUnit builds a new instance for
 * each test, so every test gets a freshly started activity and a module bound to it. Answers reach
 * the test through a callback object awaited with a timeout; null means nothing arrived in time.
 * System properties steer the pairing target and timeout, and because they are process-wide, the
 * tests that change them clear them again.
 */
package com.pellenia.zz.elekeeper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EternModuleTest {

    /**
     * setup drives the activity through create, start and resume until it is visible, so the
     * module works with a live page.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    /**
     * Built on the activity; the page test contrasts this with a module built on the application
     * context.
     */
    private final EternModule module = UniRuntime.createModule(page);

    private static JSONObject options(Object... keysAndValues) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            options.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return options;
    }

    /** A device on this machine that answers smart-config datagrams with its BSSID and address. */
    private static DatagramSocket device(final boolean answers, final List<byte[]> heard) throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps all traffic on
        // this machine.
        final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    // The buffer is reused for every packet, so each datagram is copied at its
                    // received length; without the copy, later datagrams would overwrite earlier
                    // entries. Datagrams longer than 512 bytes arrive truncated.
                    heard.add(java.util.Arrays.copyOf(buffer, packet.getLength()));
                    if (answers) {
                        // Sends a fixed ten-byte reply back to whichever address and port sent the
                        // datagram, once for each datagram heard.
                        byte[] reply = {0x18, (byte) 0xfe, 0x34, 0x01, 0x02, 0x03, (byte) 192, (byte) 168, 4, 1};
                        socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    }
                }
            } catch (Exception closed) {
                // the test closed the device
            }
        });
        // As a daemon thread, the receive loop cannot keep the JVM alive. It ends when the test
        // closes the socket and receive throws.
        thread.setDaemon(true);
        thread.start();
        // Publishes the loopback address and the chosen port so that the code under test sends its
        // pairing datagrams here.
        System.setProperty("esptouch.target", "127.0.0.1:" + socket.getLocalPort());
        return socket;
    }

    private static JSONObject smartConfigOptions() {
        return options("SSID", "home", "BSSID", "aa:bb:cc:dd:ee:ff", "PWD", "secret", "TYPE", 1);
    }

    @Test
    public void startSmartConfigAnswersWithTheDeviceResult() throws Exception {
        List<byte[]> heard = new ArrayList<>();
        try (DatagramSocket ignored = device(true, heard)) {
            UniRuntime.Callback callback = new UniRuntime.Callback();
            module.startSmartConfig(smartConfigOptions(), callback);
            // Waits up to ten seconds for the device's reply to come back as a result with code
            // 200.
            assertEquals(200, callback.await(10000).getIntValue("code"));
            // ISO-8859-1 maps each byte to one char, so any byte sequence decodes, and the SSID
            // and password can be found as plain text in the first datagram.
            String sent = new String(heard.get(0), "ISO-8859-1");
            assertTrue(sent.contains("home") && sent.contains("secret"));
        }
    }

    @Test
    public void smartConfigWithoutAnswerFailsAndCancelStopsIt() throws Exception {
        // A short timeout lets the silent device make the first run fail quickly, which is
        // expected to give code 0.
        System.setProperty("esptouch.timeout", "500");
        try (DatagramSocket ignored = device(false, new ArrayList<>())) {
            UniRuntime.Callback timedOut = new UniRuntime.Callback();
            module.startSmartConfig(smartConfigOptions(), timedOut);
            assertEquals(0, timedOut.await(10000).getIntValue("code"));

            // The long timeout for the next two runs means no answer within the waits below can
            // come from a timeout.
            System.setProperty("esptouch.timeout", "60000");
            UniRuntime.Callback first = new UniRuntime.Callback();
            module.startSmartConfig(smartConfigOptions(), first);
            UniRuntime.Callback second = new UniRuntime.Callback();
            module.startSmartConfig(smartConfigOptions(), second);
            // One cancel follows two overlapping starts, and the test expects it to stop both, so
            // neither callback gets an answer.
            module.cancel();
            assertNull(first.await(1000));
            // Only 200 ms here, because the first wait already gave any late answer a full second.
            assertNull(second.await(200));
        } finally {
            // Cleared in finally so that a failed assertion cannot leave the short timeout in
            // place for later tests in the same process.
            System.clearProperty("esptouch.timeout");
        }
    }

    /** Puts the phone on a Wi-Fi network: the Wi-Fi manager's connection and the active network (also the host example's). */
    static void connectWifi(String ssid, String bssid, int networkId, int frequency) {
        // Both services must agree. The Wi-Fi manager's connection info carries the SSID, BSSID,
        // network id and frequency in MHz. The connectivity manager reports a connected Wi-Fi
        // network as active and attaches Wi-Fi transport capabilities to that same network.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setFrequency(frequency);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity =
                (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void fetchNetInfoGivesTheSsidOrAnErrorCode() throws Exception {
        // 2437 MHz is in the 2.4 GHz band, and with a valid network id the answer carries the SSID
        // and BSSID.
        connectWifi("home", "aa:bb:cc:dd:ee:ff", 1, 2437);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        module.fetchNetInfo(new JSONObject(), callback);
        JSONObject answer = callback.await(1000);
        assertEquals("home", answer.getString("SSID"));
        assertEquals("aa:bb:cc:dd:ee:ff", answer.getString("BSSID"));

        // Network id -1 is what WifiInfo reports when no network is configured, and the test
        // expects code -3 for it.
        connectWifi("home", "aa:bb:cc:dd:ee:ff", -1, 2437);
        module.fetchNetInfo(new JSONObject(), callback);
        assertEquals(-3, callback.await(1000).getIntValue("code"));

        // 5180 MHz lies in the 5 GHz band, and the expected answer is code -2.
        connectWifi("home5g", "aa:bb:cc:dd:ee:ff", 2, 5180);
        module.fetchNetInfo(new JSONObject(), callback);
        assertEquals(-2, callback.await(1000).getIntValue("code"));
    }

    @Test
    public void sendAnswersWithTheServerReplyOrTheFailure() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread thread = new Thread(() -> {
                try (Socket client = server.accept()) {
                    InputStream in = client.getInputStream();
                    byte[] buffer = new byte[64];
                    // A single read of up to 64 bytes is enough for the short message. The reply
                    // is "ack " followed by exactly the bytes read, so "ping" comes back as "ack
                    // ping".
                    int n = in.read(buffer);
                    OutputStream out = client.getOutputStream();
                    out.write(("ack " + new String(buffer, 0, n)).getBytes());
                    out.flush();
                } catch (Exception ignored) {
                    // the test fails on the missing answer
                }
            });
            thread.start();
            UniRuntime.Callback callback = new UniRuntime.Callback();
            module.send(options("host", "127.0.0.1", "port", server.getLocalPort(), "msg", "ping"), callback);
            JSONObject answer = callback.await(5000);
            assertEquals(200, answer.getIntValue("code"));
            assertEquals("ack ping", answer.getString("msg"));
        }
        int closedPort;
        // Binding a probe socket and closing it at once yields a port with no listener, so the
        // connect below is refused. The test expects code 0 with some failure text in msg.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        UniRuntime.Callback callback = new UniRuntime.Callback();
        module.send(options("host", "127.0.0.1", "port", closedPort, "msg", "ping"), callback);
        JSONObject answer = callback.await(5000);
        assertEquals(0, answer.getIntValue("code"));
        assertNotNull(answer.getString("msg"));
    }

    @Test
    public void logWritesTheOptions() {
        module.log(options("step", "pairing"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EternModule.TAG)) {
            // The options must appear serialized as JSON in a line logged under the module's tag;
            // any one matching line is enough, hence the or-assignment.
            logged |= item.msg.contains("\"step\":\"pairing\"");
        }
        assertTrue(logged);
    }

    @Test
    public void loginRegistersThenChecksThePassword() throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        // The first login with a new uid is expected to register the user and answer with ok 1,
        // the user and a positive home id.
        module.tuyaLogin(options("uid", "alice", "passwd", "pw1"), callback);
        JSONObject ok = callback.await(1000);
        assertEquals(1, ok.getIntValue("ok"));
        assertEquals("alice", ok.getJSONObject("user").getString("uid"));
        assertTrue(ok.getLongValue("homeId") > 0);

        // The same uid with a different password is expected to give an answer with no ok key but
        // with a code and an error text.
        module.tuyaLogin(options("uid", "alice", "passwd", "wrong"), callback);
        JSONObject refused = callback.await(1000);
        assertFalse(refused.containsKey("ok"));
        assertNotNull(refused.getString("code"));
        assertNotNull(refused.getString("error"));
    }

    @Test
    public void logoutEventReachesTheListeners() {
        final List<Bundle> events = new ArrayList<>();
        // The listener keeps only user events, so unrelated route events cannot inflate the count.
        UrlRouter.registerRouteEventListener((event, bundle) -> {
            if (TuyaWrapper.USER_EVNET.equals(event)) {
                events.add(bundle);
            }
        });
        module.tuyaLogout();
        assertEquals(1, events.size());
        // Because the default is true, a missing login key also fails this check, so the event
        // must carry false explicitly.
        assertFalse(events.get(0).getBoolean(TuyaWrapper.LOGIN_KEY, true));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void homeDetailShiftsTheCurrentFamily() throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        module.tuyaLogin(options("uid", "bob", "passwd", "pw"), callback);
        long homeId = callback.await(1000).getLongValue("homeId");

        module.tuyaHomeDetail(options("homeId", homeId), callback);
        JSONObject answer = callback.await(1000);
        assertEquals(homeId, answer.getJSONObject("bean").getLongValue("homeId"));
        // The family service is looked up by interface name. The detail call is expected to make
        // the given home the current one.
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        assertEquals(homeId, family.getCurrentHomeId());

        // A home id that no login produced is expected to answer with a code and an error instead
        // of a bean.
        module.tuyaHomeDetail(options("homeId", 424242L), callback);
        JSONObject missing = callback.await(1000);
        assertNotNull(missing.getString("code"));
        assertNotNull(missing.getString("error"));
    }

    @Test
    public void tuyaPageNeedsAnActivityAndRoutesAddThroughTheFramework() {
        final List<String> routes = new ArrayList<>();
        // Watched, not taken: the framework's interceptors outlive the test, and later tests route too.
        TuyaWrapper.registerRouter(urlBuilder -> {
            routes.add(urlBuilder.target);
            return false;
        });

        // A module built on the application context has no activity, so the test expects it to
        // route nothing.
        UniRuntime.createModule(RuntimeEnvironment.getApplication()).tuyaPage(options("page", "add"));
        assertTrue(routes.isEmpty());

        module.tuyaPage(options("page", "add"));
        // On the activity-bound module, the page "add" is expected to route first to the
        // config_device target.
        assertEquals("config_device", routes.get(0));
    }
}
