/*
 * Checks Home after a real sign-in: the balances shown from the portal, service tiles that open
 * screens only once video KYC is done, and the wallet chooser. It also checks that failed network
 * calls close the loading dialog. Sign-in goes through PortalTest.signIn, and offline points the
 * proxies at a closed port so every request made inside it fails.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Ekyc.EkycActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Home: the balances from `bal`, and the service tiles behind the video-KYC gate. */
public class HomeTest extends PortalTest {

    /**
     * Signs in and returns Home fully set up, so its balance requests have already been sent.
     */
    static HomeActivity home(String mobile, String password, String mpin) {
        return Robolectric.buildActivity(HomeActivity.class, signIn(mobile, password, mpin)).setup().get();
    }

    /** The stored balances (here stale) give way to the portal's; KYC done opens the tiles and the main wallet. */
    @Test
    public void showsBalancesAndOpensATileWhenKycIsDone() {
        Intent signedIn = signIn("9876500001", "pass1001", "1234");
        // Stale zero balances are written after sign-in but before Home is built, so the values
        // checked below can only have come from the portal.
        SignInTest.prefs().edit().putString("bal", "0").putString("aepsbal", "0").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signedIn).setup().get();
        TextView main = home.findViewById(R.id.mybal);
        // Only the main balance is awaited; the AEPS balance is asserted straight after without
        // its own wait.
        waitFor("the balances", () -> main.getText().toString().equals("5000.00"));
        assertEquals("1200.00", ((TextView) home.findViewById(R.id.AepsBalance)).getText().toString());

        home.findViewById(R.id.laydatacard).performClick();
        // This account has KYC done, so the data card tile starts DataCard directly.
        assertEquals(DataCard.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_flight).performClick();
        // The flight tile only shows a toast, which the null check confirms by finding no started
        // screen.
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.txt_wallet).performClick();
        // The chooser is taken as the latest dialog shown.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((RadioButton) chooser.findViewById(R.id.radio_mainWallet)).setChecked(true);
        chooser.findViewById(R.id.btn_okWallet).performClick();
        assertEquals(WalletHistory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kycNotDoneRedirectsToVideoKyc() {
        // This account's video KYC is not done.
        HomeActivity home = home("9876500002", "pass1002", "4321");
        home.findViewById(R.id.laydatacard).performClick();
        // The click starts nothing at once; the KYC screen is started later, once the main looper
        // has run, which the wait below covers.
        assertNull(shadowOf(home).getNextStartedActivity());
        Intent[] next = new Intent[1];
        waitFor("the video KYC screen", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(EkycActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The balances can't be had with the network down: the loading dialog closes and Home stays usable. */
    @Test
    public void balanceWithTheNetworkDownClosesTheLoading() {
        Intent signedIn = signIn("9876500001", "pass1001", "1234");
        offline(() -> {
            // Home is built inside the offline block, so its balance request on setup fails.
            Robolectric.buildActivity(HomeActivity.class, signedIn).setup();
            // Requiring a ProgressDialog keeps any other dialog from satisfying the wait.
            waitFor("the loading closed", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /** The AEPS balance request fails with the network down: the loading closes and the user is told. */
    @Test
    public void aepsWithTheNetworkDownTellsTheUser() {
        HomeActivity home = home("9876500001", "pass1001", "1234");
        home.findViewById(R.id.laydatacard).performClick();
        offline(() -> {
            // Only the AEPS tile's request runs offline; sign-in and Home setup happened online
            // above.
            home.findViewById(R.id.llAeps).performClick();
            waitFor("the failure", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
            // Checked inside the offline block, right after the failure toast appears.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
