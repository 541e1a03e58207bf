/*
 * Binds product reviews into rows with avatar, nickname, date, text, an optional grid of photos
 * and a like button. Tapping a photo opens a full-screen viewer at that photo's index. Taps on the
 * like button go to one listener that the host sets, which receives the button's TextView and the
 * review so it can update both after the request.
 */
package com.telmevo.shopmoudle.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.base.LookPhotoActivity;
import com.telmevo.basemoudle.utils.DensityUtil;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.basemoudle.widget.NineGridView;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.GoodCommintBean;

import java.util.ArrayList;

public class GoodCommintAdapter extends BaseQuickAdapter<GoodCommintBean, BaseViewHolder> {

    /**
     * Reassigned on every bind, so it only ever refers to the grid of the row bound most recently.
     */
    private NineGridView nineGridView;
    private OnThumbListener onThumbListener;

    public GoodCommintAdapter() {
        super(R.layout.item_good_commint);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCommintBean item) {
        ImageView imgHead = helper.getView(R.id.civHead);
        GlideApp.with(mContext).asBitmap().centerCrop().load(item.getHead_pic())
                .placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(imgHead);
        helper.setText(R.id.tvName, item.getNickname());
        // Add time is in seconds. Multiplying by 1000L does the math in long, since 1,700,000,000
        // seconds times 1000 would overflow an int.
        helper.setText(R.id.tvTime, TimeUtil.getTime(item.getAdd_time() * 1000L, "yyyy-MM-dd"));
        helper.setText(R.id.tvContent, item.getContent());
        nineGridView = helper.getView(R.id.ngv);
        // Only a null image list hides the grid. An empty, non-null list still makes it visible.
        if (item.getImg() == null) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
            // A review with a single photo shows it as a 176dp square, converted to pixels for
            // this screen's density.
            int wh = DensityUtil.dp2px(mContext, 176f);
            nineGridView.setSingleImageSize(wh, wh);
            nineGridView.setAdapter(new NineImageAdapter(mContext, item.getImg()));
            nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                @Override
                public void onImageClick(int position, View view) {
                    // The cast requires the image list to actually be an ArrayList; any other List
                    // type throws here on tap.
                    LookPhotoActivity.start(mContext, (ArrayList<String>) item.getImg(), position);
                }
            });
        }
        // A liked review shows its like count in orange; an unliked one shows the word 点赞 in grey.
        helper.setText(R.id.tvThumbs,item.isIs_zan()?""+item.getZan_num():"点赞");
        helper.setTextColor(R.id.tvThumbs, Color.parseColor(item.isIs_zan()?"#FF8400":"#999999"));
        TextView textView= helper.getView(R.id.tvThumbs);
        Drawable drawable= mContext.getResources().getDrawable(item.isIs_zan() ? R.drawable.icon_new_dianzan:R.drawable.icon_new_dianzan1);
        // setCompoundDrawables draws using the drawable's own bounds, so without this line the
        // icon would have zero size and not appear.
        drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        helper.setOnClickListener(R.id.tvThumbs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding. Until one is
                // set, taps do nothing.
                if (onThumbListener!=null){
                    onThumbListener.onThumb(textView,item);
                }
            }
        });

    }

    public void setOnThumbListener(OnThumbListener onThumbListener) {
        this.onThumbListener = onThumbListener;
    }

    public interface OnThumbListener{
        void onThumb(TextView textView,GoodCommintBean item);
    }
}
