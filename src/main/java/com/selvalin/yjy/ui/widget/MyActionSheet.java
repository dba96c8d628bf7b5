/*
 * Dialog, obtained through create, that stacks added views vertically in one container and shows
 * them along the bottom of the screen.
 */
package com.selvalin.yjy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 从底部弹出、铺满宽度的对话框，内容是 addView 加入的视图。
 */
public class MyActionSheet extends Dialog {
    private final LinearLayout mContainer;

    public static MyActionSheet create(Context context) {
        return new MyActionSheet(context);
    }

    private MyActionSheet(Context context) {
        super(context);
        // Runs before setContentView, because window features must be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView(mContainer);
        Window window = getWindow();
        if (window != null) {
            // The transparent background and full width let the sheet reach both screen edges, and
            // its height wraps the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public void addView(View view) {
        // Detached from any current parent first, since a view cannot have two parents; each added
        // view spans the full width.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
