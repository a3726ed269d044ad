/*
 * Drives the app's start under Robolectric, in which Splash requests three permissions and a start
 * is then looked for after three seconds of main-looper time. When all three are granted, that
 * start must be Login, and Login's form fields must be visible. When the camera is denied, no
 * started activity may be Login.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start: Splash asks for its permissions, then opens Login, which shows the login form. */
public class StartTest extends PortalTest {

    @Test
    public void splashAsksPermissionsThenOpensLogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Exactly three permissions are asked for, with the camera last, so the result arrays
        // below match them by position.
        assertTrue(asked.length == 3 && asked[2].equals(Manifest.permission.CAMERA));

        // The callback alone does not change what Robolectric reports for checkSelfPermission, so
        // the grant is also made on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(Splash.PERMISSION_ALL, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advances three seconds of virtual time so that delayed posts on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        waitFor("the login form", () -> login.findViewById(R.id.input_name) != null);
        String screen = texts(login.getWindow().getDecorView());
        // The screen's text is printed and also serves as the failure message.
        System.out.println(screen);
        assertTrue(screen, login.findViewById(R.id.login_bt).isShown() && login.findViewById(R.id.input_password).isShown());
    }

    @Test
    public void deniedCameraKeepsSplashAsking() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        splash.onRequestPermissionsResult(Splash.PERMISSION_ALL, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Drains every started intent. One with no component counts as an empty name, so only a
        // start of Login fails the test.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNotEquals(Login.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
        }
    }
}
