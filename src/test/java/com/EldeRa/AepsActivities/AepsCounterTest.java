/*
 * Robolectric tests for the AEPS counter. They sign in, open SearchCustomer and fill the customer
 * search and the service form. The capture request is answered with a reply built by
 * RdService.capture. submit, capture and captured carry each transaction through its steps: fill
 * the form and click, find the capture intent sent with request code 1, then return the device's
 * reply and take the receipt intent the counter starts. Balances and the ledger are then read from
 * the receipt screens and the AEPS wallet.
 */
package com.EldeRa.AepsActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.EldeRa.HomeActivity;
import com.EldeRa.PortalTest;
import com.EldeRa.R;
import com.Welnonex.AepsWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rdservice.RdService;

/** The AEPS counter: customer search and registration, fingerprint capture, balance enquiry and withdrawal. */
public class AepsCounterTest extends PortalTest {

    @Test
    public void registeredCustomersBalanceEnquiryShowsTheBankBalance() {
        // signIn returns the intent that Home is built from.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn("9876500001", "pass1001", "1234")).setup().get();
        home.findViewById(R.id.ll_ybl_aeps).performClick();
        SearchCustomer counter = Robolectric.buildActivity(SearchCustomer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText name = counter.findViewById(R.id.name);
        ((EditText) counter.findViewById(R.id.mobile)).setText("9123400001");
        // A known mobile makes the counter fill in the name and lock the field; the wait covers
        // the lookup's reply.
        waitFor("the customer's name", () -> "Sunil Patil".equals(name.getText().toString()));
        assertFalse(name.isEnabled());

        // Balance service, the Aadhaar, bank position 1 and device position 1; the request must go
        // to that device's service package.
        Intent capture = submit(counter, R.id.balanceInfo, "234567890123", 1, 1);
        assertEquals("com.mantra.rdservice", capture.getPackage());
        // RdService.capture with true builds a good reply, and the counter answers it by starting
        // BalanceInfo.
        BalanceInfo receipt = Robolectric.buildActivity(BalanceInfo.class, captured(counter, capture, RdService.capture(capture, true))).setup().get();
        // The expected text ends in a newline, matching how texts returns a view's content.
        waitFor("the receipt", () -> texts(receipt.findViewById(R.id.amount)).equals("8450.00\n"));
        assertTrue(texts(receipt.getWindow().getDecorView()).contains("SUCCESS\nCustomer Name\nSunil Patil\nMobile\n9123400001"));
    }

    @Test
    public void newCustomersWithdrawalCreditsTheAepsWalletAndItsLedger() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn("9876500001", "pass1001", "1234")).setup().get();
        home.findViewById(R.id.llAeps).performClick();
        Intent[] next = new Intent[1];
        // The tile is expected to fetch the AEPS balance before it starts the counter, so the
        // intent is polled. The one-element array lets the lambda hand it out.
        waitFor("the counter after the AEPS balance", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(SearchCustomer.class.getName(), next[0].getComponent().getClassName());
        SearchCustomer counter = Robolectric.buildActivity(SearchCustomer.class, next[0]).setup().get();
        EditText name = counter.findViewById(R.id.name);
        ((EditText) counter.findViewById(R.id.mobile)).setText("9123400077");
        // An unknown mobile leaves the name editable and toasts a prompt to register.
        waitFor("the new customer", () -> name.isEnabled() && "Customer not found, please register".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("Kiran Jadhav");
        ((EditText) counter.findViewById(R.id.adhar)).setText("234567890123");
        // Typing the Aadhaar after the name registers the customer, with no button; the name
        // locking again marks that the registration is done.
        waitFor("the registration", () -> !name.isEnabled());
        assertEquals("Customer Kiran Jadhav registered", ShadowToast.getTextOfLatestToast());

        ((EditText) counter.findViewById(R.id.amount)).setText("500");
        // Device position 2 this time; its request's PID options must carry format="1".
        Intent capture = submit(counter, R.id.withdrawal, "234567890123", 1, 2);
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("format=\"1\""));
        Withdrawal receipt = Robolectric.buildActivity(Withdrawal.class, captured(counter, capture, RdService.capture(capture, true))).setup().get();
        // The same Aadhaar as in the balance test, so 8450.00 less the 500 withdrawn leaves
        // 7950.00 on the receipt.
        waitFor("the receipt", () -> texts(receipt.findViewById(R.id.balance)).equals("7950.00\n"));
        assertEquals("500\n", texts(receipt.findViewById(R.id.amount)));

        home.findViewById(R.id.txt_wallet).performClick();
        // The wallet label opens a chooser dialog; checking the AEPS radio and pressing OK starts
        // AepsWalletActivity.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) choice.findViewById(R.id.radio_aepsWallet)).setChecked(true);
        choice.findViewById(R.id.btn_okWallet).performClick();
        AepsWalletActivity wallet = Robolectric.buildActivity(AepsWalletActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // 1700.00 is the AEPS wallet balance after the 500 credit, as the ledger row below also
        // shows.
        waitFor("the AEPS balance", () -> texts(wallet.findViewById(R.id.aepsWalletBalance)).equals("1700.00\n"));
        // viewPager is a static field of AepsWalletActivity; page 2 holds the transaction list.
        AepsWalletActivity.viewPager.setCurrentItem(2);
        // The row gives the amount, Credited, the balance after it and a narration with the
        // Aadhaar masked to its last four digits.
        waitFor("the ledger", () -> texts(wallet.findViewById(R.id.walletTransaction_List)).contains(
                "\n500.0\nCredited\n1700.0\nAEPS withdrawal XXXXXXXX0123\n"));
    }

    @Test
    public void formChecksFailedCapturesAndAnOverdrawnAccountStopAtTheCounter() {
        signIn("9876500001", "pass1001", "1234");
        SearchCustomer counter = Robolectric.buildActivity(SearchCustomer.class).setup().get();
        // Drops the intents started while the screen was built, so the lookups below see only this
        // test's requests.
        shadowOf(counter).clearNextStartedActivities();
        ((EditText) counter.findViewById(R.id.mobile)).setText("9123400001");
        waitFor("the customer's name", () -> !counter.findViewById(R.id.name).isEnabled());
        ((RadioButton) counter.findViewById(R.id.balanceInfo)).setChecked(true);
        counter.findViewById(R.id.btn_chk_member).performClick();
        // Without an Aadhaar the counter toasts and sends no capture request, which the null check
        // below confirms.
        assertEquals("Please enter Aadhaar Card Number", ShadowToast.getTextOfLatestToast());
        assertNull(capture(counter));

        Intent capture = submit(counter, R.id.balanceInfo, "234567890123", 1, 1);
        // A failed device reply and then a cancelled capture each end in their own toast.
        shadowOf(counter).receiveResult(capture, Activity.RESULT_OK, RdService.capture(capture, false));
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        shadowOf(counter).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals("Fingerprint not captured", ShadowToast.getTextOfLatestToast());
        // The next started intent is still the capture request, so neither reply started a receipt
        // screen.
        assertEquals("no receipt after the capture request", capture, shadowOf(counter).getNextStartedActivity());

        ((EditText) counter.findViewById(R.id.amount)).setText("9000");
        // 9000 is more than the 8450.00 the customer holds, so the receipt screen opens but the
        // portal refuses and no balance is filled in.
        capture = submit(counter, R.id.withdrawal, "234567890123", 1, 1);
        Withdrawal receipt = Robolectric.buildActivity(Withdrawal.class, captured(counter, capture, RdService.capture(capture, true))).setup().get();
        waitFor("the refusal", () -> "Insufficient balance in the customer's account".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", texts(receipt.findViewById(R.id.balance)));
    }

    /** Fills the rest of the form, submits it and returns the capture request sent to the device's RD service. */
    static Intent submit(SearchCustomer counter, int service, String aadhaar, int bank, int device) {
        ((RadioButton) counter.findViewById(service)).setChecked(true);
        ((EditText) counter.findViewById(R.id.adhar)).setText(aadhaar);
        ((Spinner) counter.findViewById(R.id.spinner_bank)).setSelection(bank);
        ((Spinner) counter.findViewById(R.id.spinner_device)).setSelection(device);
        counter.findViewById(R.id.btn_chk_member).performClick();
        Intent[] sent = new Intent[1];
        // Polls capture, because the request may be sent some time after the click.
        waitFor("the capture request", () -> (sent[0] = capture(counter)) != null);
        return sent[0];
    }

    /** The capture request the counter sent to the device's RD service since the last look, or null. */
    static Intent capture(SearchCustomer counter) {
        // Drains the started-for-result intents and skips any that are not the capture action with
        // request code 1. Drained ones are gone, so later calls see only newer requests.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(counter).getNextStartedActivityForResult()) != null; ) {
            if (RdService.CAPTURE.equals(i.intent.getAction()) && i.requestCode == 1) return i.intent;
        }
        return null;
    }

    /** Hands the device app's answer to the counter; returns the receipt screen it starts. */
    static Intent captured(SearchCustomer counter, Intent capture, Intent answer) {
        // Answers the capture request as the device app would, then takes the intent the counter
        // starts next.
        shadowOf(counter).receiveResult(capture, Activity.RESULT_OK, answer);
        return shadowOf(counter).getNextStartedActivity();
    }
}
