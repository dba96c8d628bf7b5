/*
 * Builds the whole view tree in the constructor. Every piece starts hidden, and each setter shows
 * its piece only when given non-empty content, so unused parts leave no gap. Buttons report
 * through DialogInterface.OnClickListener with the standard BUTTON_* code for their slot. Every
 * bind recomputes which dividers appear.
 */
package com.selvalin.yjy.ui.widget;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalin.yjy.utils.DialogUtil;

/**
 * 确认对话框：顶部标题（可带图标）、中间标题、正文或自定义视图，底部左 / 中 / 右三个按钮。
 * 左按钮是 negative，右按钮是 positive，中间按钮只在 setMiddleButton 后出现。按钮没有监听时点击即关闭。
 * 内容在代码里构建，setContentView(int) 不替换这些内容。
 */
public class CustomSplitDialog extends Dialog {
    private TextView mTitle;
    private TextView mMessageTitle;
    private TextView mMessage;
    private FrameLayout mCustomContainer;
    private TextView mLeftButton;
    private TextView mMiddleButton;
    private TextView mRightButton;
    private View mMiddleDivider;
    private View mRightDivider;

    public CustomSplitDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Installs the built tree. The setters all write to fields created by buildContent, so
        // this must run before any of them is called.
        super.setContentView(buildContent(context));
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves the rounded white root as the only visible
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 内容由本类构建，布局参数不替换它
     */
    @Override
    public void setContentView(int layoutResID) {
    }

    public void setTitle(String title) {
        // 0 means no icon.
        setTitleText(title, 0);
    }

    /**
     * @param iconType DialogUtil.ICON_* 图标类型，ICON_NONE 不带图标
     */
    public void setTitle(String title, int iconType) {
        setTitleText(title, DialogUtil.getIconRes(iconType));
    }

    public void setMessageTitle(String messageTitle) {
        mMessageTitle.setText(messageTitle);
        // Null or empty text hides the middle title, so its top padding adds no empty space.
        mMessageTitle.setVisibility(TextUtils.isEmpty(messageTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * 中间标题，用指定颜色显示
     */
    public void setMessageIconTitle(String messageTitle, int titleColor) {
        setMessageTitle(messageTitle);
        // The color is an ARGB int passed straight to setTextColor, not a resource id.
        mMessageTitle.setTextColor(titleColor);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 用自定义视图代替正文
     */
    public void setView(View view) {
        // Any earlier custom view is removed first, so only one is held. Passing null clears the
        // container and hides it.
        mCustomContainer.removeAllViews();
        if (view != null) {
            // A view still attached elsewhere is detached first, because adding a view that has a
            // parent throws.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mCustomContainer.addView(view);
            mCustomContainer.setVisibility(View.VISIBLE);
        } else {
            mCustomContainer.setVisibility(View.GONE);
        }
    }

    public void setPositiveButton(int textRes, OnClickListener listener) {
        setPositiveButton(getContext().getString(textRes), listener);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        bindButton(mRightButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textRes, OnClickListener listener) {
        setNegativeButton(getContext().getString(textRes), listener);
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        bindButton(mLeftButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setMiddleButton(int textRes, OnClickListener listener) {
        setMiddleButton(getContext().getString(textRes), listener);
    }

    public void setMiddleButton(String text, OnClickListener listener) {
        // Reports BUTTON_NEUTRAL; calling it with empty text hides the slot again.
        bindButton(mMiddleButton, text, listener, DialogInterface.BUTTON_NEUTRAL);
    }

    private void setTitleText(String title, int iconRes) {
        mTitle.setText(title);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The title row hides only when both text and icon are absent; an icon alone still shows
        // it.
        boolean shown = !TextUtils.isEmpty(title) || iconRes != 0;
        mTitle.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void bindButton(TextView button, String text, final OnClickListener listener, final int which) {
        button.setText(text);
        // Empty text hides the button, and a hidden button gives up its weight share, so the
        // remaining buttons widen.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A given listener takes over the click entirely, so it must dismiss the dialog
                // itself if that is wanted.
                if (listener != null) {
                    listener.onClick(CustomSplitDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
        // 分隔线只出现在两个可见按钮之间
        boolean left = mLeftButton.getVisibility() == View.VISIBLE;
        boolean middle = mMiddleButton.getVisibility() == View.VISIBLE;
        boolean right = mRightButton.getVisibility() == View.VISIBLE;
        // Worked cases: left and right only show just the right divider; all three show both
        // dividers; a single button shows none.
        mMiddleDivider.setVisibility(left && middle ? View.VISIBLE : View.GONE);
        mRightDivider.setVisibility(right && (left || middle) ? View.VISIBLE : View.GONE);
    }

    private View buildContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // At least 280dp wide; at density 2 that is 560px.
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setCompoundDrawablePadding((int) (6 * density));
        mTitle.setPadding(padding, padding, padding, 0);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);

        mMessageTitle = new TextView(context);
        mMessageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mMessageTitle.setTextColor(Color.parseColor("#333333"));
        mMessageTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mMessageTitle.setGravity(Gravity.CENTER);
        mMessageTitle.setPadding(padding, padding, padding, 0);
        mMessageTitle.setVisibility(View.GONE);
        root.addView(mMessageTitle);

        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setTextColor(Color.parseColor("#666666"));
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(padding, padding, padding, 0);
        mMessage.setVisibility(View.GONE);
        root.addView(mMessage);

        mCustomContainer = new FrameLayout(context);
        mCustomContainer.setVisibility(View.GONE);
        root.addView(mCustomContainer);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineLp.topMargin = padding;
        // A 1px rule sits above the button row, 16dp below the content.
        root.addView(line, lineLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (46 * density);
        mLeftButton = createButton(context, "#666666");
        // Each button has zero width and weight 1, so the visible buttons split the row equally;
        // the dividers are 1px wide.
        buttons.addView(mLeftButton, new LinearLayout.LayoutParams(0, height, 1));
        mMiddleDivider = createDivider(context);
        mMiddleDivider.setVisibility(View.GONE);
        buttons.addView(mMiddleDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        mMiddleButton = createButton(context, "#666666");
        mMiddleButton.setVisibility(View.GONE);
        buttons.addView(mMiddleButton, new LinearLayout.LayoutParams(0, height, 1));
        mRightDivider = createDivider(context);
        mRightDivider.setVisibility(View.GONE);
        buttons.addView(mRightDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        // The right button uses a different text color from the left and middle buttons, which
        // share one.
        mRightButton = createButton(context, "#2A8CEB");
        buttons.addView(mRightButton, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(buttons);
        return root;
    }

    private TextView createButton(Context context, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        // Every button starts hidden until bindButton gives it text.
        button.setVisibility(View.GONE);
        return button;
    }

    private View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        return divider;
    }
}
