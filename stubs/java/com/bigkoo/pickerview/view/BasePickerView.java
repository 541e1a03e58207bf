// 替身：代替 Android-PickerView 的 BasePickerView，自写。
// 底部弹出的对话框，全用代码搭：标题栏（取消 / 标题 / 确定）和几列单选列表。
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Each column is a ListView of single-choice rows, unlike Android-PickerView, whose columns are
 * scrolling WheelView wheels.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout root;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        wheels = new LinearLayout(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 标题栏：取消关掉对话框，确定交给 onSubmit */
    protected void addTitleBar(String title, int cancelColor, int submitColor) {
        LinearLayout bar = new LinearLayout(context);
        bar.addView(text("取消", cancelColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView tvTitle = text(title, Color.BLACK, null);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text("确定", submitColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit(v);
            }
        }));
        root.addView(bar);
    }

    protected abstract void onSubmit(View v);

    private TextView text(String s, int color, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }

    /** 一列单选列表 */
    protected ListView addWheel() {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wheels.addView(list, new LinearLayout.LayoutParams(0, (int) (200 * context.getResources().getDisplayMetrics().density), 1));
        return list;
    }

    protected void fill(ListView list, List<String> items, int selected) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        list.setItemChecked(selected, true);
        list.setSelection(selected);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
