/*
 * Supplies fragments to a tabbed pager, choosing a pair of tabs by which keyword the act string
 * contains. The checks run in the order dmr, login, wallet, and the first match with position 0 or
 * 1 returns its fragment.
 */
package com.EldeRa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class Pager extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String act;

    public Pager(FragmentManager fm, int NumOfTabs,String act) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.act=act;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1, or an act with none of the keywords, fall through to the
        // null return. getCount reports the caller's tab count unchanged, so with more than two
        // tabs the later positions reach that null.
        if(act.contains("dmr")){
            if(position==0){
                return new DMRSendMoney();
            }else if(position==1){
                return new DMRTXNReport();
            }
        }
        if(act.contains("login")){
            if(position==0){
                return new LogInTab();
            }else if(position==1){
                return new SignUp();
            }
        }
        if(act.contains("wallet")){
            if(position==0){
                return new WalletTabFundTransfer();
            }else if(position==1){
                return new fund();
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
