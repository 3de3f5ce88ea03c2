package com.tellelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Runs the server replacement for a test, on the port that the app's `server` setting names,
 * and waits for the app's answers to arrive on the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the server replacement around each test, and puts back the device id that a test may
     * change.
     */
    public static class Server extends ExternalResource {
        private StubServer server;
        private String deviceId;

        @Override
        protected void before() {
            deviceId = Constants.PHONEDID;
            start();
        }

        @Override
        protected void after() {
            stop();
            Constants.PHONEDID = deviceId;
        }

        public void start() {
            server = startServer();
        }

        public void stop() {
            if (server != null) {
                server.stop();
                server = null;
            }
        }

        public List<Map<String, String>> records(String kind) {
            return server.records(kind);
        }

        public String lastCode(String userName) {
            return server.lastCode(userName);
        }
    }

    public static StubServer startServer() {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server)).getPort();
        return StubServer.start(port, new File("stubs/stubserver/data.json"));
    }

    /** Runs the main looper until cond holds, for at most 10 s of real time. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts. */
    public static Intent nextStarted(String what) {
        Intent[] found = new Intent[1];
        waitUntil(what, () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for a message dialog and returns its text. */
    public static String dialogMessage(String what) {
        Dialog[] found = new Dialog[1];
        waitUntil(what, () -> (found[0] = ShadowDialog.getLatestDialog()) != null
                && found[0].findViewById(R.id.message) != null);
        return ((TextView) found[0].findViewById(R.id.message)).getText().toString();
    }

    /** Whether a line that the app logged holds text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("meapp")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SPNAME, 0);
    }

    /** Signs the user in at the server and stores the sign-in as the app does. */
    public static UserInfo signIn(String name, String password) throws Exception {
        URL url = new URL(URLUtils.LOGIN_URL + "?thdFlag=0&userName=" + BaseUtils.encode(name) + "&password="
                + BaseUtils.encode(password));
        try (InputStream in = url.openStream()) {
            UserInfo user = ParseJsonByGson.getSingleOfClass(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    UserInfo.class);
            user.setUsername(name);
            user.setPreLoginTime("2026-01-01 10:00:00");
            UserUtils.doUserInfo(prefs(), user, 1);
            return user;
        }
    }
}
