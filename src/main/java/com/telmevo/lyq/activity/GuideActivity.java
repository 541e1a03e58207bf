/*
 * Runs a full-screen guide of four images in a ViewPager. initView first inflates one guide_item
 * page per drawable into mViewList. It then attaches an adapter that shows those same views,
 * adding them to and removing them from the pager as pages come and go. A page listener shows the
 * start button only while the last page is settled in view. Tapping that button opens MainActivity
 * and closes the guide.
 */
package com.telmevo.lyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.lyq.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private Button btn_start;
    /**
     * Array order is page order. Adding an entry adds a page with nothing else to change, because
     * the page count and the last-page check both read mViewList's size.
     */
    private int[] imgRes = {R.drawable.icon_guide_1, R.drawable.icon_guide_2, R.drawable.icon_guide_3,R.drawable.icon_guide_4};
    private List<View> mViewList = new ArrayList<>();// View是android中的视图组件的虚基类

    @Override
    protected int getlayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        viewpager = f(R.id.viewpager);
        btn_start = f(R.id.btn_start);
        btn_start.setOnClickListener(this);
        //加载数据
        initData();
        // initData runs before the adapter is attached, so the pager sees all pages on its first
        // count. Views added later would also need notifyDataSetChanged.
        MyPagerAdapter adapter = new MyPagerAdapter();
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new PagePositionLister());
    }

    @Override
    public void onClick(View v) {
        // Only btn_start registers this listener, so opening MainActivity and calling finish
        // always happen together.
        if (v.getId() == R.id.btn_start) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }


    /**
     * 向ViewPager中加入图片数据
     */
    private void initData() {
        // 遍历资源数组，为每张图片加载一个布局
        for (int i = 0; i < imgRes.length; i++) {
            // Inflated with no parent; the pager attaches the view later in instantiateItem.
            View view = getLayoutInflater().inflate(R.layout.guide_item, null);
            ImageView iv_guide = view.findViewById(R.id.iv_guide);
            iv_guide.setBackgroundResource(imgRes[i]);
            mViewList.add(view);// 数组加入布局

        }

    }

    /**
     * ViewPager的数据适配器
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // 返回ViewPager 的条目数
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 加入到ViewPager中
            View view = mViewList.get(position);
            // Each view stays in mViewList for the activity's life and is only attached here.
            // destroyItem detaches it, so swiping back reuses the same view.
            container.addView(view);
            return view;     // 数据到达View(存入到容器中)
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 把视图删除
            container.removeView(mViewList.get(position));
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity check matches a
         * page to its view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // android要求的

            return view == object;
        }
    }

    /**
     * 页面改变的监听
     */
    private class PagePositionLister implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        /**
         * position is the leftmost visible page. With four pages, it reaches 3 only once the last
         * page is fully in view. While swiping back it drops to 2 at once, so the button shows on
         * settling and hides as soon as the drag starts.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 滚动到最后一页时显示按钮，否则隐藏
            if(position == mViewList.size() - 1) {
                btn_start.setVisibility(View.VISIBLE);
            }else {
                btn_start.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
    @Override
    protected void setStatusBar() {
        // super is not called, so the base status-bar setup is replaced: the system bars are
        // hidden and the screen goes full screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init();
    }
}
