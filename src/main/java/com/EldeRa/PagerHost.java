/*
 * Subclasses pass their layout, title, page-set name and tab labels to the constructor. onCreate
 * then builds the toolbar, adds one tab per label and gives a Pager the tab count and the page-set
 * name. Two listeners keep the two in step: swiping moves the selected tab, and tapping a tab
 * moves the pager.
 */
package com.EldeRa;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A screen of tabs over one of Pager's page sets (Wallet, DMR): its toolbar with the title, a tab per page.
 */
public abstract class PagerHost extends AppCompatActivity {
    /**
     * Must contain the views toolbar, tab_layout and pager, because they are looked up by those
     * ids.
     */
    private final int layout;
    /**
     * pages names the page set handed to Pager; DMR passes "dmr".
     */
    private final String title, pages;
    /**
     * Labels in display order; their count becomes the pager's page count.
     */
    private final String[] tabs;

    protected PagerHost(int layout, String title, String pages, String... tabs) {
        this.layout = layout;
        this.title = title;
        this.pages = pages;
        this.tabs = tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // The primarycolor string is parsed as a color, so it must be in a form such as "#RRGGBB".
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.primarycolor)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // One page per tab.
        final Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount(), pages);
        viewPager.setAdapter(adapter);
        // Swiping to a page selects the matching tab.
        viewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab moves the pager to the same position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // true is returned for every item, not only the up arrow.
        return true;
    }
}
