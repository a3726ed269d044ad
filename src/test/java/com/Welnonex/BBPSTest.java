/*
 * Runs bill payment against the test portal: fetching a bill from the home tile and paying it,
 * paying a biller that has no fetch step, refusals for an unknown account, a short balance, an
 * already paid bill or a dead network, and the transaction history. The choose helper waits for
 * the server's biller list before picking one, fetch returns the bill dialog, and bal asks the
 * portal for a member's balance so each debit can be checked, for example 5000 - 740 leaving 4260
 * for MC1001.
 */
package com.Welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.EldeRa.GetResponce;
import com.EldeRa.HomeActivity;
import com.EldeRa.PortalTest;
import com.EldeRa.R;
import com.Zenvatec.ApiConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Bill payment: fetch and pay a bill, pay without a bill, the refusals, and the history. */
public class BBPSTest extends PortalTest {
    /**
     * Positions in the biller spinner, counted in the server's list; position 1 is the MGE board
     * that choose waits for.
     */
    static final int MGE = 1, JBE = 4, MDE = 5, TGE = 6;

    @Test
    public void fetchAndPayBillFromHomeShowsReceiptAndDebits() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn("9876500001", "pass1001", "1234")).setup().get();
        home.findViewById(R.id.ll_bbps).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the lambda keeps it
        // for the assertions that follow.
        waitFor("BBPS", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(BBPSActivity.class.getName(), next[0].getComponent().getClassName());
        BBPSActivity bbps = Robolectric.buildActivity(BBPSActivity.class, next[0]).setup().get();
        choose(bbps, JBE, "JB5001");
        ((Spinner) bbps.findViewById(R.id.spinner_subdivision)).setSelection(2);
        AlertDialog bill = fetch(bbps);
        String shown = texts(bill.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Sunil Verma") && shown.contains("740.00") && shown.contains("25 Jul 2025"));

        bill.findViewById(R.id.paybill_btn).performClick();
        waitFor("the receipt", () -> (next[0] = shadowOf(bbps).getNextStartedActivity()) != null);
        Activity receipt = Robolectric.buildActivity(BbpsTransactionSuccess.class, next[0]).setup().get();
        shown = texts(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("JB5001") && shown.contains("740.00") && shown.contains("5000.00") && shown.contains("SUCCESS"));
        // 4260.00 is the 5000.00 shown on the receipt less the 740.00 bill.
        assertTrue(bal("MC1001"), bal("MC1001").contains("\"balance\":\"4260.00\""));
    }

    @Test
    public void noFetchServicePaysWithinTheBalanceOnly() throws Exception {
        signIn("9876500002", "pass1002", "4321");
        BBPSActivity bbps = Robolectric.buildActivity(BBPSActivity.class).setup().get();
        choose(bbps, MGE, "MG3001");
        // For this biller the form hides the fetch button and shows an amount field, so payment
        // goes straight from the typed amount.
        assertTrue(!bbps.findViewById(R.id.btn_getBill).isShown() && bbps.findViewById(R.id.amount).isShown());
        ((EditText) bbps.findViewById(R.id.amount)).setText("500");
        // MC1002 holds 50, so 500 is refused and the balance stays unchanged; 30 then goes
        // through, the receipt intent carries it as 30.00, and 50 - 30 leaves 20.
        bbps.findViewById(R.id.btn_payBill).performClick();
        waitFor("the refusal", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bal("MC1002").contains("\"balance\":\"50.00\""));

        ((EditText) bbps.findViewById(R.id.amount)).setText("30");
        bbps.findViewById(R.id.btn_payBill).performClick();
        Intent[] next = new Intent[1];
        waitFor("the receipt", () -> (next[0] = shadowOf(bbps).getNextStartedActivity()) != null);
        assertEquals(BbpsTransactionSuccess.class.getName(), next[0].getComponent().getClassName());
        assertEquals("30.00", next[0].getStringExtra("trans_amt"));
        assertTrue(bal("MC1002").contains("\"balance\":\"20.00\""));
    }

    @Test
    public void unknownAccountAndEmptyHistoryAreRefused() {
        signIn("9876500001", "pass1001", "1234");
        BBPSActivity bbps = Robolectric.buildActivity(BBPSActivity.class).setup().get();
        choose(bbps, MDE, "MD9999");
        ((EditText) bbps.findViewById(R.id.billingUnit)).setText("BU11");
        bbps.findViewById(R.id.btn_getBill).performClick();
        waitFor("the refusal", () -> "Invalid account number".equals(ShadowToast.getTextOfLatestToast()));
        // No bill dialog may appear for the refused account.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The history screen needs no intent extras; for this member it must report an empty list.
        Robolectric.buildActivity(BBPSTransactionHistory.class).setup();
        waitFor("the empty history", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidBillIsListedAndNotBilledAgain() {
        signIn("9876500001", "pass1001", "1234");
        BBPSActivity bbps = Robolectric.buildActivity(BBPSActivity.class).setup().get();
        choose(bbps, MDE, "MD7001");
        ((EditText) bbps.findViewById(R.id.billingUnit)).setText("BU11");
        fetch(bbps).findViewById(R.id.paybill_btn).performClick();
        waitFor("the receipt", () -> shadowOf(bbps).getNextStartedActivity() != null);

        // A second screen for the same account must find no bill due, since the first one paid it.
        BBPSActivity again = Robolectric.buildActivity(BBPSActivity.class).setup().get();
        choose(again, MDE, "MD7001");
        ((EditText) again.findViewById(R.id.billingUnit)).setText("BU11");
        again.findViewById(R.id.btn_getBill).performClick();
        waitFor("no bill", () -> "No bill due on this account".equals(ShadowToast.getTextOfLatestToast()));

        again.findViewById(R.id.transactionHistory).performClick();
        // The history button's own intent starts the history screen, so the list loads as the app
        // would open it.
        Activity history = Robolectric.buildActivity(BBPSTransactionHistory.class, shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor("the history", () -> texts(history.findViewById(R.id.listTransaction)).contains("MD7001"));
        String shown = texts(history.findViewById(R.id.listTransaction));
        assertTrue(shown, shown.contains("MDE Electricity Board") && shown.contains("Amount: 1200.0") && shown.contains("SUCCESS"));
    }

    @Test
    public void billerOnlyTheServerListsIsFetchedByItsOwnKey() {
        signIn("9876500001", "pass1001", "1234");
        BBPSActivity bbps = Robolectric.buildActivity(BBPSActivity.class).setup().get();
        choose(bbps, TGE, "TG8001");
        // The account field's label comes from the server's entry for this biller.
        assertEquals("K Number", ((TextView) bbps.findViewById(R.id.accountTextName)).getText().toString());
        String shown = texts(fetch(bbps).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Meena Das") && shown.contains("415.00"));
    }

    @Test
    public void paymentWithTheNetworkDownIsReported() throws Exception {
        signIn("9876500002", "pass1002", "4321");
        BBPSActivity bbps = Robolectric.buildActivity(BBPSActivity.class).setup().get();
        choose(bbps, MGE, "MG3001");
        ((EditText) bbps.findViewById(R.id.amount)).setText("30");
        offline(() -> {
            bbps.findViewById(R.id.btn_payBill).performClick();
            waitFor("the error", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed payment must leave MC1002's balance at 50.
        assertTrue(bal("MC1002").contains("\"balance\":\"50.00\""));
    }

    /** Waits for the server's billers, picks one and types the account and the customer's mobile. */
    static void choose(BBPSActivity bbps, int service, String account) {
        Spinner services = bbps.findViewById(R.id.spinnerServiceName);
        // Item 1 reads MGE only once the server's billers are in the adapter; selecting earlier
        // would land on whatever list was there before.
        waitFor("the billers", () -> "MGE Electricity Board".equals(services.getAdapter().getItem(1)));
        services.setSelection(service);
        // The account field shows only after a biller is chosen, so its text is typed after this
        // wait.
        waitFor("the form", () -> bbps.findViewById(R.id.accountId).isShown());
        ((EditText) bbps.findViewById(R.id.accountId)).setText(account);
        ((EditText) bbps.findViewById(R.id.mobile)).setText("9812345678");
    }

    /**
     * Presses Get Bill and returns the bill dialog; the check is for the androidx AlertDialog, so
     * a loading dialog of another type does not end the wait.
     */
    static AlertDialog fetch(BBPSActivity bbps) {
        bbps.findViewById(R.id.btn_getBill).performClick();
        waitFor("the bill", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Asks the portal for a member's balance with the bal operation, passing names and values as
     * two parallel lists, and blocks until the reply text arrives; the tests look for a quoted
     * balance field in it.
     */
    static String bal(String mcode) throws Exception {
        return new GetResponce(null, new ArrayList<>(Arrays.asList("url", "OperationName", "mcode")),
                new ArrayList<>(Arrays.asList(ApiConstants.BaseUrl, "bal", mcode))).execute().get();
    }
}
