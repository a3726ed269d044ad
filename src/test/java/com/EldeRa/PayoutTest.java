package com.EldeRa;

import static com.EldeRa.DmrTest.balance;
import static com.EldeRa.DmrTest.screen;
import static com.EldeRa.DmrTest.sendWithOtp;
import static com.EldeRa.DmrTest.type;
import static com.EldeRa.DmrTest.waitForDialog;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Express payout and payout: the OTP the agent types goes with the transfer and the portal decides on it. */
public class PayoutTest extends PortalTest {

    @Test
    public void expressPayoutWithAWrongOtpIsRefusedByThePortalAndGoesWithTheTextedOne() {
        HomeActivity home = RechargeTest.home();
        ExpressPayout payout = RechargeTest.start(home, R.id.ll_express_payout, ExpressPayout.class);
        type(payout, R.id.et_name, "Meena Joshi");
        type(payout, R.id.et_acc, "50100200300");
        type(payout, R.id.et_ifsc, "HDFC0000001");
        type(payout, R.id.et_amt, "500");
        refusedWithAWrongOtp(payout);
        sendWithOtp(payout, "Express payout of Rs 500.00 accepted");
        assertEquals("4490.00", balance());
    }

    @Test
    public void payoutWithAWrongOtpIsRefusedByThePortalAndGoesWithTheTextedOne() {
        HomeActivity home = RechargeTest.home();
        Payout own = RechargeTest.start(home, R.id.ll_payout, Payout.class);
        waitFor("the member's own account", () -> screen(own).contains("30012345678") && screen(own).contains("SBIN0000123"));
        type(own, R.id.et_amt, "2000");
        refusedWithAWrongOtp(own);
        sendWithOtp(own, "Payout of Rs 2000.00 accepted");
        assertEquals("2980.00", balance());
    }

    /** Submits the form, types an OTP other than the one texted to the agent (those have five digits from 10000): the portal refuses, nothing is debited. */
    static void refusedWithAWrongOtp(Activity form) {
        form.findViewById(R.id.btn_submit).performClick();
        Dialog otp = waitForDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText("00000");
        otp.findViewById(R.id.btn_submitOtp).performClick();
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000.00", balance());
    }
}
