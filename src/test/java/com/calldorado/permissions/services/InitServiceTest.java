/*
 * Drives the SDK start-up that confirming a first category choice sets off. The confirm click
 * queues InitService, and the test creates and starts that service by hand. InitService then
 * fetches the client config from a local SdkServer and logs onLoading lines, which the test polls
 * for. The server's URL goes into CalldoradoApplication.serverUrl before start-up, and stopServer
 * stops the server after each test. A failed fetch and fabric events are checked through the
 * broadcasts they send to a receiver registered in the shadow package manager.
 */
package com.calldorado.permissions.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.FabricReporter;
import com.elrito.R;
import com.elrito.RobolectricTestBase;
import com.elrito.activities.SelectionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import server.SdkServer;

public class InitServiceTest extends RobolectricTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in every test, since stopServer dereferences it after each one.
     */
    private SdkServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Confirms a first category choice and runs the InitService it starts; returns InitService's log. */
    private List<String> confirmAndRunStartUp() throws Exception {
        Robolectric.setupActivity(SelectionActivity.class).findViewById(R.id.txtSelectionScreenConfirm).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(InitService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records the started service, so the service is built, and its
        // onStartCommand called, directly with the recorded intent.
        InitService service = Robolectric.buildService(InitService.class, start).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        assertTrue(CalldoradoApplication.getInstance(app).getClientConfig().isServiceStarted());
        // Two lines means onLoadingStarted has been logged, followed by either onLoadingFinished
        // or onLoadingError.
        waitFor(() -> loadingLog().size() >= 2);
        return loadingLog();
    }

    private static List<String> loadingLog() {
        // Only messages under InitService.LOG_TAG that start with onLoading count, kept in logging
        // order.
        return ShadowLog.getLogsForTag(InitService.LOG_TAG).stream().filter(l -> l.msg.startsWith("onLoading"))
                .map(l -> l.msg).collect(Collectors.toList());
    }

    private void listReceiver(String action) {
        // Registers EventReceiver for the action in the shadow package manager, as a manifest
        // entry would, so the code under test can resolve it; the tests then expect a broadcast
        // addressed to that class.
        ComponentName receiver = new ComponentName(app, "com.elrito.EventReceiver");
        ActivityInfo info = new ActivityInfo();
        info.packageName = receiver.getPackageName();
        info.name = receiver.getClassName();
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(action));
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The most recent broadcast; throws if nothing was sent.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void firstChoiceStartsTheSdkWhichFetchesTheServerConfig() throws Exception {
        // Port 0 lets the server take a free port, which is read back through getPort.
        server = new SdkServer(0, new JSONObject().put("fanZone", 4));
        CalldoradoApplication.serverUrl = "http://localhost:" + server.getPort();
        assertEquals(List.of("onLoadingStarted", "onLoadingFinished"), confirmAndRunStartUp());
        assertEquals(4, CalldoradoApplication.getInstance(app).getClientConfig().getFanZone());
        // Once start-up has run, InitJobService.onStartJob called without parameters must return
        // false.
        assertFalse(Robolectric.setupService(InitJobService.class).onStartJob(null));
    }

    @Test
    public void aLoadingErrorHandsTheEmptyPermissionResultOnAsABroadcast() throws Exception {
        server = new SdkServer(0, new JSONObject());
        // Stopping the server at once leaves a port that refuses connections, so the config fetch
        // fails with ConnectException.
        server.stop();
        CalldoradoApplication.serverUrl = "http://localhost:" + server.getPort();
        listReceiver(CalldoradoPermissionHandler.ACTION_PERMISSION_RESULT);
        List<String> log = confirmAndRunStartUp();
        assertEquals("onLoadingStarted", log.get(0));
        assertTrue(log.get(1).startsWith("onLoadingError = java.net.ConnectException"));
        Intent result = lastBroadcast();
        assertEquals("com.elrito.EventReceiver", result.getComponent().getClassName());
        // The error path forwards an empty permission result: both arrays are present and have
        // zero length.
        assertEquals(0, result.getStringArrayExtra("permissions").length);
        assertEquals(0, result.getIntArrayExtra("grantResults").length);
    }

    @Test
    public void fabricEventsReachTheReceiversListedForTheirAction() throws Exception {
        // The server is never contacted here; it is created so that stopServer has a server to
        // stop.
        server = new SdkServer(0, new JSONObject());
        listReceiver("fabricReportEvents");
        FabricReporter.broadcastForFabric(app, FabricReporter.FABRIC_EVENT_OPTIN_GOOGLE_YES);
        Intent event = lastBroadcast();
        assertEquals("fabricReportEvents", event.getAction());
        assertEquals("com.elrito.EventReceiver", event.getComponent().getClassName());
        // The event constant reaches the receiver as the string extra optin_google_yes.
        assertEquals("optin_google_yes", event.getStringExtra("event"));
    }
}
