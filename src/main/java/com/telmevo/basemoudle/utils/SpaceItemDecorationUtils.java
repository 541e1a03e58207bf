/*
 * Pads RecyclerView items laid out by a LinearLayoutManager by filling each item's offset
 * rectangle in getItemOffsets, using leftRight and topBottom as pixel gaps; which edges get a gap
 * depends on the list's orientation.
 */
package com.telmevo.basemoudle.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*RecyclerView添加item间距*/
public class SpaceItemDecorationUtils extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public SpaceItemDecorationUtils(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取LayoutManager来判断是什么类型的布局，从而设置间隔
        LinearLayoutManager mLayoutManager = (LinearLayoutManager)parent.getLayoutManager();

        if(mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL){
            //若是竖直布局，在view上方和底部设置间隔距离

            int itemIndex = parent.getChildAdapterPosition(view); //View对应的position
         //得到对应的position位置
            if (itemIndex == mLayoutManager.getItemCount() - 1) {    //列表最后一位下方添加间距
                // Only the last item gets a bottom gap, because every item's top gap already
                // separates it from the item above; with topBottom 8, rows are 8 apart with 8 at
                // each end.
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;



        }else {

            //若是水平布局，在view的左右设置间隔距离
            if(parent.getChildAdapterPosition(view) == mLayoutManager.getItemCount() - 1){
                // This mirrors the vertical case: each item's left gap spaces it from its
                // neighbour, so only the last item adds a right gap.
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }

}
