/*
 * Supplies the four tabs of a view pager in a fixed order: BackgroundFragment, GradientFragment,
 * ColorFragment and FourthTabFragment. getItem builds a new fragment for each index and returns
 * null outside 0 to 3, and getCount keeps the pager within that range.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telredex.best.top.latest2019.fragments.BackgroundFragment;
import com.telredex.best.top.latest2019.fragments.ColorFragment;
import com.telredex.best.top.latest2019.fragments.FourthTabFragment;
import com.telredex.best.top.latest2019.fragments.GradientFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when a page has no fragment yet, so each index is
     * normally built once per FragmentManager.
     */
    @Override
    public Fragment getItem(int i) {
        switch(i){
            case 0:
                return  new BackgroundFragment();
            case 1:
                return new GradientFragment();
            case 2:
                return new ColorFragment();
            case 3:
                return new FourthTabFragment();
                default:
                    return null;


        }

    }

    @Override
    public int getCount() {
        return 4;
    }
}
