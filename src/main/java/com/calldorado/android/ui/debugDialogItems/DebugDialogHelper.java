/*
 * Gathers helpers for the debug pages: a full-size scroll container, a timestamp formatter, and
 * the two config requests with their background runner. sendConfig and updateConfig each call the
 * callback's onRequestStarted on the caller's thread and run their request on a new thread. Once
 * the request ends, whether it succeeded or threw, they post onRequestFinished back to the main
 * looper. Both go through request, which does one blocking HTTP exchange; code already off the
 * main thread can call fetchConfig directly.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Views and server requests that the debug pages share. The config server: POST serverUrl/config
 * takes the client config, GET serverUrl/config answers the server's config.
 */
public class DebugDialogHelper {
    private static final String TAG = "DebugDialogHelper";

    /**
     * The started call comes synchronously before the thread starts, and the finished call comes
     * later on the main thread. A failure reaches the callback only as a finished call, never as a
     * separate signal.
     */
    public interface RequestCallback {
        void onRequestStarted();

        void onRequestFinished();
    }

    /**
     * Lets the body of a background request throw any checked exception; run catches and logs it.
     */
    private interface Request {
        void run() throws Exception;
    }

    public static ViewGroup createContainer(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    /**
     * Takes milliseconds since the epoch as decimal text; text that is not a long throws
     * NumberFormatException. The pattern uses the US locale and the device's default time zone.
     */
    public static String formatTimestamp(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /** Posts the client config; on success the server has taken the user's settings. */
    public static void sendConfig(Context context, RequestCallback callback) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        run(callback, () -> {
            // The version is read before sending and recorded only after the POST returns 2xx. A
            // settings change made while the request is in flight therefore keeps a newer version
            // that stays marked unsent.
            int version = config.getUserSettingsVersion();
            request("POST", CalldoradoApplication.serverUrl + "/config", config.toJson().toString());
            config.setSentSettingsVersion(version);
        });
    }

    /** Fetches the server's config and stores it. */
    public static void updateConfig(Context context, RequestCallback callback) {
        // The background thread keeps only the application context, not the caller's screen.
        Context app = context.getApplicationContext();
        run(callback, () -> fetchConfig(app));
    }

    /** The blocking request of Update config: fetches the server's config into ClientConfig. */
    public static void fetchConfig(Context context) throws IOException, JSONException {
        // Blocking; if the body is not a JSON object it throws JSONException before the stored
        // config is touched.
        JSONObject serverConfig = new JSONObject(request("GET", CalldoradoApplication.serverUrl + "/config", null));
        CalldoradoApplication.getInstance(context).getClientConfig().update(serverConfig);
    }

    /** A blocking HTTP request with an optional JSON body; returns the answer, throws unless 2xx. */
    public static String request(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Ten seconds each for connecting and for reading, so an unresponsive server ends the
            // request in bounded time.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only a request with a body turns on output and declares JSON; the GET passes null.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, 304 gives 3 and
            // throws. So 3xx, 4xx and 5xx all end in IOException before any body is read.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }

    private static void run(RequestCallback callback, Request request) {
        callback.onRequestStarted();
        // Created on the calling thread but bound to the main looper, so onRequestFinished reaches
        // the UI thread from the worker.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Any exception is logged and swallowed; the caller learns of nothing but the
                // finished call.
                request.run();
            } catch (Exception e) {
                CalldoradoLog.logError(TAG, "Request failed: " + e);
            }
            mainThread.post(callback::onRequestFinished);
        }).start();
    }
}
