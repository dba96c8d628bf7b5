/*
 * Builds the spinner and message box in code. The constructor chooses one of two window setups
 * from titleBarHeight: an ordinary centered dialog, or a full-width window placed below the bar.
 * setMessage returns the dialog so it can be chained.
 */
package com.selvalin.yjy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：深色圆角框里一个进度圈和一行提示。给了标题栏高度时，对话框只占标题栏下面的区域，
 * 标题栏（返回键）仍可点击。
 */
public class CommonProgressDialog extends Dialog {
    private TextView mMessage;

    public CommonProgressDialog(Context context) {
        this(context, 0);
    }

    public CommonProgressDialog(Context context, int titleBarHeight) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackgroundDrawable(bg);

        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (36 * density);
        box.addView(progress, new LinearLayout.LayoutParams(size, size));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setText("加载中...");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (10 * density);
        box.addView(mMessage, lp);
        // Touching outside does not cancel the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A height of zero or less, or a missing window, takes the plain centered setup.
        if (titleBarHeight <= 0 || window == null) {
            setContentView(box);
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return;
        }
        // 窗口铺满标题栏下方，框居中；标题栏不在窗口内，点击落到下面的界面
        FrameLayout area = new FrameLayout(context);
        area.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(area);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // No dimming, so the screen around the box keeps its look. FLAG_NOT_TOUCH_MODAL passes
        // touches outside this window's area to the windows behind it, which keeps the bar above
        // usable.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.TOP;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window spans the screen height minus the bar and is shifted down by the bar's
        // height. E.g. a 1920px screen and a 150px bar give a 1770px window starting at y 150.
        attrs.height = context.getResources().getDisplayMetrics().heightPixels - titleBarHeight;
        attrs.y = titleBarHeight;
        window.setAttributes(attrs);
    }

    /**
     * 设置提示文字，返回自身以便接着 show()
     */
    public CommonProgressDialog setMessage(int resId) {
        // Takes a string resource id and replaces the default loading text.
        mMessage.setText(resId);
        return this;
    }
}
