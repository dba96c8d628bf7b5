/*
 * The spinner is the whole content view, so there is no message to update and nothing to set up
 * after construction; touching outside does not cancel it.
 */
package com.selvalin.yjy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 只有一个进度圈、没有文字的加载对话框。
 */
public class CommonProgressDialog1 extends Dialog {

    public CommonProgressDialog1(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        setContentView(progress);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the dialog frame, so only the spinner shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
