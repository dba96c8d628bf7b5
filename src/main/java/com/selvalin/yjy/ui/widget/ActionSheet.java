/*
 * Builds everything in code: a rounded white group of buttons added one at a time, and a separate
 * cancel button below it that stays hidden until addCancelButton. Clicks read mListener when they
 * happen, so the listener can be set before or after buttons are added. The cancel button is the
 * one exception to listener-only handling: with no listener set, it dismisses the sheet itself.
 */
package com.selvalin.yjy.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部菜单：addButton 的按钮按添加顺序编号 0、1、2…，取消按钮单独在最下面，编号 -1。
 * 点击只回调 OnButtonClickListener，是否关闭由调用方决定。
 */
public class ActionSheet extends Dialog {

    public interface OnButtonClickListener {
        void OnClick(View view, int which);
    }

    public static final int CANCEL_BUTTON = -1;

    private final LinearLayout mButtonGroup;
    private final TextView mCancelButton;
    private OnButtonClickListener mListener;
    /**
     * The next index to hand out. Each addButton takes the current value and then increments it.
     */
    private int mButtonCount;

    public static ActionSheet createMenuSheet(Activity activity) {
        return new ActionSheet(activity);
    }

    private ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        mButtonGroup = new LinearLayout(context);
        mButtonGroup.setOrientation(LinearLayout.VERTICAL);
        mButtonGroup.setBackgroundDrawable(roundWhite(density));
        root.addView(mButtonGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mCancelButton = createButton(context);
        mCancelButton.setBackgroundDrawable(roundWhite(density));
        // Stays hidden until addCancelButton gives it text.
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the listener has to dismiss the sheet itself; without one,
                // cancel just closes it.
                if (mListener != null) {
                    mListener.OnClick(v, CANCEL_BUTTON);
                } else {
                    dismiss();
                }
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density));
        cancelLp.topMargin = margin;
        root.addView(mCancelButton, cancelLp);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets only the rounded drawables show. Bottom
            // gravity with full width makes the sheet sit along the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public void addButton(int textRes) {
        addButton(getContext().getString(textRes));
    }

    public void addButton(String text) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Dividers go only between buttons. The first button gets none and each later one gets a
        // 1px line above it, so n buttons give 2n-1 children in the group.
        if (mButtonGroup.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            mButtonGroup.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Captured per button so a click reports the index from when it was added; e.g. the third
        // addButton call reports 2.
        final int which = mButtonCount++;
        TextView button = createButton(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener these buttons do nothing and the sheet stays open.
                if (mListener != null) {
                    mListener.OnClick(v, which);
                }
            }
        });
        mButtonGroup.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density)));
    }

    public void addCancelButton(int textRes) {
        addCancelButton(getContext().getString(textRes));
    }

    public void addCancelButton(String text) {
        mCancelButton.setText(text);
        mCancelButton.setVisibility(View.VISIBLE);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    private static TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        return button;
    }

    private static GradientDrawable roundWhite(float density) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        return bg;
    }
}
