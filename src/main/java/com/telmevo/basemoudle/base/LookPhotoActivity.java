/*
 * Full-screen image viewer. start() passes a list of image URLs and a starting index. initView
 * builds a ViewPager whose pages are ImageViews filled by Glide, and a counter text tracks the
 * current page as "n/total". Tapping any image closes the screen.
 */
package com.telmevo.basemoudle.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmevo.basemoudle.R;

import java.util.ArrayList;

/**
 * 查看大图
 */
public class LookPhotoActivity extends BaseActivity {
    /**
     * Read from the "pics" extra; the page count and the counter both use it, so start() must pass
     * a non-null list.
     */
    private ArrayList<String> pics;
    private TextView tvIndex;

    public static void start(Context context, ArrayList<String> pics, int position) {
        Intent starter = new Intent(context, LookPhotoActivity.class);
        starter.putStringArrayListExtra("pics", pics);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_look_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to 0, so the viewer opens on the first picture when no position was given.
        pics = getIntent().getStringArrayListExtra("pics");
        int position = getIntent().getIntExtra("position", 0);
        tvIndex = f(R.id.look_photo_index);
        ViewPager viewPager = f(R.id.look_photo_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, returned by instantiateItem, so an
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is made for each page, and destroyItem removes it when the
                // ViewPager drops that page.
                ImageView imageView = new ImageView(LookPhotoActivity.this);
                Glide.with(LookPhotoActivity.this).load(pics.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container before it is returned, or the page stays
                // empty.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem does not fire onPageSelected when the page is already current, for
        // example position 0, so the counter is set directly on the next line.
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Turns the zero-based index into a one-based label: position 2 of 5 pictures shows "3/5".
        tvIndex.setText((position + 1) + "/" + pics.size());
    }
}
