/*
 * Robolectric tests that drive the account screens. Each test signs in through PortalTest's
 * signIn, builds the screen under test, clicks its views and follows the intents it starts. The
 * helper next consumes the next started intent, and change fills the password form. With these,
 * the password test can chain Profile, ChangePassword, Login, PinActivity and Home in the order
 * the app launches them.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens: change password, contact us, the drawer's log-out. */
public class AccountTest extends PortalTest {

    /**
     * getNextStartedActivity consumes the intent, so a second call sees the one after it; returns
     * null when nothing more was started.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * The same new password goes into both the new and the repeat fields, so only the old-password
     * check can refuse.
     */
    static void change(ChangePassword screen, String old, String fresh) {
        ((EditText) screen.findViewById(R.id.old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pass)).setText(fresh);
        ((EditText) screen.findViewById(R.id.re_pass)).setText(fresh);
        screen.findViewById(R.id.change).performClick();
    }

    /** From Profile: a wrong old password is refused, the right one changes it, the PIN still unlocks, and after signing out the new one logs in. */
    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        signIn("9876500001", "pass1001", "1234");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_change_pass).performClick();
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        change(screen, "nope", "secret99");
        // The refusal toast comes later than the click, hence the wait; its text is trimmed before
        // the comparison.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast().trim());
        change(screen, "pass1001", "secret99");
        // The Home intent is peeked rather than taken here, so next(screen) below can still
        // consume it.
        waitFor("the change", () -> ShadowToast.getTextOfLatestToast().contains("changed") && shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(screen));

        // With isFirst false, Login is expected to lead to the PIN screen, which must still accept
        // the unchanged PIN.
        SignInTest.prefs().edit().putBoolean("isFirst", false).commit();
        Login started = Robolectric.buildActivity(Login.class).setup().get();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, shadowOf(started).getNextStartedActivity()).setup().get();
        SignInTest.type(pin, "1234");
        waitFor("Home after the PIN", () -> shadowOf(pin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(pin));

        profile.findViewById(R.id.ll_signout).performClick();
        assertEquals(Login.class.getName(), next(profile));
        // signIn returns the intent of the screen reached; Home means the new password was
        // accepted.
        assertEquals(HomeActivity.class.getName(), signIn("9876500001", "secret99", "1234").getComponent().getClassName());
    }

    @Test
    public void contactShowsTheCompanysDetails() {
        signIn("9876500001", "pass1001", "1234");
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        TextView company = contact.findViewById(R.id.tv_address);
        waitFor("the company", () -> company.getText().length() > 0);
        // The four fields are joined with newlines so that one assert checks them all.
        assertEquals("Sample Recharge Services\n 020-5550100 9876500099\nsupport@recharge.example\nwww.recharge.example",
                company.getText() + "\n" + ((TextView) contact.findViewById(R.id.tv_mob)).getText() + "\n"
                        + ((TextView) contact.findViewById(R.id.tv_mail)).getText() + "\n" + ((TextView) contact.findViewById(R.id.tv_site)).getText());
    }

    /** With the network down the company's details can't come: the spinner closes and the screen stays usable. */
    @Test
    public void contactWithTheNetworkDownClosesTheSpinner() {
        signIn("9876500001", "pass1001", "1234");
        // Inside offline the details request cannot succeed; the test passes only if the latest
        // dialog, the spinner, stops showing.
        offline(() -> {
            Robolectric.buildActivity(ContactUs.class).setup();
            Dialog spinner = ShadowDialog.getLatestDialog();
            waitFor("the spinner closed", () -> !spinner.isShowing());
        });
    }

    /** The drawer's log-out ends the session: Login opens, and from there only the PIN screen leads on. */
    @Test
    public void drawerLogOutEndsTheSession() {
        signIn("9876500001", "pass1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.log_out, 0);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Besides opening Login, log-out must remove the "logged" preference.
        assertFalse(SignInTest.prefs().contains("logged"));
        assertEquals(PinActivity.class.getName(), next(Robolectric.buildActivity(Login.class, login).setup().get()));
    }
}
