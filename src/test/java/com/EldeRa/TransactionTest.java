/*
 * Tests the recharge history reached from Home through Profile and Reports, reusing RechargeTest's
 * helpers to pay a DTH recharge and walk the screens. The first test finds the new recharge,
 * narrows the list by search and by day, files a dispute on the first row and sees a second
 * dispute refused. The second builds the history offline and checks that the dialog is closed and
 * the failure is toasted. pickDate is also used by WalletTest.
 */
package com.EldeRa;

import static com.EldeRa.RechargeTest.dthOrder;
import static com.EldeRa.RechargeTest.home;
import static com.EldeRa.RechargeTest.next;
import static com.EldeRa.RechargeTest.open;
import static com.EldeRa.RechargeTest.pay;
import static com.EldeRa.RechargeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Recharge history, opened from Reports: the recharge just made, search, date filter and a dispute. */
public class TransactionTest extends PortalTest {

    @Test
    public void historyListsTheRechargeJustMadeAndTakesOneDisputeOnIt() {
        // The DTH order for 300 is paid, and its OK button returns to Home, from which the history
        // is reached.
        HomeActivity home = start(pay(dthOrder("Tata Sky", "1234567890", "300"), "300.0"), R.id.ok_btn, HomeActivity.class);
        ProfileActivity profile = start(home, R.id.txt_profile, ProfileActivity.class);
        Transaction history = start(start(profile, R.id.ll_transaction, ReportsActivity.class), R.id.recharge_history, Transaction.class);
        ListView list = history.findViewById(R.id.list_search);
        waitFor("the history", () -> texts(list).contains("1234567890"));
        // Rows show the day in dd MMM yyyy in the default locale, so today is formatted the same
        // way.
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        assertTrue(texts(list), texts(list).contains("300") && texts(list).contains("Success") && texts(list).contains(today));

        ((EditText) history.findViewById(R.id.serch_et)).setText("98");
        waitFor("no match", () -> history.findViewById(R.id.norecord).isShown());
        ((EditText) history.findViewById(R.id.serch_et)).setText("123");
        waitFor("the match", () -> texts(list).contains("1234567890"));
        // A fixed past day hides the recharge and picking today restores it, which proves the
        // filter works by day.
        pickDate(history, 2024, 0, 3);
        waitFor("no recharge that day", () -> !texts(list).contains("1234567890"));
        Calendar now = Calendar.getInstance();
        pickDate(history, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        waitFor("today's recharge", () -> texts(list).contains("1234567890"));

        // dispute acts on the first row, which is the recharge just made.
        dispute(list, "Recharge not received on the set top box");
        // The accepted toast starts with a space and names a DSP id and the RC transaction id,
        // each followed by digits.
        waitFor("the dispute accepted", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(" Dispute DSP\\d+ registered for RC\\d+"));
        dispute(list, "Still not received");
        waitFor("the second refused", () -> " A dispute is already open for this transaction".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyNotLoadingFreesTheScreenAndSaysSo() {
        ProfileActivity profile = start(home(), R.id.txt_profile, ProfileActivity.class);
        Intent intent = next(start(profile, R.id.ll_transaction, ReportsActivity.class), R.id.recharge_history);
        // The screen is built inside offline so that its load fails, and the wait requires the
        // latest dialog to be dismissed rather than left open.
        offline(() -> {
            open(intent, Transaction.class);
            waitFor("the spinner closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // The failure reaches the user as a toast naming the exception type.
        assertEquals(" ExecutionException", ShadowToast.getTextOfLatestToast());
    }

    static void pickDate(Activity history, int year, int month, int day) {
        history.findViewById(R.id.txt_filter).performClick();
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, so 0 is January.
        picker.updateDate(year, month, day);
        // Pressing OK is what fires the screen's OnDateSetListener, because updateDate alone does
        // not call it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void dispute(ListView list, String query) {
        // getChildAt returns only rows already laid out, so the list must be populated before this
        // call.
        View row = list.getChildAt(0);
        row.findViewById(R.id.add_bt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.query)).setText(query);
        // The dialog must show the row's RC transaction id, tying the dispute to that row.
        assertTrue(texts(d.getWindow().getDecorView()).contains("transaction id : RC"));
        d.findViewById(R.id.bt_ok).performClick();
        waitFor("the dialog closed", () -> !d.isShowing());
    }
}
