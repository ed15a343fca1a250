package org.fenvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import app.vpn.TunnelConfig;
import app.vpn.TunnelDescriptor;
import app.vpn.VpnServiceProxy;

import java.net.ServerSocket;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.fenvevel.vpn.VpnTunnelService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnTest {
    private final VpnTunnelService service = Robolectric.setupService(VpnTunnelService.class);
    private final MainActivity activity = Example.launch(service);
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private String call(String action, String args) throws Exception {
        List<?> results = Example.call(activity, action, args).results;
        return results.get(results.size() - 1).toString();
    }

    private static String start(String id, int port) {
        return "[\"" + id + "\", \"Home\", {\"host\": \"localhost\", \"port\": " + port + "}]";
    }

    @Test
    public void startAndStopReportStatus() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        try (ServerSocket server = new ServerSocket(0)) {
            CallbackContext status = Example.call(activity, "onStatusChange", "[]");
            assertEquals("OK", call("start", start("t1", server.getLocalPort())));
            assertEquals("OK true", call("isRunning", "[\"t1\"]"));
            assertEquals("OK true", call("invokeMethod", "[\"isRunning\", [\"t1\"]]"));
            assertEquals("OK", call("stop", "[\"t1\"]"));
            assertEquals("OK false", call("isRunning", "[\"t1\"]"));
            assertEquals("[OK {\"id\":\"t1\",\"status\":0}, OK {\"id\":\"t1\",\"status\":1}]", status.results.toString());
        }
        assertEquals("ERROR Invalid action: nope", call("nope", "[]"));
    }

    @Test
    public void refusedServerOrConsentFailsTheStart() throws Exception {
        int closedPort;
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        CallbackContext start = activity.exec("start", start("t2", closedPort));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("[ERROR VPN permission denied]", start.results.toString());
        ShadowVpnService.setPrepareResult(null);
        assertEquals("ERROR Failed to start tunnel t2", call("start", start("t2", closedPort)));
        assertEquals("OK false", call("isRunning", "[\"t2\"]"));
    }

    @Test
    public void bootRestartsOnlyAConnectedTunnel() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        try (ServerSocket server = new ServerSocket(0)) {
            call("start", start("t1", server.getLocalPort()));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            Example.settle(activity);
            Intent autostart = app.getNextStartedService();
            VpnTunnelService rebooted = Robolectric.setupService(VpnTunnelService.class);
            rebooted.onStartCommand(autostart, 0, 1);
            VpnTunnelService.EXECUTOR.submit(() -> { }).get();
            assertTrue(VpnTunnelService.isTunnelActive(rebooted, "t1"));
            rebooted.stopTunnel("t1");
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Example.settle(activity);
        assertNull(app.getNextStartedService());
    }

    @Test
    public void binderAnswersRemoteClientsAsLocalOnes() throws Exception {
        VpnServiceProxy proxy = new VpnServiceProxy();
        proxy.remote = service.onBind(new Intent());
        TunnelConfig config = new TunnelConfig();
        config.tunnelId = "t1";
        config.name = "Home";
        try (ServerSocket server = new ServerSocket(0)) {
            config.settings = "{\"host\": \"localhost\", \"port\": " + server.getLocalPort() + "}";
            TunnelDescriptor started = proxy.start(config);
            assertEquals("t1 Home", started.tunnelId + " " + started.name);
            assertEquals("Home", proxy.getTunnel("t1").name);
            assertTrue(proxy.isRunning("t1"));
            proxy.stop("t1");
            assertNull(proxy.getTunnel("t1"));
        }
        // A reader that knows fewer fields skips to the block's end.
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        assertEquals("Home", TunnelDescriptor.CREATOR.createFromParcel(parcel).name);
        assertEquals(42, parcel.readInt());
    }

    @Test
    public void disconnectedServiceIsBoundAgain() throws Exception {
        call("initializeErrorReporting", "[\"key\"]");
        OutlinePlugin plugin = (OutlinePlugin) activity.plugins.get(0);
        OutlinePlugin.getVpnServiceConnection(plugin).onServiceDisconnected(null);
        Intent bind = app.getNextStartedService();
        assertEquals("true key", bind.getBooleanExtra("autostart", false) + " " + bind.getStringExtra("errorReportingApiKey"));
    }
}
