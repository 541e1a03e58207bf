/*
 * Fills item_exchange_record rows with an ExchangeRecord's name, formatted time and cost.
 */
package com.telmevo.usermoudle.adadpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.entity.ExchangeRecord;

public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecord, BaseViewHolder> {

    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecord item) {
        helper.setText(R.id.item_record_name, item.getName());
        // add_time is in seconds; multiplying by 1000L turns it into milliseconds in long
        // arithmetic, e.g. 1 becomes 1000.
        helper.setText(R.id.item_record_time, TimeUtil.getTime(item.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // The cost reads as price 元+ fodbean 福豆, e.g. 10 and 5 give 10元+5福豆.
        helper.setText(R.id.item_record_price, item.getPrice() + "元+" + item.getFodbean() + "福豆");
    }
}
