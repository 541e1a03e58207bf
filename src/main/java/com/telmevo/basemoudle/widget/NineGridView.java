/*
 * setAdapter replaces all children with up to nine adapter views and routes each click to the
 * listener with that child's index. onMeasure sizes the children and stores columns and itemSize
 * in fields, and onLayout reads those fields to place them, so layout relies on the measure pass
 * before it. The adapter itself is not kept, so later changes to its data need another setAdapter
 * call.
 */
package com.telmevo.basemoudle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 九宫格图片：一张时按setSingleImageSize的大小，四张时两列，其余三列，最多九张
 */
public class NineGridView extends ViewGroup {
    private OnImageClickListener onImageClickListener;
    /**
     * columns and itemSize are written only by onMeasure when there are two or more children;
     * singleWidth or singleHeight at 0 means no fixed single size.
     */
    private int singleWidth, singleHeight, columns, itemSize;
    private final int gap;

    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int i);

        View getView(int i, View view);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, truncated: a density of 2.75 gives 11.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setSingleImageSize(int width, int height) {
        singleWidth = width;
        singleHeight = height;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setAdapter(NineGridAdapter adapter) {
        removeAllViews();
        int count = Math.min(adapter.getCount(), 9);
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Passing null gives the adapter no old view to reuse.
            View view = adapter.getView(i, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position, v);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            // A fixed single width is capped at the available width, and with no single height the
            // cell is square: width 1080 and singleWidth 600 give a 600 by 600 child.
            int w = singleWidth > 0 ? Math.min(singleWidth, width) : width;
            height = singleHeight > 0 ? singleHeight : w;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (count > 1) {
            columns = count == 4 ? 2 : 3;
            // Always divides by 3, so in the two-column case cells keep the three-column size:
            // width 1080 and gap 12 give (1080 - 24) / 3 = 352.
            itemSize = (width - 2 * gap) / 3;
            // Rounds up: 5 children in 3 columns give 2 rows, so the height is 2 * 352 + 12 = 716.
            int rows = (count + columns - 1) / columns;
            height = rows * itemSize + (rows - 1) * gap;
            int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        // With no children the height is 0; the width is the spec size whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 1) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            return;
        }
        for (int i = 0; i < count; i++) {
            // Cells fill row by row: index 3 in two columns lands at column 1, row 1, so left and
            // top are both 364 for itemSize 352 and gap 12.
            int left = (i % columns) * (itemSize + gap);
            int top = (i / columns) * (itemSize + gap);
            getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
        }
    }
}
