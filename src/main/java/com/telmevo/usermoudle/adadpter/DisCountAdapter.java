/*
 * Renders coupon rows with the amount, scope and end time, and a rule text that collapses to one
 * line with an arrow to toggle it. The expand flag lives on each DiscountData item, so it outlives
 * view recycling. The llRule click flips the flag and updates that row's text and arrow in place,
 * without rebinding. calculateShowCheckAllText decides whether the arrow appears at all, by
 * comparing the measured rule width with the screen width.
 */
package com.telmevo.usermoudle.adadpter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.data.DiscountData;
import com.telmevo.basemoudle.utils.DensityUtil;
import com.telmevo.basemoudle.utils.ScreenUtil;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.usermoudle.R;

public class DisCountAdapter extends BaseQuickAdapter<DiscountData, BaseViewHolder> {

    public DisCountAdapter() {
        super(R.layout.item_discount);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountData item) {
        helper.setText(R.id.tvPrice, item.getMoney() + "");
        helper.setText(R.id.tvTypeName, item.getUse_scope());
        // The end time is in seconds. Multiplying by the long 1000L gives milliseconds and keeps
        // the product in long range.
        helper.setText(R.id.tvEndTime, TimeUtil.getTimeFromMillis(item.getUse_end_time() * 1000L));
        helper.setNestView(R.id.coupons_use);
        // Held in a final local so the click listener below can change its line limit.
        final TextView tvRuleDetail = helper.getView(R.id.tvRuleDetail);
        tvRuleDetail.setText(item.getContent());
        //复用的行按这一项的展开状态显示
        tvRuleDetail.setMaxLines(item.isExpand() ? Integer.MAX_VALUE : 1);
        helper.setImageResource(R.id.ivState, item.isExpand() ? R.drawable.icon_rule_top : R.drawable.icon_rule_bottom);
        boolean showArrow = calculateShowCheckAllText(item.getContent());
        // The arrow is shown only when the rule text is too wide for one line.
        helper.setGone(R.id.ivState, showArrow);

        // The listener is set again on every bind, so it always acts on the item currently in this
        // row.
        helper.getView(R.id.llRule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setExpand(!item.isExpand());
                if (item.isExpand()){
                    tvRuleDetail.setMaxLines(Integer.MAX_VALUE);
                    helper.setImageResource(R.id.ivState, R.drawable.icon_rule_top);
                }else {
                    tvRuleDetail.setMaxLines(1);
                    helper.setImageResource(R.id.ivState, R.drawable.icon_rule_bottom);
                }
            }
        });
    }

    /**
     * Measures the text at 12dp against the screen width minus 10dp. For example, on a 1080px
     * screen at density 3, the limit is 1080 − 30 = 1050px; a 1200px text gives 1.14 and returns
     * true. Text exactly as wide as the limit returns false.
     */
    public boolean calculateShowCheckAllText(String str) {
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dp2px(BaseApplication.getContext(), 12));
        float length = paint.measureText(str);
        int maxTextWidth = ScreenUtil.getScreenWidth(BaseApplication.getContext()) - DensityUtil.dp2px(BaseApplication.getContext(), 5 + 5);
        if ((length / maxTextWidth) > 1) {
            return true;
        }
        return false;
    }
}
