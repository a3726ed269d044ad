/*
 * Supplies the five plan fragments for the ViewPager in TabPagerActivity, with index 0 to 4
 * matching the tab titles there.
 */
package com.EldeRa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * An index outside 0 to 4 matches no case and returns null. An exception while creating
     * SMSPlan also returns null.
     */
    @Override
    public Fragment getItem(int index) {
        // a failing fragment falls through to the next case
        switch (index) {
            case 0:
                try {
                    return new BrowsePlan();
                } catch (Exception e){
                }
            case 1:
                try {
                    return new Topup_plan();
                } catch (Exception e){
                }
            case 2:
                try {
                    return new Net2G_Plan();
                } catch (Exception e){
                }
            case 3:
                try {
                    return new Net3G_Plan();
                } catch (Exception e){
                }
            case 4:
                try {
                    return new SMSPlan();
                } catch (Exception e){
                    return null; }
        }
        return null;
    }
    /**
     * Fixed at 5. It has to equal the length of the tabs array in TabPagerActivity, or the tabs
     * and pages fall out of step.
     */
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 5;
    }
}
