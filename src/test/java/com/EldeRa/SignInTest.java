/*
 * Exercises sign-in under Robolectric: the login form, the PIN pad, the PIN code screen,
 * registration by OTP, and how Login routes a session that is already stored. pinScreen fills the
 * login form for the first member and returns a PinActivity built from the Intent that Login
 * started, so several tests begin there. type then presses the pad's keys. Session state is read
 * back from the "LoginPrefs" preferences through prefs, which WalletTest also uses. next consumes
 * one started Intent per call, so a second call sees the following start or null.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: the login form (login, optrs), the PIN pad (LocationData, mpin, optrs) and Login's routing of a session. */
public class SignInTest extends PortalTest {

    /**
     * Opens the private preferences file that the session keys are checked in. WalletTest clears
     * it through this method to switch members.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
    }

    static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The Intent is taken off the queue, not peeked. A null result is how tests prove that
        // nothing was opened.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void loginAndMpinOpenHomeWithTheSession() {
        Intent home = signIn("9876500001", "pass1001", "1234");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A finished sign-in leaves the "logged" marker plus the member code and id. A refused one
        // leaves no "logged" key, as the next test checks.
        assertEquals("logged", prefs().getString("logged", ""));
        assertEquals("MC1001", prefs().getString("mcode", ""));
        assertEquals("RT1001", prefs().getString("memberid", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText("9876500001");
        ((EditText) login.findViewById(R.id.input_password)).setText("wrong");
        login.findViewById(R.id.login_bt).performClick();
        // The refusal comes back asynchronously, so the test waits for any toast before reading
        // its trimmed text.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid User Id or Password", ShadowToast.getTextOfLatestToast().trim());
        // Null means Login started no activity after the refusal.
        assertNull(next(login));
        assertFalse(prefs().contains("logged"));
    }

    @Test
    public void loginMenuOpensBankDetailsAndContact() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // A menu click starts its activity at once, so next needs no wait.
        shadowOf(login).clickMenuItem(R.id.bnk);
        assertEquals(BankDetails.class.getName(), next(login));
        shadowOf(login).clickMenuItem(R.id.contactUs);
        // The Intent is kept so that ContactUs can be built from it. The phone number is filled in
        // later, which is why the test waits for it.
        Intent contact = shadowOf(login).getNextStartedActivity();
        assertEquals(ContactUs.class.getName(), contact.getComponent().getClassName());
        TextView phone = Robolectric.buildActivity(ContactUs.class, contact).setup().get().findViewById(R.id.tv_mob);
        waitFor("the company's phone", () -> phone.getText().toString().contains("020-5550100"));
    }

    /** A wrong MPIN is refused and nothing opens; the pad then takes the right one once the digits are deleted. */
    @Test
    public void wrongMpinIsRefusedThenTheRightOneUnlocks() {
        PinActivity pin = pinScreen();
        type(pin, "9999");
        // String.valueOf turns a missing toast into "null", so the condition stays false instead
        // of throwing.
        waitFor("the refusal", () -> "Invalid Pin !!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(next(pin));
        // type splits this into four DEL presses and then the digits 1, 2, 3, 4, which clears the
        // wrong PIN before the right one is entered.
        type(pin, "DELDELDELDEL1234");
        // peek leaves the Intent queued so that next can still take it.
        waitFor("Home", () -> shadowOf(pin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(pin));
        // Once Home opens, the latest dialog must be closed and PinActivity must be finishing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pin.isFinishing());
    }

    /** The PIN code screen signs the stored member in with the PIN, not a built-in account. */
    @Test
    public void pinCodeScreenSignsInTheStoredMember() {
        // Runs only for its side effect of signing the member in and storing the session that
        // PincodePermission reads. The returned screen is unused.
        pinScreen();
        PincodePermission screen = Robolectric.buildActivity(PincodePermission.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtPin)).setText("1234");
        screen.findViewById(R.id.btnPin).performClick();
        waitFor("Home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(screen));
    }

    /** Registration: the OTP the portal sends by SMS, typed on the OTP screen, is checked by the portal and opens Login. */
    @Test
    public void registrationOtpFromTheSmsIsCheckedByThePortal() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The fragment is added to Login's content view and committed now, so its view exists
        // before the fields are filled.
        SignUp form = new SignUp();
        login.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        ((EditText) form.getView().findViewById(R.id.mobile)).setText("9812300001");
        ((EditText) form.getView().findViewById(R.id.email)).setText("new@shop.example");
        ((RadioButton) form.getView().findViewById(R.id.terms_redo)).setChecked(true);
        form.getView().findViewById(R.id.signup).performClick();
        // Sign-up starts the OTP screen through its host activity, so Login's started activities
        // are the ones watched.
        waitFor("the OTP screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Otp otp = Robolectric.buildActivity(Otp.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.otp)).setText(DmrTest.sms("9812300001").substring(0, 5));
        otp.findViewById(R.id.bt).performClick();
        waitFor("Login", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), next(otp));
    }

    /** The PIN screen's login button signs in with the stored user id and password plus the MPIN; its log-out clears the session. */
    @Test
    public void pinLoginButtonOpensHomeAndLogOutClearsTheSession() {
        PinActivity pin = pinScreen();
        // Pressing login with no digits entered is refused synchronously with a toast, so no wait
        // is needed.
        pin.findViewById(R.id.login_bt).performClick();
        assertEquals("Please enter mPin", ShadowToast.getTextOfLatestToast());
        // With location denied, entering the PIN makes the pad ask for it. Robolectric records the
        // request as a started intent, and consuming it here leaves only Home for the later check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        type(pin, "1234");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(pin).getNextStartedActivity().getAction());
        // The button still signs in although location stays denied.
        pin.findViewById(R.id.login_bt).performClick();
        waitFor("Home", () -> shadowOf(pin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(pin));

        // Log-out opens Login at once and must remove both the session marker and the stored
        // password.
        pin.findViewById(R.id.btnLogoutMpin).performClick();
        assertEquals(Login.class.getName(), next(pin));
        assertFalse(prefs().contains("logged") || prefs().contains("password"));
    }

    /** Login routes a stored session: after the login form it refreshes the operators and opens Home, which reads the stored member. */
    @Test
    public void loginRoutesAStoredSession() {
        // Signs in first so that a session is stored, and a fresh Login then skips its form.
        pinScreen();
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        waitFor("Home", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from Login's Intent, so it reads the stored member and the portal's news
        // line.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("Service notice : DTH recharges are instant today", ((TextView) h.findViewById(R.id.news)).getText().toString().trim());

        // With isFirst false, Login starts PinActivity synchronously instead of going to Home.
        prefs().edit().putBoolean("isFirst", false).commit();
        Login started = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(PinActivity.class.getName(), next(started));
    }

    /** The login form's sign-in, leaving the PIN screen it opens. */
    static PinActivity pinScreen() {
        // Granted before Login is built, so the sign-in runs with the location permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText("9876500001");
        ((EditText) login.findViewById(R.id.input_password)).setText("pass1001");
        login.findViewById(R.id.login_bt).performClick();
        waitFor("the PIN screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Building PinActivity from Login's own Intent carries over any extras it sets.
        return Robolectric.buildActivity(PinActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void type(PinActivity pin, String keys) {
        // The lookbehinds split after every digit and after every DEL, so "DEL12" gives DEL, 1, 2.
        // key finds the pad's button for each token, and the buttons are clicked in order.
        for (String k : keys.split("(?<=\\d)|(?<=DEL)")) key(pin.findViewById(R.id.pin_lock_view), k).performClick();
    }
}
