/*
 * Loads Banner images with GlideApp, centre-cropped, and shows the same placeholder drawable while
 * loading and on failure. path goes straight to Glide, so any model Glide accepts will work.
 */
package com.telmevo.basemoudle.utils;

import android.content.Context;
import android.widget.ImageView;

import com.telmevo.basemoudle.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner的图片加载
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).centerCrop()
                .placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(imageView);
    }
}
