/*
 * Fills each item_professor row from a Professor: the picture through Glide, centre-cropped with a
 * placeholder while loading and on error, then name and department as text.
 */
package com.telmevo.lyq.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.lyq.R;
import com.telmevo.lyq.entity.Professor;

public class ProfessorAdapter extends BaseQuickAdapter<Professor,BaseViewHolder>{

    public ProfessorAdapter() {
        super(R.layout.item_professor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Professor item) {

        ImageView professor_img = helper.getView(R.id.item_professor_img);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getImg())
                .error(R.drawable.photo_perch)
                .placeholder(R.drawable.photo_perch)
                .into(professor_img);
        helper.setText(R.id.item_professor_name, item.getName());
        helper.setText(R.id.item_professor_dep, item.getDepartment());
        // No click handler is attached to the phone view in this method; it is only marked as a
        // nested view through the holder.
        helper.setNestView(R.id.professor_phone);
    }
}
