/*
 * Shows one row per Residue in item_popupwindow with its subtitle, the number of boxes still
 * awaiting delivery, and a plus/minus counter for how many to send now. The counter starts at the
 * item's snum, rises only up to num and falls only to 0. After each tap the counter's value is
 * written back into the Residue, so the list data itself carries the chosen amounts.
 */
package com.telmevo.lyq.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.data.Residue;
import com.telmevo.basemoudle.utils.NumberAddSubView;
import com.telmevo.basemoudle.utils.ToastUtil;
import com.telmevo.lyq.R;
import com.telmevo.lyq.application.MyApplication;

public class SendWaterAdapter extends BaseQuickAdapter<Residue,BaseViewHolder>{


    public SendWaterAdapter() {
        super(R.layout.item_popupwindow);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Residue item) {

        helper.setText(R.id.item_pop_ml,item.getSubtitle());
        final int  num = item.getNum();
        helper.setText(R.id.item_pop_residue,"剩余"+num+"箱未配送");
        final NumberAddSubView   addSubView = helper.getView(R.id.item_pop_num);
        addSubView.setValue(item.getSnum());
        addSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, boolean isAdd) {
                int value = addSubView.getValue();
                if (isAdd) {
                    // At the limit, for example num 3 and value 3, a plus tap shows a toast and
                    // the value stays at 3.
                    if (value==num){
                        ToastUtil.showShort(MyApplication.getContext(),"已超过剩余量");
                    } else {
                        addSubView.setValue(++value);
                    }

                } else {
                    if (value>0){
                        addSubView.setValue(--value);
                    }
                }
                // Runs after every tap, even when the value did not change, so the Residue always
                // matches what the counter shows when the row is rebound.
                item.setSnum(addSubView.getValue());
            }
        });

    }
}
