/*
 * Drives the top-up screen as a distributor account, using RechargeTest's helpers to walk from
 * Home through Profile to GiveTopUp. The portal that PortalTest resets before each test is
 * expected to answer the screen's requests. One test picks a member from the list, completes a
 * transfer and checks the new balance on Home. Another relies on the portal refusing an oversized
 * amount, and the last opens the screen offline to check that its loading dialog closes.
 */
package com.EldeRa;

import static com.EldeRa.RechargeTest.home;
import static com.EldeRa.RechargeTest.next;
import static com.EldeRa.RechargeTest.open;
import static com.EldeRa.RechargeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** GiveTopUp: a distributor picks a downline member by type and name and gives a top-up. */
public class GiveTopUpTest extends PortalTest {

    /**
     * Sign-in, Profile and GiveTopUp are each reached through real clicks, so every step's network
     * call has finished before the next starts.
     */
    @Test
    public void topUpToDownlineMemberPickedFromListMovesBalance() {
        ProfileActivity profile = start(home("9876500003", "pass2001", "1111"), R.id.txt_profile, ProfileActivity.class);
        GiveTopUp screen = start(profile, R.id.ll_give_top, GiveTopUp.class);
        // The type spinner is selected only once it is shown; after that selection the member
        // spinner is expected to fill.
        waitFor("the member types", () -> screen.findViewById(R.id.member_type).isShown());
        ((Spinner) screen.findViewById(R.id.member_type)).setSelection(3);
        Spinner member = screen.findViewById(R.id.member);
        // The member list must hold exactly three entries. Position 1 is checked by name and
        // position 2 is picked below.
        waitFor("the retailers", () -> member.isShown() && member.getCount() == 3);
        assertEquals("Asha Retail", member.getItemAtPosition(1));
        member.setSelection(2);
        EditText mobile = screen.findViewById(R.id.mobile);
        // Picking a member fills the mobile field, so this test never types a mobile.
        waitFor("the picked mobile", () -> "9876500002".equals(mobile.getText().toString()));

        ((EditText) screen.findViewById(R.id.amount)).setText("500");
        screen.findViewById(R.id.send).performClick();
        // Success shows up as the screen starting another activity, whose intent is then opened as
        // Home.
        waitFor("the top-up", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("transferred to Ravi Stores"));
        HomeActivity home = open(shadowOf(screen).getNextStartedActivity(), HomeActivity.class);
        // Compared as text, so the new balance must appear in exactly this two-decimal form.
        waitFor("the new balance", () -> "19500.00".equals(((TextView) home.findViewById(R.id.mybal)).getText().toString()));
    }

    /**
     * Here the mobile is typed rather than picked, and the amount is far above the account's
     * balance.
     */
    @Test
    public void amountTooLargeForTheBalanceIsRefusedByThePortal() {
        ProfileActivity profile = start(home("9876500003", "pass2001", "1111"), R.id.txt_profile, ProfileActivity.class);
        GiveTopUp screen = start(profile, R.id.ll_give_top, GiveTopUp.class);
        waitFor("the member types", () -> screen.findViewById(R.id.member_type).isShown());
        ((EditText) screen.findViewById(R.id.mobile)).setText("9876500002");
        ((EditText) screen.findViewById(R.id.amount)).setText("10000000000");
        // The only refusal the test accepts is the toast text below, which arrives after the
        // request completes.
        screen.findViewById(R.id.send).performClick();
        waitFor("the refusal", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberListNotLoadingFreesTheScreen() {
        ProfileActivity profile = start(home("9876500003", "pass2001", "1111"), R.id.txt_profile, ProfileActivity.class);
        // The intent is taken while online, because signing in and reaching Profile need the
        // portal; only opening GiveTopUp runs offline.
        Intent intent = next(profile, R.id.ll_give_top);
        offline(() -> {
            open(intent, GiveTopUp.class);
            waitFor("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // This is the toast the screen shows when its member-list request fails.
        assertEquals("Toast ExecutionException", ShadowToast.getTextOfLatestToast());
    }
}
