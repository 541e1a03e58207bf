/*
 * Binds each recommended-goods entry from HomeGood into an item_home row: name, price with a yuan
 * sign, monthly sales, review count and subtitle as text, plus the original image loaded through
 * Glide, centre-cropped, with the same placeholder shown while loading and on failure. Taps on the
 * add-to-cart button are handed to the OnAddCarListener given at construction, so the host screen
 * decides what adding does.
 */
package com.telmevo.lyq.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.lyq.R;
import com.telmevo.lyq.entity.HomeGood;

public class HomeFragmentAdapter extends BaseQuickAdapter<HomeGood.RecGoodsListsBean, BaseViewHolder> {

    /**
     * Set only in the constructor and called on every add-to-cart tap, so it must be non-null
     * before any row is clicked.
     */
    private OnAddCarListener onAddCarListener;

    public HomeFragmentAdapter(OnAddCarListener onAddCarListener) {
        super(R.layout.item_home);
        this.onAddCarListener = onAddCarListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final HomeGood.RecGoodsListsBean item) {
        helper.setText(R.id.item_home_name, item.getGoods_name());
        helper.setText(R.id.item_home_price, "¥" + item.getShop_price());
        helper.setText(R.id.item_home_sales, "月销量" +item.getSales_sum() );
        helper.setText(R.id.item_home_evaluate, "累计评价" + item.getComment_count());
        helper.setText(R.id.item_home_sf,item.getSubtitle());

        final ImageView imageView = helper.getView(R.id.item_home_img);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .error(R.drawable.photo_perch)
                .placeholder(R.drawable.photo_perch)
                .into(imageView);

        helper.getView(R.id.ivAddCar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product image view rather than the tapped button, together with this
                // row's entry.
                onAddCarListener.addCar(imageView, item);
            }
        });
    }

    public interface OnAddCarListener {
        void addCar(View view, HomeGood.RecGoodsListsBean good);
    }
}
