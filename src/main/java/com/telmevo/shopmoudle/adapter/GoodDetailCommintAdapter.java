/*
 * Binds the short review rows on a product detail screen, showing the nickname, text, avatar and
 * date of each comment. Reviews come from the list given to the constructor, and each row uses
 * only its own entry.
 */
package com.telmevo.shopmoudle.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.GoodDetailCommintBean;

import java.util.List;

public class GoodDetailCommintAdapter extends BaseQuickAdapter<GoodDetailCommintBean, BaseViewHolder> {
    public GoodDetailCommintAdapter(@Nullable List<GoodDetailCommintBean> data) {
        super(R.layout.item_good_detail_commint, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodDetailCommintBean item) {

        helper.setText(R.id.tvName,item.getNickname());
        helper.setText(R.id.tvContent,item.getContent());
        ImageView imgHead = helper.getView(R.id.ivHead);
        // Uses the head placeholder for both loading and failed loads, so a missing avatar URL
        // shows the default head.
        GlideApp.with(mContext).asBitmap().centerCrop().load(item.getHead_pic()).placeholder(R.drawable.head_perch)
                .error(R.drawable.head_perch).into(imgHead);
        // Add time is stored in seconds and is widened to long milliseconds before formatting as
        // year-month-day.
        String timeDate = TimeUtil.getTime(item.getAdd_time() * 1000L, "yyyy-MM-dd");
        helper.setText(R.id.tvTime,timeDate);

    }
}
