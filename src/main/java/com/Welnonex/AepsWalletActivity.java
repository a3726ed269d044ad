/*
 * Shows the AEPS wallet as four swipeable tabs: Home, Transfer Amount, Wallet Transaction and
 * Withdraw Request. Each tab is a fragment in a ViewPager tied to a TabLayout. onCreate sets up
 * the action bar, then init finds the views, fills the pager through setAdapter and links the
 * tabs. The pager and balance are public static, so other classes can reach them while this screen
 * lives.
 */
package com.Welnonex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.Meldeto.AllPagerAdapter;
import com.SydeTia.PagerBeanClass;
import com.Zalnevan.AepsHomeFrg;
import com.Zalnevan.AepsTransferAmountFrg;
import com.Zalnevan.AepsWalletTransaction;
import com.Zalnevan.AepsWithdrawRequestFrg;
import com.EldeRa.R;
import com.Zenvatec.CommonUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AepsWalletActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView titleTxt;
    private TabLayout tabLayout;
    /**
     * The list order sets the tab order: Home is index 0 and Withdraw Request is index 3.
     */
    private List<PagerBeanClass> pagerBeanList;
    /**
     * These are static, so they outlive this activity and hold whatever the most recently created
     * instance assigned; onDestroy lets go of this instance's pager.
     */
    public static String usableBalance;
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_wallet);
        // Needs a theme that provides an action bar; otherwise getSupportActionBar returns null
        // and these calls throw.
        getSupportActionBar().setTitle("Aeps Wallet");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still holds this instance's pager, so a newer instance's
        // pager stays set when an older one is destroyed later.
        if (viewPager == findViewById(R.id.viewpager)) viewPager = null;
    }

    private void init() {
        tabLayout = findViewById(R.id.tabs);
        // Overwrites any pager stored by an earlier instance. It must be set before setAdapter,
        // which calls viewPager.setAdapter.
        viewPager = findViewById(R.id.viewpager);

        setAdapter();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a swipe, so the keyboard is hidden as soon as the user
                // starts changing tabs.
                CommonUtils.hideSoftKeyboard(AepsWalletActivity.this);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        }
    }

    private void setAdapter() {
        pagerBeanList = new ArrayList<>();

        PagerBeanClass pagerBean = new PagerBeanClass();
        pagerBean.setTitle(getResources().getString(R.string.home));
        pagerBean.setFrgObj(new AepsHomeFrg());

        PagerBeanClass pagerBean2 = new PagerBeanClass();
        pagerBean2.setTitle(getResources().getString(R.string.transfer_amount));
        pagerBean2.setFrgObj(new AepsTransferAmountFrg());

        PagerBeanClass pagerBean3 = new PagerBeanClass();
        pagerBean3.setTitle(getResources().getString(R.string.wallet_transaction));
        pagerBean3.setFrgObj(new AepsWalletTransaction());

        PagerBeanClass pagerBean4 = new PagerBeanClass();
        pagerBean4.setTitle(getResources().getString(R.string.withdraw_request));
        pagerBean4.setFrgObj(new AepsWithdrawRequestFrg());

        pagerBeanList.add(pagerBean);
        pagerBeanList.add(pagerBean2);
        pagerBeanList.add(pagerBean3);
        pagerBeanList.add(pagerBean4);

        // Fragments are managed by the activity's support fragment manager, in the list order
        // built above.
        AllPagerAdapter adapter = new AllPagerAdapter(getSupportFragmentManager(), pagerBeanList);
        viewPager.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the action bar's up arrow act like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so each menu selection counts as handled here.
        return true;
    }
}
