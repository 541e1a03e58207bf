/*
 * Lists a feedback entry's replies, each as a formatted time and its content; the list is given at
 * construction.
 */
package com.telmevo.usermoudle.adadpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.entity.ReplyBean;

import java.util.List;

public class ServiceReplyAdapter extends BaseQuickAdapter<ReplyBean,BaseViewHolder>{

    public ServiceReplyAdapter(List<ReplyBean> data) {
        super(R.layout.item_service_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {
        // add_time in seconds becomes milliseconds through the 1000L multiply before formatting.
        helper.setText(R.id.tvTime, TimeUtil.getTime(item.getAdd_time() * 1000L,"yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tvContent,   item.getContent());
    }
}
