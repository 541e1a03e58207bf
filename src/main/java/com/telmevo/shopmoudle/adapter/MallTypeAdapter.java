/*
 * Shows category names in a list where one row can be highlighted. chooseItem sets the select flag
 * on exactly the tapped TypeGoods, and convert then paints that row with the page background and
 * every other row white.
 */
package com.telmevo.shopmoudle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.TypeGoods;

public class MallTypeAdapter extends BaseQuickAdapter<TypeGoods, BaseViewHolder> {

    public MallTypeAdapter() {
        super(R.layout.item_mall_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeGoods item) {

        helper.setText(R.id.item_type, item.getCat_name());
        helper.setBackgroundRes(R.id.item_type, item.isSelect() ? R.color.page_bg : R.color.white);
    }

    /**
     * Every other item's flag is cleared, so at most one row stays selected. A position outside
     * the list leaves none selected. The whole list is refreshed because two rows change at once.
     */
    public void chooseItem(int postion) {

        for (int i = 0; i < getData().size(); i++) {
            TypeGoods typeGoods = getItem(i);
            if (i == postion) {
                typeGoods.setSelect(true);
            } else {
                typeGoods.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
