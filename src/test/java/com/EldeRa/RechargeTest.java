/*
 * Drives the recharge screens opened from Home's tiles and checks the member's balance afterwards.
 * Most tests follow the same path: a Home tile, then an operator picker, the form, OrderPage,
 * FinalRecharge and back to Home. The helpers at the end carry that path. next clicks and waits
 * for a started intent, open builds that intent's activity, and start does both. pay waits for the
 * order total and pays, and assertBalance goes back Home and waits for the balance. Several
 * screens keep operator lists and codes in static fields, which the tests wait on or clear.
 */
package com.EldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Welnonex.CircleActivity;
import com.Welnonex.SelectOperatorActivity;
import com.Welnonex.SelectOperatorDTHActivity;
import com.Welnonex.SelectOperatorDataCardActivity;
import com.Welnonex.SelectOperatorLandLineActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge: mobile (operator and circle, plans), DTH, data card and landline, paid on OrderPage. */
public class RechargeTest extends PortalTest {
    /**
     * Fragment classes in tab order. tab matches a fragment against the class at its position to
     * find that tab's list.
     */
    static final Class<?>[] PLAN_TABS = {BrowsePlan.class, Topup_plan.class, Net2G_Plan.class, Net3G_Plan.class, SMSPlan.class};

    @Test
    public void prepaidRechargeFromHomeDebitsBalanceAndShowsReference() {
        // Two numbers are detected in turn, so the second lookup must replace the first one's
        // operator.
        Mobile mobile = start(home(), R.id.laypripaid, Mobile.class);
        detect(mobile, "8123456789", "VF-Mumbai");
        detect(mobile, "9876543210", "AT-Maharashtra");
        type(mobile, R.id.amount, "149");
        SelectOperatorActivity operators = start(mobile, R.id.ll_operator, SelectOperatorActivity.class);
        // Picking an operator starts the circle list, whose first row then returns to Mobile.
        pick(operators, "Vodafone");
        CircleActivity circles = open(shadowOf(operators).getNextStartedActivity(), CircleActivity.class);
        ListView list = circles.findViewById(R.id.circleList);
        // Mobile is rebuilt from the intent the circle list starts, so the operator text checked
        // next comes from that intent.
        mobile = open(next(circles, list.getChildAt(0)), Mobile.class);
        assertEquals("Vodafone-Delhi", text(mobile, R.id.operator_text));
        // The order total is the amount shown as a double, here 149.0.
        Activity receipt = pay(start(mobile, R.id.btn_recharge, OrderPage.class), "149.0");
        String shown = texts(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("9876543210") && shown.contains("Vodafone") && shown.contains("Prepaid-Mobile") && shown.contains("Success OPR"));
        // The 5000.00 balance less 149 gives 4851.00.
        assertBalance(receipt, "4851.00");
    }

    @Test
    public void plansLoadIntoTheirTabsAndAChosenPriceReturnsToMobile() {
        Mobile mobile = start(home(), R.id.laypripaid, Mobile.class);
        detect(mobile, "9876543210", "AT-Maharashtra");
        TabPagerActivity plans = start(mobile, R.id.browse, TabPagerActivity.class);
        // Waits for tab 0's six rows; the other tabs are then read without waits.
        waitFor("the plans", () -> tab(plans, 0).getAdapter().getCount() == 6);
        assertEquals(3, tab(plans, 1).getAdapter().getCount());
        assertTrue(texts(tab(plans, 4)).contains("100 local and national SMS"));
        ListView all = tab(plans, 0);
        // Selecting the SMS tab a second time must still give one row, not two.
        assertEquals("SMS Pack shown again", 1, tab(plans, 4).getAdapter().getCount());
        // Row 1 is built from the adapter, and clicking its price returns 299 to Mobile along with
        // the number and operator.
        View row = all.getAdapter().getView(1, null, all);
        Mobile back = open(next(plans, row.findViewById(R.id.price)), Mobile.class);
        assertEquals("299", text(back, R.id.amount));
        assertEquals("9876543210", text(back, R.id.mobileNumber));
        assertEquals("AT-Maharashtra", text(back, R.id.operator_text));
    }

    @Test
    public void dthRechargeThroughItsOperatorPicker() {
        Activity receipt = pay(dthOrder("Tata Sky", "1234567890", "300"), "300.0");
        String shown = texts(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1234567890") && shown.contains("Tata Sky") && shown.contains("Success OPR"));
        // 5000.00 less 300 gives 4700.00.
        assertBalance(receipt, "4700.00");
    }

    @Test
    public void landlineBillCarriesStdCodeAndSurcharge() {
        // Kept as a controller so the screen can be paused and resumed after the operator pick.
        ActivityController<LandLine> c = Robolectric.buildActivity(LandLine.class, next(home(), R.id.laylandlinerecharge)).setup();
        LandLine landline = c.get();
        // operatorlist is static and filled by a request; the picker is opened only once it holds
        // entries.
        waitFor("the operators", () -> !LandLine.operatorlist.isEmpty());
        pick(start(landline, R.id.ll_operator, SelectOperatorLandLineActivity.class), "BSNL Landline");
        // Pausing and resuming makes LandLine show the operator picked in the other screen.
        c.pause().resume();
        type(landline, R.id.std_code, "011");
        type(landline, R.id.landlinenumber, "2345678");
        type(landline, R.id.acnumber, "ACC778899");
        type(landline, R.id.amount, "500");
        OrderPage order = start(landline, R.id.datarecharge, OrderPage.class);
        // A 5.00 surcharge on 500 gives the 505.0 total and a balance of 5000 − 505 = 4495.00.
        waitFor("the surcharge", () -> "5.00".equals(text(order, R.id.surcharge_text)));
        Activity receipt = pay(order, "505.0");
        String shown = texts(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("011-2345678") && shown.contains("Landline") && shown.contains("Success OPR"));
        assertBalance(receipt, "4495.00");
    }

    @Test
    public void rechargeAboveBalanceIsRefusedAndCanBeTriedAgain() {
        // 5001 is one above the 5000.00 balance.
        OrderPage order = dthOrder("Dish TV", "7654321", "5001");
        waitFor("the order total", () -> "5001.0".equals(text(order, R.id.ordertotal_text)));
        // The toast is reset before each try, so the second wait can only pass on a new refusal.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            order.findViewById(R.id.makepaymant_btn).performClick();
            waitFor("the refusal", () -> " Wallet balance is insufficent for this transcation !".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither refusal started the result screen.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void paymentCutOffByTheNetworkCanBeMadeAgain() {
        OrderPage order = dthOrder("Dish TV", "7654321", "300");
        waitFor("the order total", () -> "300.0".equals(text(order, R.id.ordertotal_text)));
        // An offline payment only closes the spinner; the same OrderPage then pays normally
        // online.
        offline(() -> {
            order.findViewById(R.id.makepaymant_btn).performClick();
            waitFor("the spinner closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        pay(order, "300.0");
    }

    @Test
    public void screensCatchInvalidNumbersBeforeTheOrder() {
        HomeActivity home = home();
        Mobile mobile = start(home, R.id.laypripaid, Mobile.class);
        // Nine digits, one short, so Mobile refuses before any order is made.
        type(mobile, R.id.mobileNumber, "987654321");
        type(mobile, R.id.amount, "10");
        mobile.findViewById(R.id.btn_recharge).performClick();
        assertEquals("Enter valid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mobile).getNextStartedActivity());

        DataCard card = start(home, R.id.laydatacard, DataCard.class);
        waitFor("the operators", () -> !DataCard.operatorlist.isEmpty());
        pick(start(card, R.id.ll_operator, SelectOperatorDataCardActivity.class), "Tata Photon");
        // Six digits are refused here, while the seven typed below are accepted.
        type(card, R.id.dataCardNumber, "123456");
        type(card, R.id.amount, "250");
        card.findViewById(R.id.btn_recharge).performClick();
        assertEquals("Enter card Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
        type(card, R.id.dataCardNumber, "1234567");
        OrderPage order = start(card, R.id.btn_recharge, OrderPage.class);
        waitFor("the order total", () -> "250.0".equals(text(order, R.id.ordertotal_text)));
        assertTrue(texts(order.getWindow().getDecorView()).contains("Tata Photon\nService\nDatacard"));
    }

    @Test
    public void mobileOperatorsNotLoadingFreeTheScreen() {
        // Each tile's screen loads its operators on opening, and offline that load fails.
        opensOffline(R.id.laypripaid, Mobile.class);
    }

    @Test
    public void dthOperatorsNotLoadingFreeTheScreen() {
        opensOffline(R.id.laydthrecharge, DTH.class);
    }

    @Test
    public void dataCardOperatorsNotLoadingFreeTheScreen() {
        opensOffline(R.id.laydatacard, DataCard.class);
    }

    @Test
    public void landlineOperatorsNotLoadingFreeTheScreen() {
        opensOffline(R.id.laylandlinerecharge, LandLine.class);
    }

    @Test
    public void numberOfNoKnownSeriesLeavesTheOperatorToPick() throws Exception {
        // These codes are static and can survive from earlier tests, so they are cleared to make
        // sure no operator is still selected.
        Mobile.operatorcode = Mobile.circlecode = null;
        Mobile mobile = start(home(), R.id.laypripaid, Mobile.class);
        waitFor("the operators", () -> !Mobile.Prepaid.isEmpty());
        // A number whose series the lookup doesn't match.
        type(mobile, R.id.mobileNumber, "5123456789");
        waitFor("the lookup's reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Sleeps, then idles once more, so a late reply from the lookup is applied before the tap.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        type(mobile, R.id.amount, "10");
        mobile.findViewById(R.id.btn_recharge).performClick();
        assertEquals("Please Select Operator and Circle", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactWhoseNumberStartsWith91FillsTheNumber() {
        Mobile mobile = start(home(), R.id.laypripaid, Mobile.class);
        // The picked contact's number is 9123456789, which starts with 91.
        pickContact(mobile, mobile.findViewById(R.id.Img_contact), "9123456789");
        assertEquals("9123456789", text(mobile, R.id.mobileNumber));
        // the number starts the operator lookup, whose dialog closes from its worker: let it close within this test
        waitFor("the lookup's reply", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The screen opened from Home's tile with the network down: its loading dialog closes. */
    static void opensOffline(int tile, Class<? extends Activity> screen) {
        // Home's intent is taken online; only opening the screen runs offline.
        Intent intent = next(home(), tile);
        offline(() -> {
            open(intent, screen);
            waitFor("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /** The phone book: one contact, with the given number, as the contacts picker hands it back. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it is set before each pick.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets this same single row, whatever its URI, projection or selection.
            // The row carries both the contact columns and the phone number.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"1", "Asha", "1", number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the screen's contacts icon and picks the one contact, whose number is given. */
    static void pickContact(Activity screen, View icon, String number) {
        PhoneBook.number = number;
        // Registers the provider under the contacts authority, so the screen's contact queries
        // reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        icon.performClick();
        // Answers the picker intent the icon started, with contact id 1 to match the row's _ID.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
    }

    /** DTH from Home's tile: the operator picked, number and amount typed, on to the order. */
    static OrderPage dthOrder(String operator, String number, String amount) {
        // Kept as a controller so DTH can be paused and resumed to show the picked operator.
        ActivityController<DTH> c = Robolectric.buildActivity(DTH.class, next(home(), R.id.laydthrecharge)).setup();
        waitFor("the operators", () -> !DTH.operatorlist.isEmpty());
        pick(start(c.get(), R.id.ll_operator, SelectOperatorDTHActivity.class), operator);
        c.pause().resume();
        // Fails here if the pick didn't reach the DTH screen.
        assertEquals(operator, text(c.get(), R.id.operator_text));
        type(c.get(), R.id.DTHNumber, number);
        type(c.get(), R.id.amount, amount);
        return start(c.get(), R.id.btn_recharge, OrderPage.class);
    }

    static HomeActivity home() {
        // The account with a 5000.00 balance that the balance checks above start from.
        return home("9876500001", "pass1001", "1234");
    }

    static HomeActivity home(String mobile, String password, String mpin) {
        return Robolectric.buildActivity(HomeActivity.class, signIn(mobile, password, mpin)).setup().get();
    }

    /** Clicks the view and returns the intent of the screen it starts. */
    static Intent next(Activity from, View clicked) {
        clicked.performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent it pulls. getNextStartedActivity removes
        // each intent it returns, so it is read only once.
        waitFor("the next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    static Intent next(Activity from, int id) {
        return next(from, from.findViewById(id));
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails if the click started a different screen than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Activity from, int id, Class<T> screen) {
        return open(next(from, id), screen);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void detect(Mobile mobile, String number, String operator) {
        waitFor("the operators", () -> !Mobile.Prepaid.isEmpty());
        type(mobile, R.id.mobileNumber, number);
        // Waits until the lookup sets the operator text to the expected operator-circle label.
        waitFor("the operator and circle", () -> operator.equals(text(mobile, R.id.operator_text)));
    }

    /** Waits for the order total, pays and returns the result screen. */
    static Activity pay(OrderPage order, String total) {
        waitFor("the order total", () -> total.equals(text(order, R.id.ordertotal_text)));
        // Paying must start FinalRecharge; start asserts that.
        return start(order, R.id.makepaymant_btn, FinalRecharge.class);
    }

    /** The result screen's OK leads Home, which shows the portal's balance. */
    static void assertBalance(Activity receipt, String balance) {
        // OK on the result screen must lead to Home.
        HomeActivity home = start(receipt, R.id.ok_btn, HomeActivity.class);
        waitFor("the balance " + balance, () -> balance.equals(text(home, R.id.mybal)));
    }

    /** Shows the tab and returns its plan list. */
    static ListView tab(TabPagerActivity plans, int position) {
        ((TabLayout) plans.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idles so the selected tab's fragment exists and has a view before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : plans.getSupportFragmentManager().getFragments()) {
            // Matches by exact class, and only a fragment that already has a view counts.
            if (f.getClass() == PLAN_TABS[position] && f.getView() != null) return f.getView().findViewById(R.id.browse_list);
        }
        throw new AssertionError("no tab " + position);
    }

    /** Taps the operator's row as a finger does: a down and an up on it. */
    static void pick(Activity picker, String operator) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (!texts(row).contains(operator)) continue;
            // Aims at the row's centre in the grid's coordinates.
            float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A down and then an up 50 ms later at the same point, dispatched to the grid rather
            // than clicked, so handlers that listen for touches see a tap.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        // Only children the grid has laid out are searched, so an operator further down is
        // reported as not offered.
        throw new AssertionError(operator + " not offered: " + texts(grid));
    }
}
