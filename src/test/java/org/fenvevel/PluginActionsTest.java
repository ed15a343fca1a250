package org.fenvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import ads.AdView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.cordova.CallbackContext;
import org.fenvevel.vpn.VpnTunnelService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginActionsTest {
    private final MainActivity activity = Example.launch(Robolectric.setupService(VpnTunnelService.class));
    private final ShadowActivity shadowActivity = shadowOf(activity);
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final HttpServer server = server();

    private HttpServer server() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            http.createContext("/", exchange -> {
                exchange.getRequestBody().transferTo(received);
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("hi".getBytes(StandardCharsets.UTF_8));
                exchange.close();
            });
            http.start();
            return http;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "\"http://localhost:" + server.getAddress().getPort() + "/x\"";
    }

    private String call(String action, String args) throws Exception {
        List<?> results = Example.call(activity, action, args).results;
        return results.toString();
    }

    @Test
    public void firebaseTokenAndTopics() throws Exception {
        String token = call("getFirebaseToken", "[]");
        assertTrue(token.startsWith("[OK "));
        assertEquals(token, call("getFirebaseToken", "[]"));
        assertEquals("[OK]", call("subscribeFirebaseTopic", "[\"news\"]"));
        assertEquals("[ERROR Invalid topic name: bad topic!]", call("subscribeFirebaseTopic", "[\"bad topic!\"]"));
    }

    @Test
    public void permissionsAnswerWhatIsHeldOrGranted() throws Exception {
        CallbackContext asked = Example.call(activity, "requestNotificationPermission", "[]");
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("[OK false]", asked.results.toString());
        shadowActivity.grantPermissions(Manifest.permission.CAMERA);
        assertEquals("[OK true]", call("requestCameraPermission", "[]"));
    }

    @Test
    public void scanAnswersTheTextOrCancel() throws Exception {
        CallbackContext scan = Example.call(activity, "scanQrCode", "[]");
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ss://x"));
        CallbackContext cancelled = Example.call(activity, "scanQrCode", "[]");
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("[OK ss://x][ERROR Scan cancelled]", scan.results.toString() + cancelled.results);
    }

    @Test
    public void adsLoadShowAndBanner() throws Exception {
        assertEquals("[ERROR No AdMob interstitial is loaded]", call("showAdMobInterstitial", "[]"));
        assertEquals("[ERROR AdLoadError 1: Invalid ad unit id]", call("loadAdMobInterstitial", "[\"\"]"));
        assertEquals("[OK]", call("loadAdMobInterstitial", "[\"unit\"]"));
        assertEquals("[OK]", call("showAdMobInterstitial", "[]"));
        assertEquals("[ERROR No AdMob interstitial is loaded]", call("showAdMobInterstitial", "[]"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("[OK]", call("showAdMobBanner", "[\"unit\"]"));
        assertTrue(content.getChildAt(0) instanceof AdView);
        assertEquals("[OK]", call("hideAdMobBanner", "[]"));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void linksFetchesSettingsAndQuit() throws Exception {
        assertEquals("[OK]", call("openExternalUrl", "[\"https://example.org/\"]"));
        Intent view = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/", view.getAction() + " " + view.getData());
        assertEquals("[OK hi]", call("fetchUrl", "[" + url() + "]"));
        assertEquals("[OK data:text/plain;base64,aGk=]", call("fetchMediaAsDataUrl", "[" + url() + "]"));
        assertTrue(call("fetchUrl", "[\"http://localhost:1/\"]").startsWith("[ERROR"));
        call("saveSetting", "[\"freeAdWakeup\", \"true\"]");
        assertEquals("[OK true]", call("consumeFreeAdWakeup", "[]"));
        assertEquals("[OK false]", call("consumeFreeAdWakeup", "[]"));
        call("quitApplication", "[]");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportEventsPostsTheEnvelopeOnceInitialized() throws Exception {
        assertEquals("[ERROR Error reporting is not initialized]", call("reportEvents", "[\"e1\"]"));
        call("initializeErrorReporting", "[" + url() + "]");
        assertEquals("[OK]", call("reportEvents", "[\"6f1c2a9e\"]"));
        String envelope = new String(new GZIPInputStream(new ByteArrayInputStream(received.toByteArray())).readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("{\"event_id\":\"6f1c2a9e\"}\n", envelope);
    }
}
