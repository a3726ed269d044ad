package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet: transfer to a member's mobile, fund request and its list, the ledger with its date filter. */
public class WalletTest extends PortalTest {

    @Test
    public void transferMovesBalanceAndReceiverLedgerShowsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn("9876500001", "pass1001", "1234")).setup().get();
        home.findViewById(R.id.btn_add).performClick();
        View tab = tab(Robolectric.buildActivity(Wallet.class, shadowOf(home).getNextStartedActivity()).setup().get(), WalletTabFundTransfer.class);
        send(tab, "9876500002", "100");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the stored balance", () -> "4900.00".equals(SignInTest.prefs().getString("bal", "")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("transferred to Ravi Stores"));
        assertEquals("", ((EditText) tab.findViewById(R.id.amount)).getText().toString());

        SignInTest.prefs().edit().clear().commit();
        signIn("9876500002", "pass1002", "4321");
        WalletHistory history = Robolectric.buildActivity(WalletHistory.class).setup().get();
        waitFor("the ledger", () -> texts(history.findViewById(R.id.trans_list)).contains("Fund received from 9876500001"));
        assertTrue(texts(history.findViewById(R.id.trans_list)).startsWith("100.0\nCr\n"));
    }

    @Test
    public void transferAboveBalanceIsRefusedAndLeavesNoLedgerLine() {
        signIn("9876500002", "pass1002", "4321");
        View tab = tab(Robolectric.buildActivity(Wallet.class).setup().get(), WalletTabFundTransfer.class);
        send(tab, "9876500001", "100");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> " Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9876500001", ((EditText) tab.findViewById(R.id.number)).getText().toString());

        WalletHistory history = Robolectric.buildActivity(WalletHistory.class).setup().get();
        waitFor("the empty ledger", () -> " No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        history.findViewById(R.id.imv_cancel).performClick();
        assertEquals("Date", texts(history.findViewById(R.id.txt_filter)).trim());
    }

    @Test
    public void emptyAmountIsCaughtBeforeAsking() {
        signIn("9876500001", "pass1001", "1234");
        View tab = tab(Robolectric.buildActivity(Wallet.class).setup().get(), WalletTabFundTransfer.class);
        send(tab, "9876500002", "");
        assertEquals(" Please enter amount", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void fundRequestIsListedAsPending() {
        signIn("9876500001", "pass1001", "1234");
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        View tab = tab(wallet, fund.class);
        ((Spinner) tab.findViewById(R.id.frombank)).setSelection(2);
        ((Spinner) tab.findViewById(R.id.tobank)).setSelection(1);
        ((Spinner) tab.findViewById(R.id.paymode)).setSelection(2);
        waitFor("the cheque mode", () -> tab.findViewById(R.id.ddnumber).isShown());
        ((EditText) tab.findViewById(R.id.ddnumber)).setText("445566");
        ((EditText) tab.findViewById(R.id.amount)).setText("2500");
        ((EditText) tab.findViewById(R.id.remark)).setText("Deposit at branch");
        tab.findViewById(R.id.recharge).performClick();
        waitFor("the request", () -> ShadowToast.showedToast("Fund Request raised successfully"));
        assertTrue(wallet.isFinishing());

        Wallet again = Robolectric.buildActivity(Wallet.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        tab(again, fund.class).findViewById(R.id.listfundrequest).performClick();
        ListFundRequest list = Robolectric.buildActivity(ListFundRequest.class, shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor("the request row", () -> texts(list.findViewById(R.id.listfund)).contains("Pending"));
        String row = texts(list.findViewById(R.id.listfund));
        assertTrue(row, row.contains("RT1001") && row.contains("Rs. 2500") && row.contains("HDFC Bank") && row.contains("State Bank of India") && row.contains("445566"));
    }

    @Test
    public void dateFilterNarrowsTheLedgerAndClearingRestoresIt() {
        signIn("9876500001", "pass1001", "1234");
        WalletHistory history = Robolectric.buildActivity(WalletHistory.class).setup().get();
        View list = history.findViewById(R.id.trans_list);
        waitFor("the ledger", () -> texts(list).contains("Fund request approved") && texts(list).contains("Recharge 9812345678"));

        history.findViewById(R.id.txt_filter).performClick();
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the filtered ledger", () -> !texts(list).contains("Fund request approved"));
        assertTrue(texts(list).contains("Recharge 9812345678") && texts(list).contains("Dr"));
        assertEquals("03 Jan 2024", texts(history.findViewById(R.id.txt_filter)).trim());

        history.findViewById(R.id.imv_cancel).performClick();
        waitFor("the whole ledger", () -> texts(list).contains("Fund request approved"));
    }

    static View tab(FragmentActivity host, Class<?> page) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    static void send(View tab, String mobile, String amount) {
        ((EditText) tab.findViewById(R.id.number)).setText(mobile);
        ((EditText) tab.findViewById(R.id.amount)).setText(amount);
        tab.findViewById(R.id.send).performClick();
    }
}
