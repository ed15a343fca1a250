/*
 * Robolectric tests that drive the plugin's actions through a real activity and VPN tunnel
 * service, and compare the text of each CallbackContext's recorded results, such as "[OK true]".
 * Every action goes in as a name plus a JSON argument array, mostly through Example.call, and the
 * call helper turns the recorded results into a string. Tunnel tests hold a ServerSocket open on a
 * free port so that the tunnel has a reachable server, and ShadowVpnBuilder makes establish()
 * return a temporary file. Answers from consent, permission and scanner screens are fed back with
 * ShadowActivity.receiveResult, in the order the screens were started.
 */
package org.fenvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.view.ViewGroup;

import app.vpn.TunnelConfig;
import app.vpn.TunnelDescriptor;
import app.vpn.VpnServiceProxy;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.zip.GZIPInputStream;

import org.apache.cordova.CallbackContext;
import org.fenvevel.vpn.VpnTunnelService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class PluginTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh service and activity;
     * the service is set up first because Example.launch takes it.
     */
    private final VpnTunnelService service = Robolectric.setupService(VpnTunnelService.class);
    private final MainActivity activity = Example.launch(service);
    private final ShadowActivity shadowActivity = shadowOf(activity);
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private String call(String action, String args) throws Exception {
        return Example.call(activity, action, args).results.toString();
    }

    /**
     * Builds the start arguments: the id, the name "Home" and the settings object, so start("t1",
     * 5000) gives ["t1", "Home", {"host": "localhost", "port": 5000}].
     */
    private static String start(String id, int port) {
        return "[\"" + id + "\", \"Home\", {\"host\": \"localhost\", \"port\": " + port + "}]";
    }

    /**
     * Sends the boot broadcast, then calls Example.settle on the activity before the test inspects
     * which services were started.
     */
    private void boot() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Example.settle(activity);
    }

    @Test
    public void startAndStopReportStatus() throws Exception {
        // A null prepare result means VpnService.prepare reports consent as already given, so no
        // consent screen is shown.
        ShadowVpnService.setPrepareResult(null);
        try (ServerSocket server = new ServerSocket(0)) {
            // The listener is registered before start so that it records the events from both
            // start and stop.
            CallbackContext status = Example.call(activity, "onStatusChange", "[]");
            assertEquals("[OK]", call("start", start("t1", server.getLocalPort())));
            assertEquals("[OK true]", call("isRunning", "[\"t1\"]"));
            // invokeMethod runs the action named in its first argument with the nested array, and
            // gives the same answer as the direct call.
            assertEquals("[OK true]", call("invokeMethod", "[\"isRunning\", [\"t1\"]]"));
            assertEquals("[OK]", call("stop", "[\"t1\"]"));
            assertEquals("[OK false]", call("isRunning", "[\"t1\"]"));
            // One status event is expected per transition, in order: status 0, then status 1.
            assertEquals("[OK {\"id\":\"t1\",\"status\":0}, OK {\"id\":\"t1\",\"status\":1}]", status.results.toString());
        }
        assertEquals("[ERROR Invalid action: nope]", call("nope", "[]"));
    }

    @Test
    public void refusedServerOrConsentFailsTheStart() throws Exception {
        // The port is taken and then released, so nothing listens on it and the tunnel's
        // connection is refused.
        int closedPort;
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        // Consent has not been given here, so start opens the consent screen; cancelling it fails
        // the pending call with a permission error.
        CallbackContext start = activity.exec("start", start("t2", closedPort));
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("[ERROR VPN permission denied]", start.results.toString());
        ShadowVpnService.setPrepareResult(null);
        assertEquals("[ERROR Failed to start tunnel t2]", call("start", start("t2", closedPort)));
        // A failed start must not leave the tunnel marked as running.
        assertEquals("[OK false]", call("isRunning", "[\"t2\"]"));
    }

    @Test
    public void bootRestartsOnlyAConnectedTunnel() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        try (ServerSocket server = new ServerSocket(0)) {
            call("start", start("t1", server.getLocalPort()));
            boot();
            VpnTunnelService rebooted = Robolectric.setupService(VpnTunnelService.class);
            // The second service instance receives the start intent that the boot broadcast
            // produced, as the system would after a reboot.
            rebooted.onStartCommand(app.getNextStartedService(), 0, 1);
            // Blocks until a no-op submitted to EXECUTOR has run, so the restart queued there can
            // finish before the check.
            VpnTunnelService.EXECUTOR.submit(() -> { }).get();
            assertTrue(VpnTunnelService.isTunnelActive(rebooted, "t1"));
            rebooted.stopTunnel("t1");
        }
        // After stopTunnel no tunnel is connected, so a second boot must start no service.
        boot();
        assertNull(app.getNextStartedService());
    }

    @Test
    public void binderAnswersRemoteClientsAsLocalOnes() throws Exception {
        VpnServiceProxy proxy = new VpnServiceProxy();
        // The proxy talks to the service through its binder, as a client in another process would.
        proxy.remote = service.onBind(new Intent());
        TunnelConfig config = new TunnelConfig();
        config.tunnelId = "t1";
        config.name = "Home";
        try (ServerSocket server = new ServerSocket(0)) {
            config.settings = "{\"host\": \"localhost\", \"port\": " + server.getLocalPort() + "}";
            TunnelDescriptor started = proxy.start(config);
            assertEquals("t1 Home Home", started.tunnelId + " " + started.name + " " + proxy.getTunnel("t1").name);
            assertTrue(proxy.isRunning("t1"));
            proxy.stop("t1");
            // Once the tunnel has stopped, getTunnel gives null.
            assertNull(proxy.getTunnel("t1"));
        }
        // A reader that knows fewer fields skips to the block's end.
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // A marker int written after the config's block; reading it back as 42 shows that the
        // descriptor reader stopped exactly at the block's end.
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        assertEquals("Home", TunnelDescriptor.CREATOR.createFromParcel(parcel).name);
        assertEquals(42, parcel.readInt());
    }

    @Test
    public void disconnectedServiceIsBoundAgain() throws Exception {
        call("initializeErrorReporting", "[\"key\"]");
        // Simulates the system dropping the connection; the plugin has to start and bind the
        // service again, with the extras it first had.
        OutlinePlugin.getVpnServiceConnection((OutlinePlugin) activity.plugins.get(0)).onServiceDisconnected(null);
        Intent bind = app.getNextStartedService();
        // The rebinding intent carries autostart=true and the error-reporting key from the earlier
        // call.
        assertEquals("true key", bind.getBooleanExtra("autostart", false) + " " + bind.getStringExtra("errorReportingApiKey"));
    }

    @Test
    public void firebaseTokenAndTopics() throws Exception {
        String token = call("getFirebaseToken", "[]");
        assertTrue(token.startsWith("[OK "));
        // A second request gives the same token string as the first.
        assertEquals(token, call("getFirebaseToken", "[]"));
        assertEquals("[OK]", call("subscribeFirebaseTopic", "[\"news\"]"));
        // A topic containing a space and '!' is rejected with the name quoted in the error.
        assertEquals("[ERROR Invalid topic name: bad topic!]", call("subscribeFirebaseTopic", "[\"bad topic!\"]"));
    }

    @Test
    public void permissionsAndScan() throws Exception {
        CallbackContext asked = Example.call(activity, "requestNotificationPermission", "[]");
        // The permission dialog is answered with POST_NOTIFICATIONS denied, so the request reports
        // false.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // Camera permission is granted beforehand, so its request reports true.
        shadowActivity.grantPermissions(Manifest.permission.CAMERA);
        assertEquals("[OK false][OK true]", asked.results + call("requestCameraPermission", "[]"));

        CallbackContext scan = Example.call(activity, "scanQrCode", "[]");
        // The scanner's answer carries the code under SCAN_RESULT, which becomes the OK value.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ss://x"));
        CallbackContext cancelled = Example.call(activity, "scanQrCode", "[]");
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("[OK ss://x][ERROR Scan cancelled]", scan.results.toString() + cancelled.results);
    }

    @Test
    public void adsLoadShowAndBanner() throws Exception {
        assertEquals("[ERROR No AdMob interstitial is loaded]", call("showAdMobInterstitial", "[]"));
        // An empty ad unit id fails with error code 1.
        assertEquals("[ERROR AdLoadError 1: Invalid ad unit id]", call("loadAdMobInterstitial", "[\"\"]"));
        assertEquals("[OK][OK]", call("loadAdMobInterstitial", "[\"unit\"]") + call("showAdMobInterstitial", "[]"));
        // Showing the interstitial uses it up, so a second show without a new load fails.
        assertEquals("[ERROR No AdMob interstitial is loaded]", call("showAdMobInterstitial", "[]"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("[OK]", call("showAdMobBanner", "[\"unit\"]"));
        // The banner is added as the first child of the activity's content view, and hiding it
        // removes it again.
        assertTrue(content.getChildAt(0) instanceof ads.AdView);
        assertEquals("[OK]", call("hideAdMobBanner", "[]"));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void linksFetchesReportsSettingsAndQuit() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // A local HTTP server on a free port keeps each request body and answers "hi" as
        // text/plain, with a length of 2.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(received);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write(new byte[]{'h', 'i'});
            exchange.close();
        });
        server.start();
        String url = "[\"http://localhost:" + server.getAddress().getPort() + "/x\"]";
        assertEquals("[OK hi]", call("fetchUrl", url));
        // The body's bytes are base64-encoded: 'h','i' are 0x68 0x69, and their 6-bit groups 26,
        // 6, 36 give "aGk", padded to "aGk=".
        assertEquals("[OK data:text/plain;base64,aGk=]", call("fetchMediaAsDataUrl", url));
        // Nothing listens on port 1, so the fetch fails with an ERROR result.
        assertTrue(call("fetchUrl", "[\"http://localhost:1/\"]").startsWith("[ERROR"));
        assertEquals("[ERROR Error reporting is not initialized]", call("reportEvents", "[\"e1\"]"));
        // The URL array is passed as the error-reporting key, so events are uploaded to the local
        // server.
        call("initializeErrorReporting", url);
        assertEquals("[OK]", call("reportEvents", "[\"6f1c2a9e\"]"));
        server.stop(0);
        // The upload body is gzip-compressed and holds one JSON line with the event id.
        assertEquals("{\"event_id\":\"6f1c2a9e\"}\n", new String(new GZIPInputStream(new ByteArrayInputStream(received.toByteArray())).readAllBytes()));

        assertEquals("[OK]", call("openExternalUrl", "[\"https://example.org/\"]"));
        Intent view = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/", view.getAction() + " " + view.getData());
        call("saveSetting", "[\"freeAdWakeup\", \"true\"]");
        // The saved flag can be consumed once: true the first time, false after that.
        assertEquals("[OK true][OK false]", call("consumeFreeAdWakeup", "[]") + call("consumeFreeAdWakeup", "[]"));
        call("quitApplication", "[]");
        assertTrue(activity.isFinishing());
    }
}
