/*
 * Shows a tabbed order list. Three AllOrderFragment instances, each created with a different
 * status filter string, go into a ViewPager through SwitchFrgmantPageAdapter. The SlidingTabLayout
 * is then bound to that pager to show the matching titles.
 */
package com.telmevo.shopmoudle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.SwitchFrgmantPageAdapter;
import com.telmevo.shopmoudle.fragment.AllOrderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    private SlidingTabLayout fragment_stb;
    private ViewPager viewpager;
    private List<String> titles;
    private List<Fragment> fragmentList;
    private AllOrderFragment allOrder;
    private AllOrderFragment waitpay,waitccomment;


    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_stb = f(R.id.fragment_stb);
        viewpager = f(R.id.viewpager);
        // Tab titles are matched to fragments by index, so this list and fragmentList must be
        // filled in the same order.
        titles = Arrays.asList("全部","待付款","待评价");
        fragmentList=new ArrayList<>();
        // The empty filter gives the unfiltered first tab; the other two pass status codes to the
        // fragment.
        allOrder = AllOrderFragment.newInstance("");
        fragmentList.add(allOrder);
        waitpay=AllOrderFragment.newInstance("WAITPAY");
        fragmentList.add(waitpay);
        waitccomment=AllOrderFragment.newInstance("WAITCCOMMENT");
        fragmentList.add(waitccomment);
        viewpager.setAdapter( new SwitchFrgmantPageAdapter(getSupportFragmentManager(),fragmentList,titles));
        // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs does
        // not rebuild them.
        viewpager.setOffscreenPageLimit(3);
        fragment_stb.setViewPager(viewpager);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
