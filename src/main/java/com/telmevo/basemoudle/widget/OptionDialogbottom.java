/*
 * Bottom-anchored, screen-wide option sheet with four text rows and a cancel button, all routed
 * through one onClick that notifies the registered listeners and then dismisses the dialog. The
 * constructor builds the whole view, so the text, visibility and colour setters work any time
 * after construction. The dialog keeps two listener slots. The basic OnItemClickListener hears
 * only items one, two and cancel, while OnItemThreeClickListener also hears items three and four.
 * The two slots are notified independently, so an object registered through both setters receives
 * items one, two and cancel twice.
 */
package com.telmevo.basemoudle.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

//底部弹出的选项dialog
public class OptionDialogbottom extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mButtonOne;
    private TextView mButtonTwo;
    private TextView item_three;
    private Button mCancel;

    private TextView item_four;



    /**
     * Optional; when null, clicks on items one, two and cancel still dismiss the dialog without a
     * callback.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemThreeClickListener(OnItemThreeClickListener onItemThreeClickListener) {
        this.onItemThreeClickListener = onItemThreeClickListener;
    }


    public interface OnItemClickListener {
        void ItemOneClick();
        void ItemTwoClick();
        void cancelWindow();
    }


    /**
     * Extends the base callbacks so one implementation can cover all five rows; onClick also calls
     * the inherited methods on it, not only the two added here.
     */
    public interface OnItemThreeClickListener extends OnItemClickListener{
        void ItemFourClick();
        void ItemThreeClick();
    }

    /**
     * Second listener slot, checked separately from mOnItemClickListener; it is the only receiver
     * for items three and four.
     */
    private OnItemThreeClickListener onItemThreeClickListener;
    public OptionDialogbottom(Context context) {
        super(context, R.style.CommonDialog);
        View contentView = View.inflate(context, R.layout.photo_item_popupwindows, null);
        setContentView(contentView);
        this.mContext = context;
        // The view was inflated with no parent, so its layout params come from setContentView;
        // widening them to the display width makes the sheet span the screen, e.g. 1080 px on a
        // display 1080 px wide.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        contentView.setLayoutParams(lp);
        // Bottom gravity pins the window to the lower screen edge, and the animation style applies
        // to its enter and exit.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ShareDialog_Animation);
        mButtonOne = contentView.findViewById(R.id.item_one);
        mButtonTwo = contentView.findViewById(R.id.item_two);
        item_three = contentView.findViewById(R.id.item_three);
        mCancel = contentView.findViewById(R.id.item_popupwindows_cancel);

        item_four = contentView.findViewById(R.id.item_four);

        mButtonOne.setOnClickListener(this);
        mButtonTwo.setOnClickListener(this);
        item_three.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        item_four.setOnClickListener(this);

    }
    public void setItemOneText(String text){
        mButtonOne.setText(text);
    }

    public void setItemTwoText(int strid){
        mButtonTwo.setText(strid);
    }

    public void setItemOneText(int strid){
        mButtonOne.setText(strid);
    }

    public void setItemTwoText(String text){
        mButtonTwo.setText(text);
    }


    /**
     * Setting text also forces the row visible, so one call both labels and reveals it;
     * setItemThreeVisible(false) can hide it again.
     */
    public void setItemThreeText(String text){
        item_three.setText(text);
        item_three.setVisibility(View.VISIBLE);
    }


    public void setItemThreeText(int strid){
        item_three.setText(strid);
        item_three.setVisibility(View.VISIBLE);
    }



    /**
     * Item four has only a string-resource overload; as with item three, setting its text makes
     * the row visible.
     */
    public void setItemFourText(int strid){
        item_four.setText(strid);
        item_four.setVisibility(View.VISIBLE);
    }


    /**
     * Hidden rows use GONE rather than INVISIBLE, so they take no space and the sheet shrinks.
     */
    public void setItemOneVisible(boolean visible){
        mButtonOne.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    public void setItemTwoVisible(boolean visible){
        mButtonTwo.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    public void setItemThreeVisible(boolean visible){
        item_three.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    public void setItemFourVisible(boolean visible){
        item_four.setVisibility(visible? View.VISIBLE: View.GONE);
    }


    /**
     * Takes a colour resource id, not a colour value; ContextCompat resolves it against the stored
     * context.
     */
    public void setCancelColor(int colorResId){
        mCancel.setTextColor(ContextCompat.getColor(mContext,colorResId));
    }


    @Override
    public void onClick(View v) {

        // Each branch notifies whichever listeners are set and then dismisses, so every row closes
        // the sheet even when no listener is registered.
        int viewID = v.getId();

        if (viewID == R.id.item_one) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.ItemOneClick();
            }
            if(onItemThreeClickListener!=null){
                onItemThreeClickListener.ItemOneClick();
            }
            dismiss();
        }

        else if (viewID == R.id.item_two) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.ItemTwoClick();
            }
            if(onItemThreeClickListener!=null){
                onItemThreeClickListener.ItemTwoClick();
            }
            dismiss();
        }

        else if (viewID == R.id.item_three) {
            if(onItemThreeClickListener!=null){
                onItemThreeClickListener.ItemThreeClick();
            }
            dismiss();
        }

        else if (viewID == R.id.item_popupwindows_cancel) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.cancelWindow();
            }
            if(onItemThreeClickListener!=null){
                onItemThreeClickListener.cancelWindow();
            }
            dismiss();
        }else if(viewID == R.id.item_four){
            if(onItemThreeClickListener!=null){
                onItemThreeClickListener.ItemFourClick();
            }
            dismiss();
        }

    }

    public void showPopupWindow() {
        show();
    }

}
