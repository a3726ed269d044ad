/*
 * Exercises the card reader payment flow with Robolectric: activation, a sale on credit or debit,
 * the Bluetooth prompt, an EMI plan, sending the receipt, and the sales history. home fills the
 * mPOS home screen and returns the intent its Pay button starts. pay opens that payment screen
 * with the Bluetooth adapter on, choose picks a card application from the reader's list, and
 * waitForStart waits for the next screen. approvedSale chains these into a 1500 credit sale and
 * opens its details.
 */
package com.Welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.EldeRa.PortalTest;
import com.EldeRa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CardPaymentTest extends PortalTest {

    @Test
    public void activationIsRefused() {
        // Activation must fail with a toast and start no further screen.
        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.merchantKey)).setText("MK0000000001");
        a.findViewById(R.id.activate).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Activation refused"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void approvedSaleShowsItsDetails() {
        String shown = texts(approvedSale().getWindow().getDecorView());
        assertTrue(shown, shown.contains("SALE\n") && shown.contains("APPROVED\n") && shown.contains("1500.00\n")
                && shown.contains("CREDIT\n"));
    }

    @Test
    public void saleBeyondTheDebitBalanceIsDeclined() {
        // A 30000 sale on the debit application ends in a DECLINED status dialog and opens no
        // detail screen.
        PaymentTransactionActivity pay = pay(home("30000", 0));
        choose(pay.findViewById(R.id.application_list), "DEBIT");
        waitFor("the status", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Transaction Status : DECLINED", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void saleStartsOnceBluetoothIsTurnedOnAtThePrompt() {
        Intent toPay = home("1500", 0);
        // The adapter is off when the payment screen starts, so the screen must ask for Bluetooth
        // first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<PaymentTransactionActivity> pay = Robolectric.buildActivity(PaymentTransactionActivity.class, toPay).setup();
        Intent prompt = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The activity is paused while the system prompt is in front, and the result arrives
        // before resume as on a device; the sale can then go on.
        pay.pause();
        shadowOf(pay.get()).receiveResult(prompt, Activity.RESULT_OK, null);
        pay.resume();
        choose(pay.get().findViewById(R.id.application_list), "CREDIT");
        assertEquals(TransactionDetails.class.getName(), waitForStart(pay.get()).getComponent().getClassName());
    }

    @Test
    public void emiPlanIsChosenAndPaid() {
        // Payment type 1 leads to the EMI screen instead of straight to payment.
        Intent toEmi = home("6000", 1);
        assertEquals(EmiPayment.class.getName(), toEmi.getComponent().getClassName());
        EmiPayment emi = Robolectric.buildActivity(EmiPayment.class, toEmi).setup().get();
        Spinner banks = emi.findViewById(R.id.emi_banks_spinner);
        // Position 3 must show Bank C's minimum amount; position 2 then lists six plans for 6000.
        banks.setSelection(3);
        waitFor("the minimum", () -> texts(emi.findViewById(R.id.txtBankMinimum)).contains("Minimum amount for Bank C is"));
        banks.setSelection(2);
        ListView plans = emi.findViewById(R.id.emi_listplans);
        waitFor("the plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 6);
        // Picks the second plan, which the details then report as 6 months at 1,041.23 a month
        // from Bank B.
        plans.performItemClick(null, 1, 1);
        PaymentTransactionActivity pay = pay(shadowOf(emi).getNextStartedActivity());
        Intent details = waitForStart(pay);
        String shown = texts(Robolectric.buildActivity(TransactionDetails.class, details).setup().get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("EMI\n") && shown.contains("APPROVED\n") && shown.contains("Bank B\n")
                && shown.contains("6 months\n") && shown.contains("₹1,041.23 a month"));
    }

    @Test
    public void receiptGoesBySmsAndABadEmailIsCaught() {
        TransactionDetails details = approvedSale();
        details.findViewById(R.id.send).performClick();
        // The same send intent opens two screens: one gets an email the screen rejects and stays
        // open with a toast, and the other sends by SMS and closes with success.
        Intent toSend = shadowOf(details).getNextStartedActivity();

        SendSMSEmail bad = Robolectric.buildActivity(SendSMSEmail.class, toSend).setup().get();
        ((EditText) bad.findViewById(R.id.email)).setText("asha@shop");
        bad.findViewById(R.id.send).performClick();
        assertEquals("Enter valid E-Mail Id", ShadowToast.getTextOfLatestToast());
        assertFalse(bad.isFinishing());

        SendSMSEmail sms = Robolectric.buildActivity(SendSMSEmail.class, toSend).setup().get();
        ((EditText) sms.findViewById(R.id.sms)).setText("9876500001");
        sms.findViewById(R.id.send).performClick();
        waitFor("the receipt", sms::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsTheMembersSales() {
        signIn("9876500001", "pass1001", "1234");
        MainMposActivity home = Robolectric.buildActivity(MainMposActivity.class).setup().get();
        home.findViewById(R.id.btn_history).performClick();
        MposTransactionHistory history = Robolectric.buildActivity(MposTransactionHistory.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.mpos_list);
        waitFor("the history", () -> list.getAdapter() != null);
        // The signed-in member has two sales; the first row names the buyer, the 1500 credit card
        // amount and its transaction ID.
        assertEquals(2, list.getAdapter().getCount());
        String shown = texts(list.getAdapter().getView(0, null, list));
        assertTrue(shown, shown.contains("ANIL KUMAR paid 1500 rupees by CREDIT ( VISA ) card.") && shown.contains("TXN5001"));
    }

    /** Fills the mPOS home (Bluetooth reader) and presses Pay; the screen it starts. */
    private static Intent home(String amount, int paymentType) {
        // paymentType is a spinner position: 0 leads to the payment screen and 1 to the EMI
        // screen, as the tests assert.
        MainMposActivity home = Robolectric.buildActivity(MainMposActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.macAddress)).setText("00:11:22:aa:bb:cc");
        ((EditText) home.findViewById(R.id.amount)).setText(amount);
        ((Spinner) home.findViewById(R.id.spinner_paymentType)).setSelection(paymentType);
        home.findViewById(R.id.btn_pay).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the payment screen with Bluetooth on, as the reader needs. */
    private static PaymentTransactionActivity pay(Intent intent) {
        assertEquals(PaymentTransactionActivity.class.getName(), intent.getComponent().getClassName());
        // The reader is reached over Bluetooth, so the adapter is switched on before the screen
        // starts, or the screen would prompt instead.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildActivity(PaymentTransactionActivity.class, intent).setup().get();
    }

    private static void choose(ListView list, String application) {
        waitFor("the card applications", () -> list.getAdapter() != null);
        // Clicks every entry equal to the wanted name, matching by label so the tests need not
        // know its position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(application)) list.performItemClick(null, i, i);
        }
    }

    private static Intent waitForStart(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is kept as
        // soon as it appears.
        waitFor("the next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static TransactionDetails approvedSale() {
        PaymentTransactionActivity pay = pay(home("1500", 0));
        choose(pay.findViewById(R.id.application_list), "CREDIT");
        // Once the sale is approved, the payment screen starts the details screen, which is built
        // here from its intent.
        return Robolectric.buildActivity(TransactionDetails.class, waitForStart(pay)).setup().get();
    }
}
