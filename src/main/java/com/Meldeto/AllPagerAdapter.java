/*
 * Adapts a list of PagerBeanClass for a ViewPager: a position indexes the list for the fragment
 * and the tab title.
 */
package com.Meldeto;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.SydeTia.PagerBeanClass;

import java.util.List;

/**
 * Pages over the given beans: each page is the bean's fragment, titled with the bean's title.
 */
public class AllPagerAdapter extends FragmentPagerAdapter {
    private List<PagerBeanClass> pagerBeanList;

    public AllPagerAdapter(FragmentManager fm, List<PagerBeanClass> pagerBeanList) {
        super(fm);
        this.pagerBeanList = pagerBeanList;
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the bean's own fragment object rather than a new one, and
        // FragmentPagerAdapter calls it only for positions it holds no fragment for yet.
        return pagerBeanList.get(position).getFrgObj();
    }

    @Override
    public int getCount() {
        return pagerBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerBeanList.get(position).getTitle();
    }
}
