/*
 * Pager adapter over two parallel lists kept by reference, not copied: page i shows fragmentList
 * entry i with titles entry i as its title. getCount follows fragmentList alone, so titles needs
 * at least as many entries or getPageTitle throws IndexOutOfBoundsException.
 */
package com.telmevo.shopmoudle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SwitchFrgmantPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titles;

    public SwitchFrgmantPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
