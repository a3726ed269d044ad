/*
 * Checks Profile for a signed-in member: its header texts, the KYC and AEPS KYC status toasts, and
 * a second KYC onboarding dialog. That dialog's form is filled from the portal, validated on the
 * device and then submitted. ProfileActivity is built with no intent right after signIn, so
 * everything it shows comes from state the sign-in left behind. Offline runs check that its
 * loading closes when a request fails.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile: the member's details, the KYC statuses and the ICICI KYC onboarding. */
public class ProfileTest extends PortalTest {

    @Test
    public void showsTheMemberAndItsKycStatuses() {
        // The returned intent is unused; sign-in runs only for the state it leaves.
        signIn("9876500001", "pass1001", "1234");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // texts reads depth-first in screen order, so the name and email must be the first two
        // texts on screen.
        assertTrue(texts(profile.findViewById(android.R.id.content)).startsWith("Asha Retail\nasha@shop.example\n"));
        profile.findViewById(R.id.ll_kyc).performClick();
        // Asserted straight after the click; the AEPS status below needs a wait.
        assertEquals("KYC Successfully Done", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.ll_aeps_kyc).performClick();
        waitFor("the AEPS KYC status", () -> "Your AEPS KYC status is : Approved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** ICICI KYC not done: the form comes filled from the portal, a bad PAN is refused, the submitted one makes it done. */
    @Test
    public void iciciKycOnboarding() {
        signIn("9876500001", "pass1001", "1234");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_icici_kyc).performClick();
        // The onboarding form is taken as the latest dialog.
        Dialog form = ShadowDialog.getLatestDialog();
        // The regular expression drops everything before the first occurrence of the member's
        // name, so only the fields and buttons are compared, in screen order. An empty field shows
        // its hint, such as PAN.
        assertEquals("Asha Retail\n9876500001\n411001\nPAN\n12 Market Road, Pune\nMaharashtra\nPune\nCancel\nSubmit\n",
                texts(form.findViewById(R.id.et_name).getRootView()).replaceFirst("(?s)^.*?Asha", "Asha"));
        ((EditText) form.findViewById(R.id.et_pan)).setText("ABC12");
        // A five-character PAN is refused at once, with no wait for a reply.
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("invalid pan number!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_pan)).setText("ABCDE1234F");
        ((EditText) form.findViewById(R.id.et_name)).setText("Asha R\u00e9tail");
        // The accented name checks that non-ASCII text survives the trip to the portal and back in
        // its reply.
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("ICICI KYC submitted for Asha R\u00e9tail", ShadowToast.getTextOfLatestToast());

        // A second tap now finds this KYC done and only shows a toast.
        profile.findViewById(R.id.ll_icici_kyc).performClick();
        assertEquals("Your ICICI KYC is done", ShadowToast.getTextOfLatestToast());
    }

    /** With the network down the ICICI KYC status can't come: the loading closes. */
    @Test
    public void iciciKycStatusWithTheNetworkDownClosesTheLoading() {
        signIn("9876500001", "pass1001", "1234");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_kyc).performClick();
        // Only the click runs offline; the dialog is checked after the proxy settings are
        // restored.
        offline(() -> profile.findViewById(R.id.ll_icici_kyc).performClick());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The ICICI KYC form sent with the network down: the loading closes and the user is told. */
    @Test
    public void iciciKycSubmitWithTheNetworkDownTellsTheUser() {
        signIn("9876500001", "pass1001", "1234");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_icici_kyc).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_pan)).setText("ABCDE1234F");
        // The PAN is well-formed, so the form passes its own checks and a request is actually
        // sent.
        offline(() -> form.findViewById(R.id.buttonSubmit).performClick());
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
