/*
 * Feeds a list of image URL strings to a NineGridView, which asks this adapter for a cell count,
 * an item per index and a view per cell; each cell is an ImageView whose bitmap Glide loads from
 * the URL at that index.
 */
package com.telmevo.shopmoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.widget.NineGridView;
import com.telmevo.shopmoudle.R;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {

    private Context mContext;
    private List<String> mImageBeans;

    public NineImageAdapter(Context mContext, List<String> mImageBeans) {
        this.mContext = mContext;
        this.mImageBeans = mImageBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid gets no cells.
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public String getItem(int i) {
        // Returns null for a null list or for an index at or past the end.
        return mImageBeans != null && i < mImageBeans.size() ? mImageBeans.get(i) : null;
    }

    @Override
    public View getView(int i, View view) {
        ImageView imageView;
        // A view passed in is reused and must be an ImageView made here; otherwise a new one is
        // made that spans the parent's width.
        if (view == null) {
            imageView = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            imageView = (ImageView) view;
        }
        String imgUrl = mImageBeans.get(i);
        GlideApp.with(mContext)
                .asBitmap()
                .load(imgUrl)
                .centerCrop()
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        return imageView;
    }
}
