/*
 * Supplies the fragments of a tabbed ViewPager, mapping tab positions 0, 1 and 2 to the category,
 * category list and third-tab fragments. The tab count comes from the caller and is what getCount
 * reports.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telredex.best.top.latest2019.fragments.CategoryFragment;
import com.telredex.best.top.latest2019.fragments.CategoryListFragment;
import com.telredex.best.top.latest2019.fragments.ThirdTabFragment;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    int tabCount;
    public TabPagerAdapter2(FragmentManager fm,int tc) {
        super(fm);
        tabCount = tc;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment for that position exists yet, so a
        // new instance is created each time.
        switch (i)
        {
            case 0:
                return new CategoryFragment();
            case 1:
                return new CategoryListFragment();
            case 2:
                return new ThirdTabFragment();
            // Any position other than 0 to 2 yields null, so the count passed in is meant not to
            // exceed three.
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
