package com.SydeTia;

import androidx.fragment.app.Fragment;

/**
 * One tab of a pager: its title and the fragment shown under it.
 */
public class PagerBeanClass {

    private String title;
    private Fragment frgObj;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFrgObj() {
        return frgObj;
    }

    public void setFrgObj(Fragment frgObj) {
        this.frgObj = frgObj;
    }
}
