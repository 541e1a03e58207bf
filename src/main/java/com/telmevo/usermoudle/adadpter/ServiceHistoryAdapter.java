/*
 * Shows each FeedBean feedback entry as a time, its content and a nested list of its replies.
 * Every bind builds a fresh ServiceReplyAdapter from the entry's replies and attaches it to the
 * row's inner RecyclerView.
 */
package com.telmevo.usermoudle.adadpter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.entity.FeedBean;
import com.telmevo.usermoudle.entity.ReplyBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryAdapter extends BaseQuickAdapter<FeedBean, BaseViewHolder> {

    /**
     * Holds only the most recently bound row's reply list; each convert call overwrites it.
     */
    private RecyclerView ryReplay;

    public ServiceHistoryAdapter() {
        super(R.layout.item_service_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBean item) {
        helper.setText(R.id.tvTime, TimeUtil.getTime(item.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tvContent, item.getContent());
        ryReplay = helper.getView(R.id.ryReply);
        ryReplay.setLayoutManager(new LinearLayoutManager(mContext));
        ryReplay.setHasFixedSize(true);
        // A null reply list yields an empty adapter, and null entries are dropped, e.g. [r1, null,
        // r2] binds two reply rows.
        List<ReplyBean> list = new ArrayList<>();
        if (item.getRep()!=null) {
            for (ReplyBean replyBean : item.getRep()) {
                if (replyBean != null) {
                    list.add(replyBean);
                }
            }
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(list);
        ryReplay.setAdapter(replyAdapter);

    }
}
