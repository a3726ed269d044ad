/*
 * Tests the wallet under Robolectric: transfer to another member's mobile, the fund request tab
 * and its list, and the ledger that Home's bottom bar opens with its date filter. Screens are
 * reached with RechargeTest's start, open and next helpers. tab finds a page's view among the
 * host's fragments, and send and requestFund fill a tab's fields and press its button. The balance
 * is read back through SignInTest.prefs, and one test clears those preferences to sign in as the
 * receiver.
 */
package com.EldeRa;

import static com.EldeRa.RechargeTest.home;
import static com.EldeRa.RechargeTest.next;
import static com.EldeRa.RechargeTest.open;
import static com.EldeRa.RechargeTest.pickContact;
import static com.EldeRa.RechargeTest.start;
import static com.EldeRa.TransactionTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet: transfer to a member's mobile, fund request and its list, the ledger with its date filter. */
public class WalletTest extends PortalTest {

    @Test
    public void transferMovesBalanceAndReceiverLedgerShowsIt() {
        // Sending 100 must leave 4900.00 stored as the balance, and the amount field is emptied
        // after success.
        View tab = tab(start(home(), R.id.btn_add, Wallet.class), WalletTabFundTransfer.class);
        send(tab, "9876500002", "100");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the stored balance", () -> "4900.00".equals(SignInTest.prefs().getString("bal", "")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("transferred to Ravi Stores"));
        assertEquals("", ((EditText) tab.findViewById(R.id.amount)).getText().toString());

        // Clearing the preferences drops the sender's session so that home can sign the receiver
        // in.
        SignInTest.prefs().edit().clear().commit();
        View ledger = history(home("9876500002", "pass1002", "4321")).findViewById(R.id.trans_list);
        waitFor("the ledger", () -> texts(ledger).contains("Fund received from 9876500001"));
        // The newest ledger line comes first and reads the amount, then Cr for a credit.
        assertTrue(texts(ledger).startsWith("100.0\nCr\n"));
    }

    @Test
    public void transferAboveBalanceIsRefusedAndLeavesNoLedgerLine() {
        // The second member cannot cover 100, so the confirmed transfer is refused and the
        // receiver's number stays in its field.
        HomeActivity home = home("9876500002", "pass1002", "4321");
        View tab = tab(start(home, R.id.btn_add, Wallet.class), WalletTabFundTransfer.class);
        send(tab, "9876500001", "100");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> " Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9876500001", ((EditText) tab.findViewById(R.id.number)).getText().toString());

        WalletHistory history = history(home);
        // That member's ledger is empty, which is reported by a toast rather than by rows.
        waitFor("the empty ledger", () -> " No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        pickDate(history, 2024, 0, 3);
        // The filter label shows the picked day as dd MMM yyyy, and cancel resets it to "Date".
        waitFor("the date shown", () -> "03 Jan 2024".equals(texts(history.findViewById(R.id.txt_filter)).trim()));
        history.findViewById(R.id.imv_cancel).performClick();
        assertEquals("Date", texts(history.findViewById(R.id.txt_filter)).trim());
    }

    @Test
    public void transferStillReportsItsOutcomeAfterLeavingTheScreen() {
        // The controller is kept so that the screen can be torn down while the transfer is still
        // under way.
        ActivityController<Wallet> c = Robolectric.buildActivity(Wallet.class, next(home(), R.id.btn_add)).setup();
        send(tab(c.get(), WalletTabFundTransfer.class), "9876500002", "100");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the transfer start before the activity is destroyed. Its outcome toast must
        // still arrive afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().destroy();
        waitFor("the outcome", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("transferred to Ravi Stores"));
    }

    @Test
    public void contactWhoseNumberStartsWith91FillsTheReceiver() {
        Wallet wallet = start(home(), R.id.btn_add, Wallet.class);
        View tab = tab(wallet, WalletTabFundTransfer.class);
        // The contact's number keeps its leading 91 when it is copied into the receiver field.
        pickContact(wallet, tab.findViewById(R.id.contact), "9198765432");
        assertEquals("9198765432", ((EditText) tab.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void emptyAmountIsCaughtBeforeAsking() {
        View tab = tab(start(home(), R.id.btn_add, Wallet.class), WalletTabFundTransfer.class);
        // An empty amount is caught with an immediate toast, and no confirmation AlertDialog is
        // shown.
        send(tab, "9876500002", "");
        assertEquals(" Please enter amount", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void fundRequestIsListedAsPending() {
        Wallet wallet = start(home(), R.id.btn_add, Wallet.class);
        View tab = tab(wallet, fund.class);
        requestFund(tab, 2, "2500");
        waitFor("the request", () -> ShadowToast.showedToast("Fund Request raised successfully"));
        // A raised request finishes Wallet and starts a new Wallet, which is opened to reach the
        // request list.
        assertTrue(wallet.isFinishing());

        Wallet again = open(shadowOf(wallet).getNextStartedActivity(), Wallet.class);
        tab(again, fund.class).findViewById(R.id.listfundrequest).performClick();
        ListFundRequest list = open(shadowOf(again).getNextStartedActivity(), ListFundRequest.class);
        waitFor("the request row", () -> texts(list.findViewById(R.id.listfund)).contains("Pending"));
        String row = texts(list.findViewById(R.id.listfund));
        // The pending row must carry the member id, the amount, both chosen banks and the cheque
        // number typed by requestFund.
        assertTrue(row, row.contains("RT1001") && row.contains("Rs. 2500") && row.contains("HDFC Bank") && row.contains("State Bank of India") && row.contains("445566"));
    }

    @Test
    public void refusedFundRequestKeepsTheScreenOpen() {
        Wallet wallet = start(home(), R.id.btn_add, Wallet.class);
        // An amount of all zeros is refused, and Wallet stays open.
        requestFund(tab(wallet, fund.class), 2, "000");
        waitFor("the refusal", () -> " Invalid amount".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("Fund Request raised successfully"));
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void galleryProofWithoutAFileStillLetsTheRequestGo() {
        Wallet wallet = start(home(), R.id.btn_add, Wallet.class);
        View tab = tab(wallet, fund.class);
        ((Spinner) tab.findViewById(R.id.paymode)).setSelection(1);
        waitFor("the proof button", () -> tab.findViewById(R.id.btproof).isShown());
        tab.findViewById(R.id.btproof).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryTextViewId).performClick();
        // The picker's result is faked as a MediaStore image URI with id 7 that has no file behind
        // it, and the request must still be raised.
        shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
        requestFund(tab, 1, "2500");
        waitFor("the request", () -> ShadowToast.showedToast("Fund Request raised successfully"));
    }

    @Test
    public void dateFilterNarrowsTheLedgerAndClearingRestoresIt() {
        WalletHistory history = history(home());
        View list = history.findViewById(R.id.trans_list);
        // The full ledger holds both a fund approval and a recharge line.
        waitFor("the ledger", () -> texts(list).contains("Fund request approved") && texts(list).contains("Recharge 9812345678"));

        pickDate(history, 2024, 0, 3);
        waitFor("the filtered ledger", () -> !texts(list).contains("Fund request approved"));
        // The fixed past day keeps only the recharge, which is a debit, and the label shows that
        // day.
        assertTrue(texts(list).contains("Recharge 9812345678") && texts(list).contains("Dr"));
        assertEquals("03 Jan 2024", texts(history.findViewById(R.id.txt_filter)).trim());

        history.findViewById(R.id.imv_cancel).performClick();
        waitFor("the whole ledger", () -> texts(list).contains("Fund request approved"));
    }

    /** Home's bottom bar: the wallet ledger. */
    static WalletHistory history(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item3);
        // Selecting the third bottom-bar item starts WalletHistory from Home, and that Intent is
        // then opened as the activity.
        return open(shadowOf(home).getNextStartedActivity(), WalletHistory.class);
    }

    static View tab(FragmentActivity host, Class<?> page) {
        // Returns the view of the first attached fragment of the given class, which is null if
        // that fragment has no view yet.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    /** Fills the fund request (payment mode 1 is cash, 2 a cheque) and raises it. */
    static void requestFund(View tab, int mode, String amount) {
        ((Spinner) tab.findViewById(R.id.frombank)).setSelection(2);
        ((Spinner) tab.findViewById(R.id.tobank)).setSelection(1);
        ((Spinner) tab.findViewById(R.id.paymode)).setSelection(mode);
        // Only cheque mode shows the DD number field, so the helper waits for it before typing.
        if (mode == 2) {
            waitFor("the cheque mode", () -> tab.findViewById(R.id.ddnumber).isShown());
            ((EditText) tab.findViewById(R.id.ddnumber)).setText("445566");
        }
        ((EditText) tab.findViewById(R.id.amount)).setText(amount);
        ((EditText) tab.findViewById(R.id.remark)).setText("Deposit at branch");
        // Banks are chosen by position, 2 for the source bank and 1 for the receiving bank.
        tab.findViewById(R.id.recharge).performClick();
    }

    static void send(View tab, String mobile, String amount) {
        ((EditText) tab.findViewById(R.id.number)).setText(mobile);
        ((EditText) tab.findViewById(R.id.amount)).setText(amount);
        // Only fills the fields and presses send; the caller handles the confirmation dialog or
        // the toast.
        tab.findViewById(R.id.send).performClick();
    }
}
