/*
 * Every portal test extends this base class. Before each test it makes sure a portal server is
 * listening on PORT, starting a child JVM from the test classpath if nothing answers, and then
 * POSTs to the portal's reset endpoint so each test starts from the same data. The static helpers
 * drive the app under Robolectric. waitFor pumps the main looper while worker threads finish their
 * calls, and signIn walks the Login and PIN screens. key and texts search and read view trees, and
 * offline redirects the proxies to a closed port for the length of a block.
 */
package com.EldeRa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Base of the tests: the stand-in portal (stubs/portal) runs beside them, reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    /**
     * Read from the portal.port system property, defaulting to 8642, and passed to the child
     * process so both sides use the same port.
     */
    static final int PORT = Integer.getInteger("portal.port", 8642);
    /**
     * Static, so one process serves every test class in the JVM. It stays null when a portal was
     * already listening, and then nothing is started or destroyed here.
     */
    static Process portal;

    @Before
    public void resetPortal() throws Exception {
        // A process is started only once, and only if nothing already answers on the port.
        if (portal == null && !listening()) {
            String dir = System.getProperty("portal.dir");
            // Runs portal.Portal in a child JVM with the test classpath, the portal directory, the
            // port and the same trust store. Its output goes to portal.log next to the trust store
            // file.
            portal = new ProcessBuilder("java", "-cp", System.getProperty("surefire.test.class.path"),
                    "-Dportal.dir=" + dir, "-Dportal.port=" + PORT,
                    "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"), "portal.Portal")
                    .redirectErrorStream(true).redirectOutput(new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "portal.log")).start();
            // Destroys the child process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(portal::destroy));
            // Polls up to 200 times, 50 ms apart, which is about 10 seconds. If the portal never
            // listens, the reset request below fails instead.
            for (int i = 0; i < 200 && !listening(); i++) Thread.sleep(50);
        }
        // Connects with no proxy, so the reset reaches the local port whatever the proxy
        // properties say.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/portal/reset").openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        // Any status other than 200 fails the test before its body runs.
        if (c.getResponseCode() != 200) fail("portal reset");
    }

    static boolean listening() {
        // A successful connect is the only readiness check; the socket is closed at once.
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, while the app's worker threads talk to the portal. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // At most 400 rounds with a 25 ms sleep each, about 10 seconds plus the time spent running
        // the looper.
        for (int i = 0; i < 400; i++) {
            // Runs queued main-thread work first, so results posted by worker threads are applied
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The failure message names what was awaited.
        fail("timed out waiting for " + what);
    }

    /**
     * Signs a member in through the real screens, as a person does: Login's form (login, optrs), then the PIN pad
     * (LocationData, mpin, optrs). Returns the intent PinActivity starts Home with.
     */
    public static Intent signIn(String mobile, String password, String mpin) {
        // Location permission is granted before Login starts, since the PIN step sends location
        // data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        Intent[] next = new Intent[1];
        waitFor("the PIN screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, next[0]).setup().get();
        // Each digit is tapped by finding the pad's view showing that digit. key returns null when
        // no view shows it, so every mpin digit must have a key on the pad.
        for (char digit : mpin.toCharArray()) key(pin.findViewById(R.id.pin_lock_view), String.valueOf(digit)).performClick();
        waitFor("Home", () -> (next[0] = shadowOf(pin).getNextStartedActivity()) != null);
        // The intent is only returned, not started; callers build Home from it.
        return next[0];
    }

    /** The view in a tree that shows the text, or null. */
    public static View key(View v, String text) {
        // contentEquals compares the whole text, so partial matches don't count. The search is
        // depth-first, and the first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a person sees in a view tree, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that isn't VISIBLE hides its whole subtree, whether it is GONE or INVISIBLE.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field falls back to its hint, so an unfilled input still contributes its
            // prompt.
            CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (shown != null && shown.length() > 0) sb.append(shown).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Runs the steps with the network down: the app's proxies point at a closed port. */
    public static void offline(Runnable steps) {
        // The old values are kept so the finally block can put them back.
        String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
        // Binding port 0 gets a free port, and closing the socket at once leaves a port nothing
        // listens on, so proxied connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            steps.run();
        } finally {
            // Restored even when the steps throw. System.setProperty throws NullPointerException
            // for a null value, so both proxy ports must already be set before offline is used.
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
        }
    }
}
