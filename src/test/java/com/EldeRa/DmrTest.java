/*
 * Robolectric tests of the money-transfer screens, run against a portal on PORT. Helpers open DMR
 * from Home, log a remitter in, pick beneficiary cards and wait for OTP dialogs. Each OTP is read
 * back from the portal's /portal/sms endpoint, and the member's balance from its bal operation, so
 * the asserts check the server's state as well as the screens. openDmr stores the Home it builds
 * in the static home field, which later steps reuse to reopen DMR. receiveSms broadcasts an
 * incoming text so the app's OTP auto-fill can be tested.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Money transfer (DMR): remitter sign-in and registration, beneficiaries, transfers and their reports. */
public class DmrTest extends PortalTest {
    /**
     * AGENT is the signed-in member's mobile, to which transfer OTPs are texted; REMITTER is the
     * remitter whose texted OTP verifies a new beneficiary.
     */
    static final String AGENT = "9876500001", REMITTER = "9812300001";

    @Test
    public void newRemitterRegistersWithOtpThenLogsIn() {
        DMR dmr = openDmr();
        type(dmr, R.id.mob_number, "9812399999");
        dmr.findViewById(R.id.btn_login).performClick();
        // An unknown mobile makes the remitter login fail with a prompt to register.
        waitFor("remitter not found", () -> "Remitter not found, please register".equals(ShadowToast.getTextOfLatestToast()));
        dmr.findViewById(R.id.btn_registration).performClick();
        // The registration form replaces the login fragment, so its fields are used only once they
        // exist.
        waitFor("the registration form", () -> dmr.findViewById(R.id.surname) != null);
        type(dmr, R.id.name, "Rohan");
        type(dmr, R.id.surname, "Mehta");
        type(dmr, R.id.mob_nmbr, "9812399999");
        type(dmr, R.id.pin_code, "411002");
        dmr.findViewById(R.id.register).performClick();
        Dialog otp = waitForDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(sms("9812399999").substring(0, 5));
        otp.findViewById(R.id.btn_submitOtp).performClick();
        waitFor("the remitter verified", () -> "Remitter verified successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Back on the login fragment, the same mobile now finds the remitter, whose profile must
        // show the full name and 25000.
        dmr.getFragmentManager().popBackStack();
        waitFor("the remitter login", () -> dmr.findViewById(R.id.mob_number) != null);
        type(dmr, R.id.mob_number, "9812399999");
        dmr.findViewById(R.id.btn_login).performClick();
        waitFor("the new remitter's profile", () -> screen(dmr).contains("Rohan Mehta") && screen(dmr).contains("25000"));
    }

    @Test
    public void impsTransferDebitsBalanceAndLimitAndShowsInReports() {
        DMR dmr = login();
        assertTrue(screen(dmr), screen(dmr).contains("A/C: 30012345678") && screen(dmr).contains("1500"));
        // Card 0, IMPS, 1000; the OTP for it is texted to the agent.
        sendMoney(dmr, 0, "IMPS", "1000");
        Dialog otp = waitForDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(sms(AGENT).substring(0, 5));
        otp.findViewById(R.id.btn_submitOtp).performClick();
        waitFor("the transfer", () -> "Transaction Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The balance drops from 5000.00 to 3990.00, so 1010 is taken for a 1000 transfer.
        assertEquals("3990.00", balance());
        waitFor("the remaining limit", () -> screen(dmr).contains("24500") && screen(dmr).contains("500"));

        // Reopening DMR from the stored home must list the transfer in its report.
        DMR again = RechargeTest.start(home, R.id.money_transfer, DMR.class);
        waitFor("the DMR report", () -> screen(again).contains("Sunil Patil") && screen(again).contains("1000.00"));
        again.findViewById(R.id.lll).performClick();
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 2 shows as 3 in the picked date.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the picked date", () -> screen(again).contains("5/3/2024"));
        MemberDmrReport report = RechargeTest.start(reports(), R.id.memberDMR_report, MemberDmrReport.class);
        waitFor("the member DMR report", () -> screen(report).contains(REMITTER) && screen(report).contains("30012345678"));
    }

    @Test
    public void addedBeneficiaryIsVerifiedByTheOtpSms() {
        DMR dmr = login();
        dmr.findViewById(R.id.btn_add_ben).performClick();
        waitFor("the beneficiary form", () -> dmr.findViewById(R.id.spinner_bankname) != null);
        ((Spinner) dmr.findViewById(R.id.spinner_bankname)).setSelection(8);
        waitFor("the bank's IFSC", () -> screen(dmr).contains("HDFC0000001"));
        type(dmr, R.id.ben_accnt_nmbr, "50100200300");
        type(dmr, R.id.ben_mob_nmbr, "9812300003");
        // get_name asks for the account holder's name, which must come back VERIFIED before the
        // beneficiary is added.
        dmr.findViewById(R.id.get_name).performClick();
        waitFor("the account holder's name", () -> screen(dmr).contains("Meena Joshi") && screen(dmr).contains("VERIFIED"));
        dmr.findViewById(R.id.btn_add).performClick();
        // The list must now hold two beneficiary cards.
        waitFor("the new beneficiary", () -> screen(dmr).contains("Beneficiaries") && beneficiaries(dmr) == 2);
        RecyclerView cards = dmr.findViewById(R.id.recyclerView);
        // A RecyclerView binds holders only for positions laid out, so
        // findViewHolderForAdapterPosition stays null until the scroll.
        cards.scrollToPosition(1);
        waitFor("its card, by the holder's name", () -> cards.findViewHolderForAdapterPosition(1) != null
                && texts(cards.findViewHolderForAdapterPosition(1).itemView).contains("Meena Joshi"));

        sendMoney(dmr, 1, "IMPS", "100");
        Dialog otp = waitForDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(sms(AGENT).substring(0, 5));
        otp.findViewById(R.id.btn_submitOtp).performClick();
        // Sending to the new beneficiary opens a second OTP dialog, which verifies it with a code
        // texted to the remitter.
        Dialog verify = waitForDialog();
        // The remitter's SMS arrives as an incoming text, and the app must fill five characters of
        // it into the OTP field.
        receiveSms(dmr, sms(REMITTER));
        waitFor("the OTP filled from the SMS", () -> ((EditText) verify.findViewById(R.id.edittext_otp)).length() == 5);
        verify.findViewById(R.id.btn_submitOtp).performClick();
        waitFor("the beneficiary verified", () -> dmr.getString(R.string.benificary_verified_successful).equals(ShadowToast.getTextOfLatestToast()));
        // After the verification the balance is still 5000.00.
        assertEquals("5000.00", balance());
    }

    @Test
    public void transferPastTheLimitOrWithAWrongOtpIsRefused() {
        DMR dmr = login();
        // A 2000 NEFT on card 0 is refused after the OTP for passing the remitter's monthly limit.
        sendMoney(dmr, 0, "NEFT", "2000");
        Dialog otp = waitForDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(sms(AGENT).substring(0, 5));
        otp.findViewById(R.id.btn_submitOtp).performClick();
        waitFor("the limit refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Remitter monthly limit exceeded"));

        dmr.findViewById(R.id.btn_transfer).performClick();
        Dialog second = waitForDialog();
        ((EditText) second.findViewById(R.id.edittext_otp)).setText("00000");
        second.findViewById(R.id.btn_submitOtp).performClick();
        waitFor("the portal's OTP refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000.00", balance());
    }

    /** Express DMR, express payout and payout to the member's own account: each sends after its OTP and debits the
     * balance, a payout past the balance is refused, and Reports' payout report lists the three. */
    @Test
    public void expressDmrExpressPayoutAndPayoutSendAfterTheirOtpAndShowInTheirReport() {
        HomeActivity home = RechargeTest.home();
        ExpressDMR express = RechargeTest.start(home, R.id.ll_express_DMR, ExpressDMR.class);
        type(express, R.id.et_acc, "40011122233");
        type(express, R.id.et_ifsc, "ICIC0000001");
        type(express, R.id.et_amt, "1000");
        sendWithOtp(express, "Express DMR of Rs 1000.00 accepted");
        ExpressPayout payout = RechargeTest.start(home, R.id.ll_express_payout, ExpressPayout.class);
        type(payout, R.id.et_name, "Meena Joshi");
        type(payout, R.id.et_acc, "50100200300");
        type(payout, R.id.et_ifsc, "HDFC0000001");
        type(payout, R.id.et_amt, "500");
        sendWithOtp(payout, "Express payout of Rs 500.00 accepted");
        // 5000.00 less 1000 and 500 would be 3500; 3480.00 means 20 more was taken across the two
        // sends.
        assertEquals("3480.00", balance());

        Payout own = RechargeTest.start(home, R.id.ll_payout, Payout.class);
        waitFor("the member's own account", () -> screen(own).contains("30012345678") && screen(own).contains("SBIN0000123"));
        type(own, R.id.et_amt, "4000");
        own.findViewById(R.id.btn_submit).performClick();
        // 4000 is more than the 3480.00 left, so the payout is refused before any OTP.
        waitFor("the refusal", () -> "Wallet balance is insufficent for this transcation !".equals(ShadowToast.getTextOfLatestToast()));
        type(own, R.id.et_amt, "2000");
        sendWithOtp(own, "Payout of Rs 2000.00 accepted");
        // 3480.00 less 2000 would be 1480; 1460.00 means 20 more was taken.
        assertEquals("1460.00", balance());

        ExpressDmrReport report = RechargeTest.start(reports(), R.id.express_dmr_report, ExpressDmrReport.class);
        ListView list = report.findViewById(R.id.listView);
        // Exactly three rows are expected, one for each send above.
        waitFor("the report", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String rows = "";
        // getView with no recycled view builds each row, so its text can be read off the screen.
        for (int i = 0; i < 3; i++) rows += texts(list.getAdapter().getView(i, null, list));
        assertTrue(rows, rows.contains("40011122233") && rows.contains("50100200300") && rows.contains("30012345678") && rows.contains("2000.0"));
    }

    /** Submits the form, types the OTP the portal texted to the agent and waits for the transfer's message. */
    static void sendWithOtp(Activity form, String accepted) {
        form.findViewById(R.id.btn_submit).performClick();
        Dialog otp = waitForDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(sms(AGENT).substring(0, 5));
        otp.findViewById(R.id.btn_submitOtp).performClick();
        // Only the start of the toast is matched, so any text after the accepted message does not
        // matter.
        waitFor(accepted, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(accepted));
    }

    static ReportsActivity reports() {
        return Robolectric.buildActivity(ReportsActivity.class).setup().get();
    }

    /**
     * Holds the last Home built by openDmr, reused to reopen tiles later in a test.
     */
    static HomeActivity home;

    /** Signs in and opens money transfer from Home's tile. */
    static DMR openDmr() {
        home = RechargeTest.home();
        DMR dmr = RechargeTest.start(home, R.id.money_transfer, DMR.class);
        waitFor("the remitter login", () -> dmr.findViewById(R.id.mob_number) != null);
        return dmr;
    }

    static DMR login() {
        DMR dmr = openDmr();
        type(dmr, R.id.mob_number, REMITTER);
        dmr.findViewById(R.id.btn_login).performClick();
        waitFor("the beneficiaries", () -> screen(dmr).contains("Kiran Patil") && screen(dmr).contains("A/C: 30012345678"));
        return dmr;
    }

    static int beneficiaries(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Returns 0 while the list or its adapter is not there yet, so a wait can poll it while
        // fragments change.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the transfer form of the beneficiary card at the position and asks for the OTP. */
    static void sendMoney(DMR dmr, int card, String mode, String amount) {
        RecyclerView list = dmr.findViewById(R.id.recyclerView);
        list.scrollToPosition(card);
        waitFor("the card", () -> list.findViewHolderForAdapterPosition(card) != null);
        list.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.btn_transfer).performClick();
        waitFor("the transfer form", () -> dmr.findViewById(R.id.trans_type) != null);
        Spinner type = dmr.findViewById(R.id.trans_type);
        // Spinner position 1 is IMPS and any other mode picks 2; position 0 means nothing picked,
        // which the wait below checks.
        type.setSelection(mode.equals("IMPS") ? 1 : 2);
        type(dmr, R.id.amount, amount);
        waitFor("the mode picked", () -> type.getSelectedItemPosition() > 0);
        dmr.findViewById(R.id.btn_transfer).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static Dialog waitForDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        // A dialog counts only if it differs from the latest one before, is showing and has the
        // OTP field, so an older or unrelated dialog is not taken.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The last SMS the portal sent to the mobile. */
    static String sms(String mobile) {
        // Returns the raw reply body as the OTP text source.
        return get("/portal/sms?mobile=" + mobile);
    }

    /** The member's main balance, from the portal's own bal reply. */
    static String balance() {
        String reply = get("/portal?OPERATIONNAME=bal&mcode=MC1001");
        // The regex pulls out the balance string. If it does not match, replaceAll returns the
        // whole reply.
        return reply.replaceAll(".*\"balance\":\"([^\"]*)\".*", "$1");
    }

    static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any I/O or HTTP error fails the test as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /** Delivers the text as an incoming SMS (one GSM deliver PDU, UCS-2 text). */
    static void receiveSms(Activity a, String text) {
        // UCS-2 text is sent as UTF-16BE bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Fixed header bytes; the last one is the body's length in bytes.
        pdu.writeBytes(new byte[]{0, 4, 10, (byte) 0x81, (byte) 0x89, 0x21, 0x43, 0x65, (byte) 0x87, 0, 8,
                0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) body.length});
        pdu.writeBytes(body);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // One PDU goes in the "pdus" array with format 3gpp, the extras an SMS_RECEIVED broadcast
        // carries.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        // Broadcast through the activity's context.
        a.sendBroadcast(sms);
    }
}
