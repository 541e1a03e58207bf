/*
 * A compound view that inflates a read-only number field between an add button and a subtract
 * button, and can set its starting value, bounds and backgrounds from XML attributes. A button
 * click does not change the number itself: onClick reports which button was pressed to the
 * registered OnButtonClickListener, and the listener is expected to call setValue. getValue reads
 * the number back from the displayed text, so the text and the value field stay in step.
 */
package com.telmevo.basemoudle.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.TintTypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "NumberAddSubView";
    /**
     * Receives button clicks; while it is null, clicks are ignored.
     */
    private OnButtonClickListener onButtonClickListener;
    /**
     * Upper bound used when the XML maxValue attribute is absent or 0.
     */
    public static final int DEFUALT_MAX = 1000;
    //控件服用，利用装载器
    private LayoutInflater mInflater;
    //初始化视图的控件
    private View mBtnSub, mBtnAdd;
    private  TextView mEtxtNum;


    /**
     * Cached copy of the displayed number; getValue refreshes it from the text.
     */
    private int value;   // 当前值
    private int minValue;  // 最小值
    private int maxValue = DEFUALT_MAX;  // 最大值

    @SuppressLint("RestrictedApi")
    public NumberAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater must be set before initView runs, because initView inflates with it.
        mInflater = LayoutInflater.from(context);
        initView();
        if (attrs != null) {
            TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.NumberAddSubView, defStyleAttr, 0);
            // The starting value defaults to 1 when the attribute is missing. It is applied before
            // the bounds and is not clamped against them.
            setValue(typedArray.getInt(R.styleable.NumberAddSubView_value, 1));
            int max = typedArray.getInt(R.styleable.NumberAddSubView_maxValue, 0);
            // A max of 0 means "not given", so the default of 1000 stays; an explicit maximum of 0
            // cannot be set this way.
            if (max != 0) {
                setMaxValue(max);
            }
            int min = typedArray.getInt(R.styleable.NumberAddSubView_minValue, 1);
            setMinValue(min);

            Drawable edittextBackground = typedArray.getDrawable(R.styleable.NumberAddSubView_editBackground);
            if (edittextBackground != null) {
                setEditTextBackground(edittextBackground);
            }
            Drawable buttonAddBackground = typedArray.getDrawable(R.styleable.NumberAddSubView_buttonAddBackgroud);
            if (buttonAddBackground != null) {
                setButtonAddBackgroud(buttonAddBackground);
            }
            Drawable buttonSubBackground = typedArray.getDrawable(R.styleable.NumberAddSubView_buttonSubBackgroud);
            if (buttonSubBackground != null) {
                setButtonSubBackgroud(buttonSubBackground);
            }
            // The styled-attribute array must be recycled after all reads.
            typedArray.recycle();
        }
    }



    public NumberAddSubView(Context context, AttributeSet attrs) {
        // This is the XML inflation path, with no default style attribute.
        this(context, attrs, 0);
    }

    public NumberAddSubView(Context context) {
        // With null attrs the attribute block is skipped, so value and minValue stay 0 and
        // maxValue stays 1000 until the setters are called.
        this(context, null);
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the findViewById calls search them.
        View view = mInflater.inflate(R.layout.widet_num_add_sub, this, true);
        mEtxtNum = view.findViewById(R.id.etxt_num);
        mEtxtNum.setInputType(InputType.TYPE_NULL);//只读
        // Together with TYPE_NULL this blocks keyboard editing, so only setText can change the
        // number.
        mEtxtNum.setKeyListener(null);
        mBtnAdd = view.findViewById(R.id.btn_add);
        mBtnSub = view.findViewById(R.id.btn_sub);
        mBtnAdd.setOnClickListener(this);
        mBtnSub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: the add button passes isAdd = true and the subtract button
        // passes false.
        if (v.getId() == R.id.btn_add) {
            if (onButtonClickListener!=null) {
                onButtonClickListener.onButtonClick(v, true);
            }
        } else if (v.getId() == R.id.btn_sub) {
            if (onButtonClickListener!=null) {
                onButtonClickListener.onButtonClick(v, false);
            }
        }
    }

    /**
     * 加法操作
     */
    private void numAdd() {
        //获取当前值
        getValue();
        //如果值不大于最大值，允许做＋1操作
        if (value <= maxValue) {
            value++;
        }
        //设置这个值
        mEtxtNum.setText(value + "");
    }

    /**
     * 减法操作
     */
    private void numSub() {
        //获取当前值
        getValue();
        //如果大于最小值，运行做-1操作
        if (value > minValue) {
            value--;
        }
        mEtxtNum.setText(value + "");
    }


    /**
     * 获取当前值
     *
     * @return
     */
    public int getValue() {
        // If the text is empty, the previous cached value is kept. Text that is not an integer
        // makes parseInt throw NumberFormatException.
        String val = mEtxtNum.getText().toString();
        if (val != null && !"".equals(val)) {
            value = Integer.parseInt(val);
        }

        return value;
    }

    /**
     * 设置当前值
     *
     * @param value
     */
    public void setValue(int value) {
        // The text is written first, then the cache. No min/max check is applied here.
        mEtxtNum.setText(value + "");
        this.value = value;
    }

    /**
     * 设置控件的最大值
     *
     * @param maxValue
     */
    public void setMaxValue(int maxValue) {
        // Only stores the bound; the current value is not re-clamped.
        this.maxValue = maxValue;
    }

    /**
     * 设置控件的最小值
     *
     * @param minValue
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
    /**
     * 设置输入框得背景
     */
    public void setEditTextBackground(Drawable drawable) {
        mEtxtNum.setBackgroundDrawable(drawable);

    }

    /**
     * 设置输入框得背景
     */
    public void setEditTextBackground(int drawable) {
        // Resolves the resource id to a Drawable and delegates to the Drawable overload.
        setEditTextBackground(getResources().getDrawable(drawable));

    }

    /**
     * 设置加法按钮背景
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setButtonAddBackgroud(Drawable drawable) {
        // View.setBackground needs API 16, which is why this method is marked @TargetApi
        // JELLY_BEAN.
        this.mBtnAdd.setBackground(drawable);

    }

    /**
     * 设置减法按钮背景
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setButtonSubBackgroud(Drawable drawable) {
        this.mBtnSub.setBackground(drawable);
    }
    public interface OnButtonClickListener{
        /**
         * isAdd is true for the add button and false for the subtract button. view is the button
         * that was clicked.
         */
        void onButtonClick(View view, boolean isAdd);
    }
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener=onButtonClickListener;
    }
}
