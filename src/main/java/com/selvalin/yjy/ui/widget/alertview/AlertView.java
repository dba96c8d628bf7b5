package com.selvalin.yjy.ui.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 居中的提示框：标题、正文和一组按钮。点按钮先关闭再回调 OnItemClickListener：
 * 取消按钮是 -1，destructive[i] 是 i，others[j] 是 destructive.length + j；按返回键关闭也回调 -1。
 */
public class AlertView {

    public enum Style {Alert}

    public static final int CANCELPOSITION = -1;

    private final String mTitle;
    private final String mMsg;
    private final String mCancel;
    private final List<String> mButtons = new ArrayList<>();
    private final int mDestructiveCount;
    private final Context mContext;
    private final OnItemClickListener mListener;
    private Dialog mDialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        mTitle = title;
        mMsg = msg;
        mCancel = cancel;
        if (destructive != null) {
            for (String s : destructive) {
                mButtons.add(s);
            }
        }
        mDestructiveCount = mButtons.size();
        if (others != null) {
            for (String s : others) {
                mButtons.add(s);
            }
        }
        mContext = context;
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (270 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackgroundDrawable(bg);

        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, TextUtils.isEmpty(mMsg) ? padding : 0);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(mMsg)) {
            TextView msg = new TextView(mContext);
            msg.setText(mMsg);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msg.setTextColor(Color.parseColor("#666666"));
            msg.setGravity(Gravity.CENTER);
            msg.setPadding(padding, padding / 2, padding, padding);
            root.addView(msg);
        }

        // 按 取消、destructive、others 的顺序排；正好两个按钮时横排
        List<TextView> buttons = new ArrayList<>();
        if (!TextUtils.isEmpty(mCancel)) {
            buttons.add(createButton(dialog, mCancel, CANCELPOSITION, "#666666"));
        }
        for (int i = 0; i < mButtons.size(); i++) {
            String color = i < mDestructiveCount ? "#FF3B30" : "#2A8CEB";
            buttons.add(createButton(dialog, mButtons.get(i), i, color));
        }
        boolean horizontal = buttons.size() == 2;
        LinearLayout group = new LinearLayout(mContext);
        group.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int height = (int) (46 * density);
        for (int i = 0; i < buttons.size(); i++) {
            if (horizontal) {
                if (i > 0) {
                    group.addView(createLine(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                group.addView(buttons.get(i), new LinearLayout.LayoutParams(0, height, 1));
            } else {
                if (i > 0) {
                    group.addView(createLine(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                group.addView(buttons.get(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
        if (!buttons.isEmpty()) {
            root.addView(createLine(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            root.addView(group);
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) {
                    mListener.onItemClick(AlertView.this, CANCELPOSITION);
                }
            }
        });
        return dialog;
    }

    private TextView createButton(final Dialog dialog, String text, final int position, String color) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    private View createLine() {
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        return line;
    }
}
