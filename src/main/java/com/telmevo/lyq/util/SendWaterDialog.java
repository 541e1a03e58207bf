/*
 * Shows the remaining products in a full-width dialog anchored to the bottom of the screen, with a
 * header stating how many boxes are still undelivered, so the user can set counts in a
 * RecyclerView. Cancel only dismisses. Complete passes the adapter's current data to the
 * registered OnCompleteListener, if one is set, and then dismisses.
 */
package com.telmevo.lyq.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmevo.basemoudle.data.Residue;
import com.telmevo.lyq.R;
import com.telmevo.lyq.adapter.SendWaterAdapter;

import java.util.List;

public class SendWaterDialog extends Dialog implements View.OnClickListener {
    private TextView water_cancel,water_number,water_complete;
    private RecyclerView water_recyclerview;
    private SendWaterAdapter sendWaterAdapter;
    private OnCompleteListener listener;
    /**
     * Remaining box total shown in the header text.
     */
    private int totalnum;
    public SendWaterDialog(Context context, List<Residue> list, int totalnum) {
        super(context, R.style.PopupWindowUtil);
        View view = View.inflate(context, R.layout.dialog_popupwindow, null);
        setContentView(view);
        // Assigned before initData runs, because initData reads it for the header.
        this.totalnum=totalnum;
        // The inflated view's width is forced to the screen width so the dialog spans the display.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        //设置窗口弹出动画
        getWindow().setWindowAnimations(R.style.Dialog_Animation);
        initView(view);
        initData(list);
    }
    private void initView(View view) {
        water_cancel =view.findViewById(R.id.water_cancel);
        water_number =view.findViewById(R.id.water_number);
        water_complete =view.findViewById(R.id.water_complete);
        water_recyclerview = view.findViewById(R.id.water_recyclerview);
        water_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        sendWaterAdapter = new SendWaterAdapter();
        water_recyclerview.setAdapter(sendWaterAdapter);
        water_cancel.setOnClickListener(this);
        water_complete.setOnClickListener(this);
    }

    private void initData(List<Residue> list) {
        sendWaterAdapter.setNewData(list);
        water_number.setText("剩余"+totalnum+"箱未配送");
    }

    @Override
    public void onClick(View view) {
            if (view.getId()==R.id.water_cancel){
                dismiss();
            }else if (view.getId()==R.id.water_complete){
                //回调选择结果
                if (listener!=null){
                    // The adapter's whole list is passed, so the receiver sums snum across every
                    // item, including any the user left at zero.
                    listener.completeList(sendWaterAdapter.getData());
                }
                dismiss();
            }
    }

    /**
     * Callback invoked with the chosen list when the selection is completed.
     */
    public interface OnCompleteListener {
        void completeList(List<Residue> sendWates);
    }

    /**
     * Register a callback to be invoked when the selection is completed.
     *
     * @param listener The callback that will run
     */
    public void setOnPopupWindowListener(OnCompleteListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.listener = listener;
    }
}
