// 替身：代替 Android-PickerView 的 OptionsPickerView，自写。
// 三列联动的单选列表（选了第一列，第二、三列跟着换）；returnData 把三列的位置交给 OnOptionsSelectListener。
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final ListView list1, list2, list3;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener,
                             String title) {
        super(context);
        this.listener = listener;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            customListener.customLayout(custom);
        } else {
            addTitleBar(title, 0xff057dff, 0xff057dff);
        }
        list1 = addWheel();
        list2 = addWheel();
        list3 = addWheel();
        root.addView(wheels);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fill(list2, texts(options2.get(position)), 0);
                fill(list3, texts(options3.get(position).get(0)), 0);
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fill(list3, texts(options3.get(list1.getCheckedItemPosition()).get(position)), 0);
            }
        });
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items, List<? extends List<? extends List<?>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(list1, texts(options1), 0);
        // The second and third lists must be non-null and non-empty here, since get(0) is called
        // on both. The library also accepts null for them to make a one- or two-column picker.
        fill(list2, texts(options2.get(0)), 0);
        fill(list3, texts(options3.get(0).get(0)), 0);
    }

    /** 条目显示 getPickerViewText()，没有就用 toString() */
    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            try {
                texts.add(String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item)));
            } catch (Exception e) {
                texts.add(String.valueOf(item));
            }
        }
        return texts;
    }

    public void returnData() {
        // This always passes root as the view, where the library passes the view that was clicked
        // to submit.
        listener.onOptionsSelect(list1.getCheckedItemPosition(), list2.getCheckedItemPosition(), list3.getCheckedItemPosition(), root);
    }

    @Override
    protected void onSubmit(View v) {
        returnData();
    }
}
