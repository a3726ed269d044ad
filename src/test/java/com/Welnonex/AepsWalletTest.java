/*
 * Drives the AEPS wallet screens against the test portal as a signed-in member: tab switches,
 * transfers to the main wallet or the bank, the settlement bank form, and behaviour with the
 * network cut. Helpers select a tab and run the pager's scroll to its end, fill and submit the
 * transfer form, and detect a wallet loading dialog still on screen. Tests wait on shown text
 * rather than fixed delays. In the first test the balance chains: 1200 usable, less 200 moved to
 * the main wallet, less 300 sent to the bank, leaves 700.
 */
package com.Welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.EldeRa.HomeActivity;
import com.EldeRa.PortalTest;
import com.EldeRa.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The AEPS wallet: its balance, moving it to the main wallet or the settlement bank, and that bank's details. */
public class AepsWalletTest extends PortalTest {

    @Test
    public void transfersMoveTheAepsBalanceToTheMainWalletAndTheBank() {
        signIn("9876500001", "pass1001", "1234");
        AepsWalletActivity wallet = Robolectric.buildActivity(AepsWalletActivity.class).setup().get();
        tab(wallet, 1);
        View total = wallet.findViewById(R.id.total_transactionAmount);
        waitFor("the usable balance", () -> texts(total).equals("1200.00\n"));
        // Mode 0 with 1500, more than the 1200 usable, is refused with a toast before any balance
        // changes.
        transfer(wallet, 0, "1500");
        assertEquals("please fill correct amount", ShadowToast.getTextOfLatestToast());

        // Mode 1 moves money to the main wallet: 1200 - 200 leaves 1000 here, and a fresh home
        // screen must show 5200 as the main balance and the same 1000 as AEPS balance.
        transfer(wallet, 1, "200");
        waitFor("the moved balance", () -> texts(total).equals("1000.00\n"));
        assertEquals("Rs 200.00 moved to the main wallet", ShadowToast.getTextOfLatestToast());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the main balance", () -> texts(home.findViewById(R.id.mybal)).equals("5200.00\n"));
        assertEquals("1000.00\n", texts(home.findViewById(R.id.AepsBalance)));

        // Mode 2 sends to the settlement bank: 1000 - 300 leaves 700, the request tab lists it as
        // Pending against the bank on file with today's date, and the home tab shows the 300 as
        // held.
        transfer(wallet, 2, "300");
        waitFor("the balance left", () -> texts(total).equals("700.00\n"));
        tab(wallet, 3);
        waitFor("the request", () -> texts(wallet.findViewById(R.id.withdrawRequest_List)).contains(
                "300.0\nState Bank of India\n30012345678\n" + date() + "\nPending\n"));
        tab(wallet, 0);
        waitFor("the frozen amount", () -> texts(wallet.findViewById(R.id.FundRequestWalletBalance)).equals("300.00\n"));
    }

    @Test
    public void settlementBankUpdateIsShownBack() {
        signIn("9876500001", "pass1001", "1234");
        AepsWalletActivity wallet = Robolectric.buildActivity(AepsWalletActivity.class).setup().get();
        View details = wallet.findViewById(R.id.ll_bankDetails);
        waitFor("the bank on file", () -> texts(details).contains("State Bank of India"));
        // The first click turns the bank block into an editable form and the second submits it, so
        // the emptied IFSC field is refused with a toast.
        wallet.findViewById(R.id.UpdateBankDetails).performClick();
        ((Spinner) wallet.findViewById(R.id.spinner_bankName)).setSelection(8);
        ((EditText) wallet.findViewById(R.id.ifscCode_editable)).setText("");
        wallet.findViewById(R.id.UpdateBankDetails).performClick();
        assertEquals("please fill IFSC Code", ShadowToast.getTextOfLatestToast());

        ((EditText) wallet.findViewById(R.id.ifscCode_editable)).setText("HDFC0004567");
        ((EditText) wallet.findViewById(R.id.accountNumber_editable)).setText("50100012345678");
        wallet.findViewById(R.id.UpdateBankDetails).performClick();
        waitFor("the updated bank", () -> texts(details).contains("HDFC Bank\nBranch Name\nPune Main\nIFSC Code\nHDFC0004567\n"
                + "Account Number\n50100012345678\n"));
        assertEquals("Bank details updated", ShadowToast.getTextOfLatestToast());
        // A successful save returns the button to its edit label; a failed one leaves it at
        // Submit, as the offline test below checks.
        assertTrue(texts(wallet.findViewById(R.id.UpdateBankDetails)).equals("Update Bank Details\n"));
    }

    @Test
    public void tabsWithTheNetworkDownLetTheUserGoOn() {
        signIn("9876500001", "pass1001", "1234");
        // With the network down the wallet must still close its loading dialogs. With no balance
        // loaded, even 100 is refused as an incorrect amount, and the ledger and request tab end
        // with the retry toast.
        offline(() -> {
            AepsWalletActivity wallet = Robolectric.buildActivity(AepsWalletActivity.class).setup().get();
            waitFor("the home and transfer tabs", () -> !loading(wallet));
            tab(wallet, 1);
            transfer(wallet, 1, "100");
            assertEquals("please fill correct amount", ShadowToast.getTextOfLatestToast());
            tab(wallet, 3);
            waitFor("the ledger and the requests", () -> !loading(wallet)
                    && "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void transferAndBankUpdateWithTheNetworkDownAreLetGo() {
        signIn("9876500001", "pass1001", "1234");
        AepsWalletActivity wallet = Robolectric.buildActivity(AepsWalletActivity.class).setup().get();
        waitFor("the bank on file", () -> texts(wallet.findViewById(R.id.ll_bankDetails)).contains("State Bank of India"));
        tab(wallet, 1);
        waitFor("the usable balance", () -> texts(wallet.findViewById(R.id.total_transactionAmount)).equals("1200.00\n"));
        offline(() -> {
            transfer(wallet, 1, "200");
            waitFor("the transfer", () -> !loading(wallet));
            tab(wallet, 0);
            // Two clicks open the bank form and submit it; the failure toast must come once no
            // loading dialog is left.
            wallet.findViewById(R.id.UpdateBankDetails).performClick();
            wallet.findViewById(R.id.UpdateBankDetails).performClick();
            waitFor("the refusal", () -> !loading(wallet) && "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("Submit\n", texts(wallet.findViewById(R.id.UpdateBankDetails)));
    }

    @Test
    public void leftWalletIsNotKeptByItsPager() {
        signIn("9876500001", "pass1001", "1234");
        ActivityController<AepsWalletActivity> wallet = Robolectric.buildActivity(AepsWalletActivity.class).setup();
        waitFor("the balances", () -> !loading(wallet.get()));
        wallet.pause().stop().destroy();
        // Destroying the activity must clear the static pager field, so a left wallet is not held
        // through it.
        assertNull(AepsWalletActivity.viewPager);
    }

    /** Whether a loading dialog of the wallet is still up. */
    static boolean loading(AepsWalletActivity wallet) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity it was built from, so comparing the base
            // context picks only this wallet's dialogs.
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == wallet) return true;
        }
        return false;
    }

    /**
     * Selects tab i and settles the pager so the page's views exist before the caller looks them
     * up.
     */
    static void tab(AepsWalletActivity wallet, int i) {
        ((TabLayout) wallet.findViewById(R.id.tabs)).getTabAt(i).select();
        // Robolectric draws no frames, so the pager's smooth scroll never ends by itself: run the frames that end it.
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AepsWalletActivity.viewPager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chooses a transfer mode by spinner position, types the amount and presses transfer; in these
     * tests position 1 goes to the main wallet and 2 to the bank.
     */
    static void transfer(AepsWalletActivity wallet, int mode, String amount) {
        ((Spinner) wallet.findViewById(R.id.spinner_mode)).setSelection(mode);
        ((EditText) wallet.findViewById(R.id.transactionAmount)).setText(amount);
        wallet.findViewById(R.id.transferAmount).performClick();
    }

    /**
     * Today's date as two-digit day, short English month and year, the form the request list shows
     * beside each request.
     */
    static String date() {
        return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(new java.util.Date());
    }
}
